/*
 * Connects the Android implementations of shared-code interfaces into modules and starts the
 * shared app instance. init must run once before instanceMaker is read. It builds the DAO,
 * handler, driver, conversation and basics modules and combines them into a MobileInstanceMaker.
 * It then pairs that maker with an app module in an AppInstanceMaker, which it hands to
 * AppInstance.init. Many of the providers are singleton objects from this package; the rest come
 * from AppInstanceHelper builders or other app helpers.
 */
package com.dorbenor.android.utils.providers

import android.content.Context
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.repository.local.MixpanelAndroidBridge
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.local.realm.storage.UserStorage
import com.dorbenor.android.repository.local.sync.SyncEventObserver
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.ExceptionLogger
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.helpers.LocalPageStorageHelper
import com.dorbenor.android.utils.notifications.LocalNotificationHelper
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.AppInstanceHelper
import com.dorbenor.shared.clients.lifecycle.AppInstanceMaker
import com.dorbenor.shared.clients.lifecycle.modules.AppModule
import com.dorbenor.shared.clients.lifecycle.modules.syncModule
import io.dorbenor.shared.configuration.functions.DummyFunctionModeProvider
import io.dorbenor.shared.configuration.functions.FunctionMode
import io.dorbenor.shared.http.apiHttpHelperBinding
import io.dorbenor.shared.lifecycle.MobileInstanceMaker
import io.dorbenor.shared.lifecycle.modules.ConversationHelperModule
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import io.dorbenor.shared.lifecycle.modules.NativeDriverModule
import io.dorbenor.shared.lifecycle.modules.NativeHandlerModule
import io.dorbenor.shared.utils.markdown.nonGwt.PatternMarkdownProvider

object AndroidInstanceProvider {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var instanceMaker: MobileInstanceMaker

    /**
     * The JVM name avoids a clash with the getter Kotlin generates for instanceMaker, which has
     * the same getInstanceMaker signature.
     */
    @JvmName("instanceMakerOf")
    fun getInstanceMaker() = instanceMaker

    /**
     * Any Context works because applicationContext is used, but the cast fails if the application
     * object is not a DorbenorApplication.
     */
    fun init(context: Context) {
        (context.applicationContext as DorbenorApplication).component.inject(this)

        val daoModule = AppInstanceHelper.buildDAOModule()
        val nativeHandlerModule =
            NativeHandlerModule(AndroidDeepLinkHandler, AppInstanceHelper.buildNativeHandler(), ExceptionLogger)

        // The function mode is fixed once here from a string resource and passed into the driver
        // module.
        val functionModeProvider =
            DummyFunctionModeProvider(getApplicableFunctionMode(context))

        val driverModule =
            NativeDriverModule(
                licenseProvider = AppInstanceHelper.buildLicenseProvider(),
                functionModeProvider = functionModeProvider
            )

        val conversationHelperModule = ConversationHelperModule(
            markdownProcessorProvider = PatternMarkdownProvider(),
            supportedMessageTypesProvider = AppInstanceHelper.buildSupportedMessageTypesProvider()
        )

        val nativeBasicsModule =
            NativeBasicsModule(
                loggedInUserProvider = AndroidLoggedInUserProvider,
                clientAuthInfoProvider = AuthInfoProvider,
                pushNotificationBridge = LocalNotificationHelper,
                userLanguageProvider = AndroidUserLanguageProvider,
                executionModeProvider = AndroidExecutionModeProvider,
                settingStorageProvider = AppInstanceHelper.buildSettingProvider(AndroidLoggedInUserProvider),
                mixpanelBridge = MixpanelAndroidBridge,
                i18NBackend = AndroidI18NBackend
            )
        // Must be assigned before the AppInstanceMaker below is built, since that maker takes it;
        // the runtime environment comes from the account helper for this context.
        instanceMaker = MobileInstanceMaker(
            nativeBasicsModule,
            daoModule = daoModule,
            nativeHandlerModule = nativeHandlerModule,
            nativeDriverModule = driverModule,
            convHelperModule = conversationHelperModule,
            runtimeEnvironment = DorbenorAccountHelper.getDefaultEnvironment(context),
            httpBinding = apiHttpHelperBinding,
            syncServiceModule = syncModule
        )
        val appModule = AppModule(
            teamLoginInfoProvider = TeamInfoProvider,
            userStorageProvider = UserStorage,
            syncStatusProvider = SyncEventObserver,
            notificationBridge = LocalNotificationHelper,
            fileStorageProvider = LocalPageStorageHelper,
            representationStyleProvider = DorbenorCore.getRepresentationStyleProvider(),
            brandingProvider = BrandingManager,
            localRealm = null
        )

        // AppInstance.init runs last, only after every module above has been built.
        val appInstanceMaker = AppInstanceMaker(appModule, instanceMaker)
        AppInstance.init(appInstanceMaker)

    }

    /**
     * valueOf needs the resource text to match a FunctionMode constant name exactly, case
     * included; otherwise it throws IllegalArgumentException and init fails.
     */
    fun getApplicableFunctionMode(context: Context) =
        FunctionMode.valueOf(context.resources.getString(R.string.default_function_mode))
}
