/*
 * Assembles the application's Kodein dependency graph from platform-supplied modules and one fixed
 * runtime environment. KodeinBindings is itself a function over DI.MainBuilder, so invoking it
 * registers everything on the builder it is given. Platform-backed bindings come first, each built
 * from the builder plus one native module. Storage services follow, keyed by their generic types
 * from the DAO module, and then shared services that need only the builder. The call ends by
 * importing the i18n, dynamic action, profiling, HTTP, sync and Mixpanel modules, and the
 * TypeReference subclasses beside this file capture matching type keys.
 */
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
 * Holds the inputs of one graph: httpBinding and syncServiceModule are plain DI modules that are
 * imported whole, while the typed module wrappers are handed to individual binding helpers.
 * Because it implements (DI.MainBuilder) -> Unit, an instance can be passed wherever a DI builder
 * configuration function is expected.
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
     * Only registers bindings and imports modules and returns nothing; the services themselves are
     * created later by Kodein. Kodein rejects a second binding for the same type key unless
     * overriding is allowed, so each type should be bound once across these calls and the imported
     * modules.
     */
    override fun invoke(builder: DI.MainBuilder) {
        // Inside the with block, unqualified bind, import and helper calls resolve against the
        // builder, which is also passed explicitly to every binding helper.
        with(builder) {
            // What the platform hands in through the modules
            bind(createBinding = LoggedInUserProviderBinding(builder, nativeBasicsModule))
            bind(createBinding = ClientAuthInfoProviderBinding(builder, nativeBasicsModule))
            bind(createBinding = PushNotificationBindingProvider(builder, nativeBasicsModule))
            // Registered through a helper called on the builder receiver, like the three helpers
            // at the end, rather than through a bind(createBinding = ...) object.
            userLanguageProvider(nativeBasicsModule)
            bind(createBinding = SettingStorageProviderBinding(builder, nativeBasicsModule))
            bind(createBinding = MixpanelBridgeBinding(builder, nativeBasicsModule))
            bind(createBinding = I18NBackendBinding(builder, nativeBasicsModule))
            bind(createBinding = DeepLinkHandlerBinding(builder, nativeHandlerModule))
            bind(createBinding = NativeHandlerProviderBinding(builder, nativeHandlerModule))
            bind(createBinding = RemoteExceptionLoggerBinding(builder, nativeHandlerModule))
            bind(createBinding = LicenseProviderBindingProvider(builder, nativeDriverModule))
            bind(createBinding = FunctionModeBindingProvider(builder, nativeDriverModule))
            bind(createBinding = MarkdownProcessorBindingProvider(builder, convHelperModule))
            bind(createBinding = SupportedMessageTypesBindingProvider(builder, convHelperModule))
            // The singleton closure returns the environment passed to the constructor, so every
            // retrieval yields that same value and it cannot change after the graph is built.
            bind<RuntimeEnvironment> { singleton { runtimeEnvironment } }
            // Gets the constructor value directly instead of resolving the RuntimeEnvironment
            // binding above, so both bindings reflect the same environment.
            bind(createBinding = FixedEnvironmentProviderBinding(builder, runtimeEnvironment))

            // The type argument is part of the binding key, so the storage services don't collide.
            // Retrieval must name the full generic type, as the StorageType references do.
            bind(createBinding = ContactApiStorageBinding(builder, daoModule))
            bind(createBinding = CompanyApiStorageBinding(builder, daoModule))
            bind(createBinding = DocumentStorageServiceBinding(builder, daoModule))
            bind(createBinding = ConversationStorageServiceBinding(builder, daoModule))
            bind(createBinding = DorbenorBoxStorageServiceBinding(builder, daoModule))
            bind(createBinding = ForeignAccountStorageServiceBinding(builder, daoModule))
            bind(createBinding = TagApiStorageBinding(builder, daoModule))
            bind(createBinding = ReminderApiStorageBinding(builder, daoModule))
            bind(createBinding = CompanyConnectionSettingStorageServiceBinding(builder, daoModule))
            // Takes the same DAO module as the typed storage bindings above; its key must differ
            // from theirs, or Kodein reports a duplicate binding.
            bind(createBinding = StorageServiceBindingProvider(builder, daoModule))

            // Shared services; each is built on first retrieval from the bindings of this block
            bind(createBinding = ApplicationConfigProviderBinding(builder))
            // Kodein singletons are created lazily, so the order of these bind calls does not
            // determine construction order; a missing dependency surfaces only when a service is
            // first retrieved.
            bind(createBinding = NetworkStatusProviderBinding(builder))
            bind(createBinding = ClientLogWriterBinding(builder))
            bind(createBinding = UserHelperBinding(builder))
            bind(createBinding = SettingServiceBinding(builder))
            bind(createBinding = LicenseVerifyServiceBinding(builder))
            bind(createBinding = TourHelperBinding(builder))
            bind(createBinding = LogicServiceSingletonBinding(builder))
            bind(createBinding = ValidatorFactorySingleton(builder))
            bind(createBinding = DocumentValidatorBinding(builder))
            bind(createBinding = VariableResolveServiceBinding(builder))
            bind(createBinding = VariableControllerProviderSingletonBinding(builder))
            bind(createBinding = FunctionProviderSingletonBinding(builder))
            bind(createBinding = ThinkOwlApiSingletonBinding(builder))
            bind(createBinding = ThinkOwlServiceBinding(builder))
            bind(createBinding = ConversationHelperAsyncServiceSingleton(builder))
            bind(createBinding = ConversationsEditorApiCallHelperBinding(builder))
            bind(createBinding = CompanyConnectionSettingHelperServiceBinding(builder))
            bind(createBinding = CommonInstanceMakerActionsServiceBinding(builder))
            bind(createBinding = DynamicFormTaskHelperBinding(builder))
            bind(createBinding = QRUtilBinding(builder))
            bind(createBinding = PaymentUtilBinding(builder))
            bind(createBinding = CategoryRuleEvaluatorBinding(builder))
            bind(createBinding = TaxServiceUtilBinding(builder))
            bind(createBinding = LinkAnalyserServiceBinding(builder))
            // Unlike its neighbours in this block, this binding also needs the native basics
            // module alongside the builder.
            bind(createBinding = IdentAPIBinding(builder, nativeBasicsModule))
            foreignAccountTaskHelperService()
            localizationService()
            // The imported modules follow these calls, but their bindings join the same graph;
            // services here can depend on their types, and they can depend on ours, since
            // resolution happens at retrieval.
            apiCallHelper()

            import(i18NModule)
            import(dynamicActionModule)
            import(profilingModule)
            import(httpBinding)
            import(syncServiceModule)
            import(mixpanelModule)
        }
    }
}
