/*
 * Starts the app process: it stores static handles to the application and its context, sets up
 * logging, the dependency graph, the Realm database and the shared core in a fixed order, and
 * registers lifecycle, cookie and network hooks. It then launches a coroutine that sets up the
 * camera, Adjust attribution, the app lock, purchases, shortcuts and the Realm-dependent
 * components one after another. The Adjust attribution callback forwards attribution data to
 * Mixpanel as two events and saves it locally. The class also supplies WorkManager with its
 * configuration.
 */
package com.dorbenor.android

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.commonsware.cwac.cam2.CameraConstraints
import com.commonsware.cwac.cam2.DeviceMatcher
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.helpers.DynamicAttributeHelperKmm
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.modules.AppModule
import com.dorbenor.android.modules.BrandSpecificModule
import com.dorbenor.android.modules.LocalModule
import com.dorbenor.android.modules.NetworkModule
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.authentication.AccountManagerHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.local.realm.RealmHelper
import com.dorbenor.android.repository.local.sync.SyncEventObserver
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.repository.network.DorbenorCookieManager
import com.dorbenor.android.repository.network.fcm.FCMUtil
import com.dorbenor.android.repository.network.services.NetworkStateReceiver
import com.dorbenor.android.simpleimport.BuildConfig
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.AdjustLifecycleCallbacks
import com.dorbenor.android.utils.AppLifecycleHandler
import com.dorbenor.android.utils.ExceptionLogger
import com.dorbenor.android.utils.DorbenorLockManager
import com.dorbenor.android.utils.ShortcutHelper
import com.dorbenor.android.utils.extensions.saveAttributionLocally
import com.dorbenor.android.utils.helpers.AdjustNotifier
import com.dorbenor.android.utils.inAppPurchase.PurchaseHelper
import com.dorbenor.android.utils.providers.AndroidFileInfoProvider
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.utils.providers.DocRepresentationStyleProvider
import com.dorbenor.android.utils.providers.TeamInfoProvider
import com.dorbenor.android.views.DeepLinkHandlerActivity
import com.dorbenor.android.views.PasscodeActivity
import com.dorbenor.android.views.SplashActivity
import com.dorbenor.android.views.authentication.WebLoginActivity
import com.dorbenor.android.views.nfc.NfcHandlerActivity
import com.dorbenor.android.views.sync.InitialSyncActivity
import com.dorbenor.android.workers.DorbenorWorkerFactory
import com.dorbenor.camera.DorbenorCamera
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.DataIntegrityManager
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import io.dorbenor.shared.configuration.AdjustOptions
import io.dorbenor.shared.domain.common.HardwareEmulator
import io.dorbenor.shared.domain.setting.constants.UserConfigurationRelatedSettings
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys
import java.net.CookieHandler
import kotlinx.coroutines.delay
import com.dorbenor.shared.clients.core.RealmHelper as CoreRealmHelper

/**
 * Being open lets a subclass override buildAppComponent and setupAppLock.
 */
open class DorbenorApplication : Application(), Configuration.Provider {

    companion object {
        /**
         * Assigned at the start of onCreate; reading either lateinit before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: DorbenorApplication
        lateinit var appContext: Context

        /**
         * JvmName exposes these accessors to Java callers as instanceOf() and appContextOf().
         */
        @JvmName("instanceOf")
        fun getInstance() = instance

        @JvmName("appContextOf")
        fun getAppContext() = appContext

        /**
         * Lets callers check whether onCreate has assigned appContext before they read it.
         */
        fun isInitialized() = ::appContext.isInitialized

        /**
         * Changed only through activityResumed and activityPaused, because the setter is private.
         */
        var isActivityVisible: Boolean = false
            private set

        fun activityResumed() {
            isActivityVisible = true
        }

        fun activityPaused() {
            isActivityVisible = false
        }
    }

    /**
     * Built in onCreate only if it is still unset, so a component assigned before onCreate is
     * kept.
     */
    lateinit var component: DorbenorAppComponent

    override fun onCreate() {
        // Assigned before super.onCreate so that code reached during the superclass call can
        // already use instance.
        instance = this
        super.onCreate()
        appContext = applicationContext
        // Logging comes first so that failures in the later setup steps can be recorded.
        ExceptionLogger.initLogging(this, true)
        DorbenorCore.initAppCotext(appContext)
        DorbenorCore.initRepresentationStyleProvider(DocRepresentationStyleProvider())

        if (!::component.isInitialized) {
            component = buildAppComponent()
        }
        // The database is opened before DorbenorCore.init so core starts on the new database;
        // cleanupOldDb then runs only after that.
        RealmHelper.openDb()

        // Must run before DorbenorCore.init, which takes getInstanceMaker() from this provider.
        AndroidInstanceProvider.init(appContext)

        DorbenorCore.init(
            appContext,
            AndroidLoggedInUserProvider,
            TeamInfoProvider,
            AndroidFileInfoProvider,
            SyncEventObserver,
            AndroidInstanceProvider.instanceMaker
        )
        // delete old db after core is initialised with the new db
        RealmHelper.cleanupOldDb(this)

        // The same AppLifecycleHandler object is later handed to the app lock in setupAppLock.
        registerActivityLifecycleCallbacks(
            AppLifecycleHandler
        )

        ExceptionLogger.initAppTracking(this, true)
        DorbenorAccountHelper.setBaseURLByGroup(appContext)
        // From here on, java.net connections that use the default CookieHandler store their
        // cookies through DorbenorCookieManager.
        CookieHandler.setDefault(DorbenorCookieManager)
        HardwareEmulator.setHardwareId("android_id")
        SyncEventObserver.startListening()
        // The suspend calls in this block run in sequence, so an exception escaping one step stops
        // all later steps, including initRealmDependentComponents.
        launchDefault {
            setCameraSupport(appContext)
            setupAdjust(this@DorbenorApplication)
            setupAppLock()
            setupPurchase(this@DorbenorApplication)
            ShortcutHelper.instance.maybeRestoreAllDynamicShortcuts()
            initRealmDependentComponents(appContext)
        }
        NetworkStateReceiver.initialize(appContext)
    }

    /**
     * Builds the graph from four modules; AppModule is the only one that receives the application.
     */
    open fun buildAppComponent(): DorbenorAppComponent {
        return DaggerDorbenorAppComponent.builder()
            .appModule(AppModule(this))
            .networkModule(NetworkModule())
            .localModule(LocalModule())
            .brandSpecificModule(BrandSpecificModule())
            .build()
    }

    /**
     * WorkManager asks this provider for its configuration, so every worker is created through
     * DorbenorWorkerFactory.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        // WorkManager asks for this configuration, so every worker is created through
        // DorbenorWorkerFactory.
        return Configuration.Builder()
            .setWorkerFactory(DorbenorWorkerFactory())
            .build()

    }

    /**
     * Any APPLICATION_ID that contains the alpha or dev package string gets VERBOSE logging, and
     * every other ID gets WARN; the level is set before PurchaseHelper.setup runs.
     */
    suspend fun setupPurchase(context: Context) {
        if (BuildConfig.APPLICATION_ID.contains("com.dorbenor.android.simpleimport.alpha") ||
            BuildConfig.APPLICATION_ID.contains("com.dorbenor.android.simpleimport.dev")
        ) {
            Purchases.logLevel = LogLevel.VERBOSE
        } else {
            Purchases.logLevel = LogLevel.WARN
        }

        PurchaseHelper.setup(context)
    }

    suspend fun setupAdjust(context: Context) {
        // The token is read from the feature options, while the environment is fixed to production
        // for every build.
        val token = FeatureProvider.getFeatureOption(AdjustOptions.TOKEN)
        val environment: String = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(context, token, environment)
        config.setLogLevel(com.adjust.sdk.LogLevel.VERBOSE)

        // Returning true tells the Adjust SDK to go ahead and open the deferred deep link itself.
        config.setOnDeeplinkResponseListener {
            true
        }
        // Sends an INSTALL event and then an APP_OPENED event. INSTALL fills null tracker name,
        // token and network with defaults, while APP_OPENED simply leaves out null fields.
        // Example: campaign "spring" with a null network gives INSTALL network "Organic", and
        // APP_OPENED gets UTM_CAMPAIGN "spring" and no UTM_SOURCE.
        config.setOnAttributionChangedListener { attribution ->
            ExceptionLogger.logForDev("onAttributionChanged: $attribution")
            MixpanelEvent.builderFor(MixpanelKeys.Client.INSTALL)
                .addProperty(
                    MixpanelKeys.Client.ADJUST_TRACKER_NAME, attribution.trackerName ?: "Organic"
                )
                .addProperty(
                    MixpanelKeys.Client.ADJUST_TRACKER_TOKEN,
                    attribution.trackerToken ?: "qlgksi"
                )
                .addProperty(MixpanelKeys.Client.ADJUST_NETWORK, attribution.network ?: "Organic")
                .apply {
                    attribution.campaign?.let {
                        this.addProperty(MixpanelKeys.Client.ADJUST_CAMPAIGN, it)
                    }
                    attribution.adgroup?.let {
                        this.addProperty(MixpanelKeys.Client.ADJUST_AD_GROUP, it)
                    }
                    attribution.clickLabel?.let {
                        this.addProperty(MixpanelKeys.Client.ADJUST_CLICK_LABEL, it)
                    }
                    attribution.creative?.let {
                        this.addProperty(MixpanelKeys.Client.ADJUST_CREATIVE, it)
                    }
                }
                .let {
                    MixpanelProvider.sendEvent(it)
                }

            // The attribution is saved and listeners are notified only after the INSTALL event has
            // been handed to MixpanelProvider.
            saveAttributionLocally(attribution)
            AdjustNotifier.notifyAttributionChanged()

            // Maps attribution to UTM fields: campaign to UTM_CAMPAIGN, creative to UTM_CONTENT,
            // network to UTM_SOURCE and adgroup to UTM_MEDIUM.
            MixpanelEvent.builderFor(MixpanelKeys.Client.APP_OPENED)
                .apply {
                    attribution.campaign?.let {
                        this.addProperty(MixpanelKeys.Client.UTM_CAMPAIGN, it)
                    }
                    attribution.creative?.let {
                        this.addProperty(MixpanelKeys.Client.UTM_CONTENT, it)
                    }
                    attribution.network?.let {
                        this.addProperty(MixpanelKeys.Client.UTM_SOURCE, it)
                    }
                    attribution.adgroup?.let {
                        this.addProperty(MixpanelKeys.Client.UTM_MEDIUM, it)
                    }
                }
                .let {
                    MixpanelProvider.sendEvent(it)
                }
        }

        // Both listeners are set on the config before Adjust.onCreate receives it, and the
        // lifecycle callbacks are registered after that.
        Adjust.onCreate(config)
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    open suspend fun setupAppLock() {
        // An unchecked cast: this code expects getInstance to return a manager typed for
        // PasscodeActivity.
        val dorbenorLockManager = DorbenorLockManager.getInstance() as DorbenorLockManager<PasscodeActivity>
        dorbenorLockManager.enableAppLock(this, PasscodeActivity::class.java, AppLifecycleHandler)
        dorbenorLockManager.appLock.setOnlyBackgroundTimeout(true)
        // Like the deep link handler below, the splash, web login, initial sync and NFC activities
        // are exempt from the passcode screen.
        dorbenorLockManager.appLock.addIgnoredActivity(SplashActivity::class.java)
        dorbenorLockManager.appLock.addIgnoredActivity(WebLoginActivity::class.java)
        dorbenorLockManager.appLock.addIgnoredActivity(InitialSyncActivity::class.java)
        dorbenorLockManager.appLock.addIgnoredActivity(NfcHandlerActivity::class.java)
        //If user open deep link with DeepLinkHandlerActivity, skip the passcode page.
        dorbenorLockManager.appLock.addIgnoredActivity(DeepLinkHandlerActivity::class.java)
        dorbenorLockManager.appLock.setLogoId(R.drawable.img_security)
    }

    suspend fun setCameraSupport(appContext: Context) {
        try {
            // The camera is initialised on every launch, but the Camera2 detection below runs at
            // most once.
            DorbenorCamera.init(appContext)
            // Detection is skipped once it has run or once the user has changed the setting, so a
            // user's choice is never overwritten.
            if (!SharedPreferenceHelper.getBoolean("checkedCam2ApiForDevice", false) &&
                !SharedPreferenceHelper.getBoolean("camera2ApiChangedByUser", false)
            ) {
                var supportsCamera2Api = DeviceMatcher.supportsCameraTwo()
                val problematicCameraTwoDevice = DeviceMatcher.isProblematicDeviceOnNewCameraApi()
                // When a device both supports Camera2 and is flagged as problematic, the problem
                // flag wins: Camera2 stays disabled and the conflict is logged.
                if (supportsCamera2Api && problematicCameraTwoDevice) {
                    supportsCamera2Api = false
                    log(IllegalStateException("Device is in the white_list and black_list at the same time!"))
                }

                SharedPreferenceHelper.put("enableCamera2Api", supportsCamera2Api)
                // The checked flag is written after the result, so if anything above throws,
                // detection is retried on the next launch.
                SharedPreferenceHelper.put("checkedCam2ApiForDevice", true)
                val cc = CameraConstraints.get()
                // The ratio is stored only when constraints exist for this device.
                if (cc != null) {
                    SharedPreferenceHelper.put("ratio_camera", cc.defaultCamRatio)
                }
            }
        } catch (throwable: Throwable) {
            // This should not happen at all, if at all this is a problem
            log("DorbenorApplication: This should not happen at all $throwable")
            // Catching Throwable keeps a camera failure from ending the coroutine, so Adjust, app
            // lock and the remaining steps still run.
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    suspend fun initRealmDependentComponents(appContext: Context) {
        val realm = CoreRealmHelper.realm
        // Tracking is enabled unless DO_NOT_TRACK is true, and a missing setting counts as false,
        // which means tracking is on.
        ExceptionLogger.enableAppTracking(
            appContext, !SettingProviderCL.getBoolean(
                UserConfigurationRelatedSettings.DO_NOT_TRACK,
                false
            )
        )
        // Schemas are set up and integrity is checked on the same realm, before any sync work
        // starts.
        DynamicAttributeHelperKmm.initSchemas(realm)
        DataIntegrityManager.ensureIntegrity(realm)
        // The sync observer, FCM token, account-delete listener and sync request are set up only
        // when an account exists.
        if (DorbenorAccountHelper.accountExists) {
            SyncHelper.initObserver()
            FCMUtil.getInstance().ensureTokenRegistered(appContext)
            AccountManagerHelper.setAccountDeleteListener(true)
            // Suspends the coroutine for three seconds without blocking a thread, then asks for an
            // immediate sync.
            delay(3000L)
            SyncHelper.requestSyncImmediately()
        }
    }
}
