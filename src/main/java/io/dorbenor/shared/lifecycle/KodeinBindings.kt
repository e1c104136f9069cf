package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dynamicActions.DynamicActionConditionService
import io.dorbenor.shared.domain.dynamicActions.DynamicActionHandlerAsyncProvider
import io.dorbenor.shared.domain.dynamicActions.DynamicActionProvider
import io.dorbenor.shared.domain.dynamicActions.dynamicActionModule
import io.dorbenor.shared.domain.dynamicActions.handlers.DeepLinkActionHandler
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.language.ChangeLanguageService
import io.dorbenor.shared.domain.language.LanguageService
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.domain.notification.PushNotificationService
import io.dorbenor.shared.domain.rules.CategoryRuleEvaluator
import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.taxes.TaxServiceUtil
import io.dorbenor.shared.enums.RuntimeEnvironment
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.http.ConversationsEditorApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.LocalizationService
import io.dorbenor.shared.i18n.i18NModule
import io.dorbenor.shared.ident.IdentAPI
import io.dorbenor.shared.lifecycle.modules.ConversationHelperModule
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.lifecycle.modules.mixpanelModule
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import io.dorbenor.shared.lifecycle.modules.NativeDriverModule
import io.dorbenor.shared.lifecycle.modules.NativeHandlerModule
import io.dorbenor.shared.lifecycle.modules.profilingModule
import io.dorbenor.shared.payment.PaymentUtil
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.DynamicFormTaskHelper
import io.dorbenor.shared.utils.ForeignAccountTaskHelperService
import io.dorbenor.shared.utils.LinkAnalyserService
import io.dorbenor.shared.utils.TourHelper
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Registers the shared bindings on top of modules each platform supplies. As a function of
 * DI.MainBuilder, an instance can be passed wherever DI expects its builder block.
 */
class KodeinBindings(
    val httpBinding: DI.Module,
    val syncServiceModule: DI.Module,
    val nativeBasicsModule: NativeBasicsModule,
    val nativeHandlerModule: NativeHandlerModule,
    val daoModule: DaoModule,
    val nativeDriverModule: NativeDriverModule,
    val convHelperModule: ConversationHelperModule,
    val runtimeEnvironment: RuntimeEnvironment,
) : (DI.MainBuilder) -> Unit {
    /**
     * Binding order has no effect on construction. Every singleton is built lazily on first
     * retrieval, and its instance() arguments are resolved at that moment. So a binding may depend
     * on one declared further down or in a module imported at the end. Each type may be bound only
     * once across this block and every imported module; a duplicate without an override makes DI
     * creation fail. A dependency cycle between these constructors shows up only at retrieval, as
     * a Kodein dependency-loop error.
     */
    override fun invoke(builder: DI.MainBuilder) {
        with(builder) {
            // Each instance() is resolved by the declared type of the constructor parameter it
            // fills, so the arguments carry no order of their own. Only their count must match the
            // constructor.
            bind<ApiCallHelper> { singleton { ApiCallHelper(instance(), instance()) } }
            // Untyped binds take their key from the declared type of the module property, so
            // changing that type changes what consumers must retrieve. The object already exists;
            // singleton hands that same object to every caller.
            bind { singleton { nativeBasicsModule.networkStatusProvider } }
            bind { singleton { nativeBasicsModule.loggedInUserProvider } }
            bind { singleton { nativeBasicsModule.clientAuthInfoProvider } }
            bind { singleton { nativeBasicsModule.applicationConfigProvider } }
            bind { singleton { nativeBasicsModule.deviceInfoProvider } }
            bind { singleton { nativeBasicsModule.fileSystemProvider } }
            bind { singleton { nativeHandlerModule.pushNotificationHandler } }
            bind { singleton { nativeHandlerModule.deepLinkHandler } }
            bind { singleton { nativeHandlerModule.shareHandler } }
            bind { singleton { daoModule.queueDao } }
            bind { singleton {
                daoModule.queueContentForProcessingDao
            } }
            bind { singleton { daoModule.translationImportDao } }
            bind { singleton { daoModule.remoteLogDao } }
            bind { singleton { daoModule.pushNotificationDao } }
            bind { singleton { daoModule.userSettingDao } }
            bind { singleton { daoModule.translationDao } }
            bind { singleton { daoModule.secureStorageDao } }
            bind { singleton { daoModule.settingDao } }
            bind { singleton { daoModule.identityDao } }
            bind { singleton { nativeBasicsModule.userLanguageProvider } }
            bind { singleton { nativeDriverModule.dbDriverFactory } }
            bind { singleton { nativeDriverModule.secureStorageDriverFactory } }
            bind { singleton { convHelperModule.conversationHelperService } }
            bind { singleton { convHelperModule.conversationActionHandler } }
            bind<LinkAnalyserService> { singleton { LinkAnalyserService(instance(), instance()) } }
            bind<ChangeLanguageService> { singleton { ChangeLanguageService(instance(), instance(), instance()) } }
            bind<RuntimeEnvironment> { singleton { runtimeEnvironment } }
            bind<LanguageService> { singleton {
                LanguageService(
                    instance(),
                    instance(),
                    instance(),
                    instance()
                )
            } }
            import(i18NModule)
            bind<VariableResolveService> { singleton { VariableResolveService(instance(), instance()) } }
            bind<ConversationsEditorApiCallHelper> { singleton {
                ConversationsEditorApiCallHelper(instance(), instance())
            } }
            bind<IdentAPI> { singleton { IdentAPI(instance()) } }
            bind<SettingService> { singleton { SettingService(instance()) } }
            bind<PushNotificationService> { singleton {
                PushNotificationService(instance(), instance(), instance())
            } }
            // The type argument is part of the binding key, so these three don't collide.
            // Retrieval must name the full generic type, as the StorageType references do.
            bind<StorageService<ConversationDTO>> { singleton { StorageService(instance()) } }
            bind<StorageService<ForeignAccountDTO>> { singleton { StorageService(instance()) } }
            bind<StorageService<CompanyConnectionSettingDTO>> { singleton { StorageService(instance()) } }

            // Seventeen arguments, each resolved by its parameter type. A new constructor
            // parameter needs one more instance() here, and its type must be bound somewhere in
            // this container.
            bind<DynamicActionProvider> { singleton {
                DynamicActionProvider(
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                )
            } }
            bind<DynamicActionConditionService> { singleton {
                // Fourteen arguments resolved by parameter type; keep the count in step with the
                // constructor.
                DynamicActionConditionService(
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                )
            } }
            bind<DeepLinkActionHandler> { singleton { DeepLinkActionHandler(instance(), instance()) } }
            bind<DynamicFormTaskHelper> { singleton {
                DynamicFormTaskHelper(
                    instance(),
                    instance(),
                    instance()
                )
            } }

            bind<PaymentUtil> { singleton {
                PaymentUtil(
                    instance(),
                    instance(),
                    instance(),
                    instance()
                )
            } }

            bind<ConversationHelperAsyncService> { singleton {
                // Eleven arguments; every parameter type must be bound here or in an imported
                // module.
                ConversationHelperAsyncService(
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance()
                )
            } }

            bind<TourHelper> { singleton {
                TourHelper(
                    instance(),
                    instance(),
                    instance(),
                    instance()
                )
            } }

            bind<LocalizationService> { singleton {
                LocalizationService(
                    instance(),
                    instance()
                )
            } }

            bind<DynamicActionHandlerAsyncProvider> { singleton {
                // Fourteen arguments; a missing binding only fails when this provider is first
                // retrieved.
                DynamicActionHandlerAsyncProvider(
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance()
                )
            } }

            bind { singleton { nativeBasicsModule.platformLogger } }

            bind<ActionsService> { singleton {
                ActionsService(
                    instance()
                )
            } }
            bind<UserHelper> { singleton { UserHelper(instance(), instance()) } }
            bind<CategoryRuleEvaluator> { singleton { CategoryRuleEvaluator(instance()) } }
            bind<TaxServiceUtil> { singleton { TaxServiceUtil(instance()) } }
            bind<ForeignAccountTaskHelperService> { singleton { ForeignAccountTaskHelperService(instance(), instance()) } }
            bind<LicenseVerifyService> { singleton { LicenseVerifyService(instance(), instance()) } }
            bind<I18NHelper> { singleton { I18NHelper(instance()) } }
            import(dynamicActionModule)
            import(profilingModule)
            import(httpBinding)
            import(syncServiceModule)
            import(mixpanelModule)
        }
    }
}
