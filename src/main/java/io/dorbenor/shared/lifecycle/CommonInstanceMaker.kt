/*
 * Builds the program's shared dependency-injection container and exposes the services it holds as
 * properties. The top-level extension functions on DI.MainBuilder each declare a singleton
 * binding, and each constructor argument is looked up in the same container. CommonInstanceMaker
 * takes the platform modules and builds a Kodein DI from them, with silent overrides turned off.
 * It then reads services out through delegated properties, which resolve on first access. Its init
 * block reads a few of them right away, to hand the i18n helper to the language-change service and
 * to install the client log writer.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.FixedEnvironmentProvider
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dynamicActions.DynamicActionConditionService
import io.dorbenor.shared.domain.dynamicActions.DynamicActionHandlerAsyncProvider
import io.dorbenor.shared.domain.dynamicActions.DynamicActionProvider
import io.dorbenor.shared.domain.dynamicActions.handlers.DeepLinkActionHandler
import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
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
import io.dorbenor.shared.i18n.I18NBackend
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.LocalizationService
import io.dorbenor.shared.i18n.UserLanguageProvider
import io.dorbenor.shared.ident.IdentAPI
import io.dorbenor.shared.lifecycle.modules.ConversationHelperModule
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import io.dorbenor.shared.lifecycle.modules.NativeDriverModule
import io.dorbenor.shared.lifecycle.modules.NativeHandlerModule
import io.dorbenor.shared.logging.ClientLogWriter
import io.dorbenor.shared.logging.LoggerFactory
import io.dorbenor.shared.logging.RemoteExceptionLogger
import io.dorbenor.shared.payment.PaymentUtil
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.DynamicFormTaskHelper
import io.dorbenor.shared.utils.ForeignAccountTaskHelperService
import io.dorbenor.shared.utils.LinkAnalyserService
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.dorbenor.shared.utils.TourHelper
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.validation.validator.DocumentValidator
import io.dorbenor.tracking.SingleUserMixpanelService
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Binds the foreign account task helper; its collaborators (conversation helper, storage services
 * for foreign accounts, documents and conversations, variable resolver) come from the container.
 */
internal fun DI.MainBuilder.foreignAccountTaskHelperService() {
    // A singleton binding builds one instance, on first retrieval, and returns that same object to
    // every later caller of this container.
    bind<ForeignAccountTaskHelperService>() with singleton {
        // Each instance() call is resolved by the type of the constructor parameter in that
        // position, so every one of those types must have a binding in the container.
        ForeignAccountTaskHelperService(
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
}

internal fun DI.MainBuilder.userLanguageProvider(nativeBasicsModule: NativeBasicsModule) {
    // The module property is read once, when this binding is first retrieved, and that object is
    // served from then on, even if the module later exposes a different one.
    bind<UserLanguageProvider>() with singleton {
        nativeBasicsModule.userLanguageProvider
    }
}

internal fun DI.MainBuilder.localizationService() {
    bind<LocalizationService>() with singleton {
        // Both arguments are inferred from LocalizationService's constructor parameter types and
        // looked up in the container when the singleton is first built.
        LocalizationService(instance(), instance())
    }
}

internal fun DI.MainBuilder.apiCallHelper() {
    bind<ApiCallHelper>() with singleton {
        // As with the other helpers, the two arguments are resolved by parameter type when the
        // singleton is first requested.
        ApiCallHelper(instance(), instance())
    }
}

/**
 * The class is abstract, so a subclass supplies the platform modules, the runtime environment and
 * the HTTP and sync modules. These constructor parameters are not kept as properties and are used
 * only to build the container.
 */
abstract class CommonInstanceMaker(
    nativeBasicsModule: NativeBasicsModule,
    daoModule: DaoModule,
    nativeHandlerModule: NativeHandlerModule,
    nativeDriverModule: NativeDriverModule,
    convHelperModule: ConversationHelperModule,
    runtimeEnvironment: RuntimeEnvironment,
    httpBinding: DI.Module,
    syncServiceModule: DI.Module,
) {
    /**
     * With allowSilentOverride = false, a second binding for a type that is already bound, without
     * an explicit override, makes DI construction fail. The modules passed in must therefore not
     * bind overlapping types. This initializer has to stay above the delegated properties and the
     * init block, because Kotlin runs initializers in textual order and those all dereference
     * kodein.
     */
    val kodein = DI(
        allowSilentOverride = false,
        init = KodeinBindings(
            httpBinding,
            syncServiceModule,
            nativeBasicsModule,
            nativeHandlerModule,
            daoModule,
            nativeDriverModule,
            convHelperModule,
            runtimeEnvironment
        )
    )

    /**
     * Each `by kodein.instance()` property resolves lazily: the lookup, and any construction,
     * happen on first read. A missing binding throws at that read, not when this object is
     * constructed.
     */
    val networkStatusProvider: NetworkStatusProvider by kodein.instance()
    val loggedInUserProvider: LoggedInUserProvider by kodein.instance()
    val clientAuthInfoProvider: ClientAuthInfoProvider by kodein.instance()
    val i18NHelper: I18NHelper by kodein.instance()

    /**
     * The property is star-projected for callers, but the lookup uses the full type
     * StorageService<TagApiDTO>, so a binding for exactly that parameterized type must exist. A
     * binding for another element type does not satisfy it.
     */
    @Suppress("UNUSED")
    val tagStorageService: StorageService<*>
            by kodein.instance<StorageService<TagApiDTO>>()

    @Suppress("UNUSED")
    val reminderStorageService: StorageService<*>
            by kodein.instance<StorageService<ReminderApiDTO>>()

    @Suppress("UNUSED")
    val dorbenorBoxStorageService: StorageService<*>
            by kodein.instance<StorageService<DorbenorBoxDTO>>()
    /**
     * Unlike the star-projected storage properties, this one and conversationStorageService keep
     * their element type, so callers can read and write typed DTOs through them.
     */
    val companyStorageService: StorageService<CompanyApiDTO>
            by kodein.instance<StorageService<CompanyApiDTO>>()

    @Suppress("UNUSED")
    val contactStorageService: StorageService<*>
            by kodein.instance<StorageService<ContactApiDTO>>()

    @Suppress("UNUSED")
    val foreignAccountStorageService: StorageService<*>
            by kodein.instance<StorageService<ForeignAccountDTO>>()

    val conversationStorageService: StorageService<ConversationDTO>
            by kodein.instance<StorageService<ConversationDTO>>()
    /**
     * The lookup uses the CompanyConnectionSettingDTO parameterization. Callers only see
     * StorageService<*>, so they cannot pass typed values in without a cast.
     */
    val compSettingStorageService: StorageService<*>
            by kodein.instance<StorageService<CompanyConnectionSettingDTO>>()


    val applicationConfigProvider: ApplicationConfigProvider by kodein.instance()
    val pushNotificationService: PushNotificationService by kodein.instance()
    val licenseVerifyService: LicenseVerifyService by kodein.instance()
    val dynamicActionProvider: DynamicActionProvider by kodein.instance()

    @Suppress("UNUSED")
    val userHelper: UserHelper by kodein.instance()

    @Suppress("UNUSED")
    val apiCallHelper: ApiCallHelper by kodein.instance()

    @Suppress("UNUSED")
    val variableResolveService: VariableResolveService by kodein.instance()
    val userLanguageProvider: UserLanguageProvider by kodein.instance()

    internal val actionHandler: DeepLinkActionHandler by kodein.instance()

    val changeLanguageService: ChangeLanguageService by kodein.instance()
    val languageService: LanguageService by kodein.instance()

    @Suppress("UNUSED")
    val dynamicActionHandlerAsyncProvider: DynamicActionHandlerAsyncProvider by kodein.instance()

    @Suppress("UNUSED")
    val dynamicActionConditionService: DynamicActionConditionService by kodein.instance()

    val conversationHelperAsyncService: ConversationHelperAsyncService by kodein.instance()

    @Suppress("UNUSED")
    val actionService: ActionsService by kodein.instance()

    @Suppress("UNUSED")
    val dynamicFormTaskHelper: DynamicFormTaskHelper by kodein.instance()
    val paymentUtil: PaymentUtil by kodein.instance()
    val categoryRuleEvaluator: CategoryRuleEvaluator by kodein.instance()

    @Suppress("UNUSED")
    val taxServiceUtil: TaxServiceUtil by kodein.instance()

    @Suppress("UNUSED")
    val linkAnalyserService: LinkAnalyserService by kodein.instance()

    @Suppress("UNUSED")
    val identAPI: IdentAPI by kodein.instance()

    @Suppress("UNUSED")
    val foreignAccountTaskHelperService: ForeignAccountTaskHelperService by kodein.instance()

    @Suppress("UNUSED")
    val localizationService: LocalizationService by kodein.instance()
    val settingService: SettingService by kodein.instance()
    val singleUserMixpanelService: SingleUserMixpanelService by kodein.instance()

    /**
     * With no declared type, the property's type is inferred from the generic argument given to
     * instance(), and that argument is also the binding key.
     */
    @Suppress("UNUSED")
    val conversationsEditorApiCallHelper by kodein.instance<ConversationsEditorApiCallHelper>()
    val tourHelper by kodein.instance<TourHelper>()
    val environmentProvider by kodein.instance<FixedEnvironmentProvider>()
    val documentValidator by kodein.instance<DocumentValidator>()

    @Suppress("UNUSED")
    val i18NBackend by kodein.instance<I18NBackend>()
    val logWriter by kodein.instance<ClientLogWriter>()
    val remoteLogger by kodein.instance<RemoteExceptionLogger>()

    /**
     * This block runs after every property initializer above, so kodein exists when it runs.
     * Reading changeLanguageService, i18NHelper and logWriter here builds them during construction
     * instead of on first use.
     */
    init {
        // The helper is assigned into a mutable property, not passed through the container. The
        // ChangeLanguageService held by this property has it set from construction onward.
        changeLanguageService.i18NHelper = i18NHelper
        // The writer is installed during construction, so loggers obtained through LoggerFactory
        // after this point can use it.
        LoggerFactory.initLogWriter(logWriter)
    }
}
