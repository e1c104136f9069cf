/*
 * Gathers the settings for a camera scanning activity from shared preferences, app settings and
 * intent extras, and packs them into the InputConfigurations that the parent CameraScannerActivity
 * asks for through buildInputConfigurations. Camera events and timing callbacks from the parent
 * are forwarded to Firebase Crashlytics and Performance. Every property except the lazily built
 * component is a computed getter, so each access re-reads preferences, settings or the intent.
 * Subclasses change modes, colors and page permissions by overriding the open members, and they
 * must supply getDocumentMaximumSizeAllowed.
 */
package com.dorbenor.android.views.camera

import activities.CameraScannerActivity
import android.util.Log
import androidx.fragment.app.FragmentTransaction
import com.commonsware.cwac.cam2.CameraConstraints.CamRatio
import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.ImageContext.Method.COLOR
import com.commonsware.cwac.cam2.ImageContext.Method.GRAY
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.camera.DaggerDorbenorCameraComponent
import com.dorbenor.android.components.camera.DorbenorCameraComponent
import com.dorbenor.android.components.camera.DorbenorCameraComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.domain.settings.GetEdgeDetectionRateUseCase
import com.dorbenor.android.modules.camera.DorbenorCameraModule
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.camera.models.EdgeDetectionRate
import com.dorbenor.shared.clients.extensions.log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.shared.domain.setting.constants.UserConfigurationRelatedSettings
import models.DisplayConfig
import models.EditConfig
import models.InputConfigurations
import models.LicenseConfig
import models.ScanConfig
import utils.Constants
import utils.Constants.EditMode
import utils.Constants.Mode
import utils.Constants.RATIO_16_9
import utils.Constants.RATIO_4_3
import utils.Constants.ScanMode
import utils.ViewUtils

abstract class BaseDorbenorCamera : CameraScannerActivity(), DorbenorCameraComponentProvider {

    /**
     * This is built on first access and then reused. It depends on DorbenorApplication.instance
     * already holding its component, and it hands this activity to the view-model module.
     */
    val component: DorbenorCameraComponent by lazy {
        DaggerDorbenorCameraComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(DorbenorCameraModule.ViewModel(this))
            .build()
    }

    override fun provideDorbenorCameraComponent() = component

    /**
     * Messages are logged and crashes are recorded in Crashlytics. The parent handler then runs
     * for every event type. A Crash event with a null exception records nothing.
     */
    override fun onCameraEvent(event: Constants.CameraEvent) {
        when (event) {
            is Constants.CameraEvent.Message -> log(event.message)
            is Constants.CameraEvent.Crash -> event.exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
            is Constants.CameraEvent.Property -> event.value.let {
                // Property values reach Crashlytics only when they are a String or an Int; any
                // other type is dropped without notice.
                when (it) {
                    is String -> FirebaseCrashlytics.getInstance().setCustomKey(event.key, it)
                    is Int -> FirebaseCrashlytics.getInstance().setCustomKey(event.key, it)
                    else -> {} // Unsupported firebase type
                }
            }
            else -> {}
        }
        super.onCameraEvent(event)
    }

    /**
     * Each call opens and stops a new trace straight away, so the data carried is the metric
     * holding the given time plus the strength attribute. Reading defaultEnhancementStrength here
     * evaluates the intent and the settings at the moment of the call.
     */
    override fun setAverageEnhancementTime(time: Long) {
        val myTrace = FirebasePerformance.getInstance().newTrace("enhancement_trace")
        myTrace.start()
        myTrace.putAttribute("Strength", defaultEnhancementStrength.name)
        myTrace.putMetric("average_enhancement_time", time)
        myTrace.stop()
    }

    /**
     * This uses the same single-shot trace pattern as the enhancement timing, but without an
     * attribute.
     */
    override fun setAverageEdgeDetectionTime(time: Long) {
        val myTrace = FirebasePerformance.getInstance().newTrace("edge_detection")
        myTrace.start()
        myTrace.putMetric("average_edge_detection_time", time)
        myTrace.stop()
    }

    /**
     * Because every getter reads its source live, the values captured reflect the state at the
     * moment this runs. The three page-permission flags go into EditConfig by position, so their
     * order must match its constructor.
     */
    override fun buildInputConfigurations(): InputConfigurations {
        return InputConfigurations.Builder(applicationContext)
            .displayConfiguration(DisplayConfig(
                galleryIcon = R.drawable.ic_image_icon,
                primaryColor = primaryColorRes,
                primaryTextColor = primTextColor,
                buttonBgColor = buttonBgColor,
                buttonTextColor = buttonTextColor,
                contourColor = contourColorRes,
                warningColor = warningColorRes,
                allowGallerySelection = ResourceHelper.getBoolean(R.bool.allow_gallery_while_camera_capture),
                showBoxSelector = isDorbenorBoxSelectorVisible
            ))
            .scanConfiguration(ScanConfig(
                scanMode = cameraMode,
                allowedScanModes = allowedScanModes,
                useHandsFreeMode = useHandsFreeModeEnabled(),
                useAutoCapture = useAutoCaptureEnabled(),
                flashMode = defaultFlashMode,
                isCamera2Enabled = isCamera2Enabled,
                preferredRatio = preferredRatio,
                preferredResolution = preferredResolution,
                camResolutionQuality = camResolutionQuality,
                docDetectionMode = documentDetectionMode,
                barcodeDetectionMode = barCodeDetectionMode,
                barcodeDetectionInterval = barCodeDetectionInterval,
                edgeDetectionRate = edgeDetectionRate
            ))
            .editConfiguration(EditConfig(
                isRotatePagesAllowed(),
                isDeletePagesAllowed(),
                isReorderPagesAllowed(),
                autoImageEnhancementEnabled = automaticImageEnhancementEnabled(),
                defaultEnhancementMethod = defaultEnhancementMethod,
                defaultEnhancementStrength = defaultEnhancementStrength,
                editMode = editMode,
                disableNewEnhancementMethod = isNewImageEnhancementDisabled,
                allowedEnhancementMethod = allowedEnhancementMethod,
                deactivateEnhancements = deactivateEnhancement()
            ))
            .licenseConfiguration(LicenseConfig(
                docMaxSize = getDocumentMaximumSizeAllowed()
            ))
            .build()
    }

    /**
     * If the key exists, the stored int is mapped through getResolution, and the !! throws when
     * that lookup yields null. If the key is absent, the result is ULTRA.
     */
    open val camResolutionQuality: ImageContext.CameraResolutionQuality
        get() = if (SharedPreferenceHelper.contains("camera_resolution_quality")) ImageContext.CameraResolutionQuality.getResolution(
            SharedPreferenceHelper.getInt(
                "camera_resolution_quality",
                -1
            )
        )!! else ImageContext.CameraResolutionQuality.ULTRA

    /**
     * Only a stored value exactly equal to RATIO_16_9 selects 16:9; a missing key or any other
     * string gives 4:3.
     */
    val preferredRatio: CamRatio
        get() = if (SharedPreferenceHelper.getString("ratio_camera", RATIO_4_3) == RATIO_16_9) CamRatio.Ratio_16_9 else CamRatio.Ratio_4_3

    open val primaryColorRes: Int
        get() = ViewUtils.getColor(intent.getStringExtra("ARG_PRIMARY_COLOR_ID"), ResourceHelper.getColor(R.color.colorPrimary))

    open val primTextColor: Int
        get() = ViewUtils.getColor(intent.getStringExtra("ARG_PRIMARY_TEXT_COLOR_ID"), ResourceHelper.getColor(R.color.white))

    /**
     * This reads the same extra and fallback as primaryColorRes, so the two values match unless a
     * subclass overrides one of them.
     */
    open val buttonBgColor: Int
        get() = ViewUtils.getColor(intent.getStringExtra("ARG_PRIMARY_COLOR_ID"), ResourceHelper.getColor(R.color.colorPrimary))

    open val buttonTextColor: Int
        get() = ResourceHelper.getColor(R.color.gray_900)

    val isDorbenorBoxSelectorVisible: Boolean
        get() = AndroidInstanceProvider.getInstanceMaker().applicationConfigProvider.getOption(FunctionOptions.DorbenorBox.ENABLED)

    open val allowedScanModes: List<ScanMode>
        get() = listOf(ScanMode.QRCODE, ScanMode.SCAN)

    val isCamera2Enabled: Boolean
        get() = SharedPreferenceHelper.getBoolean("enableCamera2Api", false)

    val isNewImageEnhancementDisabled: Boolean
        get() = SharedPreferenceHelper.getBoolean("disableNewImageEnhancement", false)

    /**
     * The result is null when the key is absent, so the scan config receives no resolution rather
     * than an empty value.
     */
    val preferredResolution: String?
        get() = if (SharedPreferenceHelper.contains("resolution_camera")) SharedPreferenceHelper.getString("resolution_camera") else null

    val defaultFlashMode: Int
        get() = SettingProviderCL.getInteger(UserConfigurationRelatedSettings.CAMERA_FLASH_MODE, false)

    /**
     * If the deactivate extra is true or auto enhancement is off, the result is OFF whatever else
     * is set. Otherwise a present strength extra is compared by exact float equality against OFF,
     * LOW, MEDIUM and HIGH in turn. For example, an extra equal to MEDIUM.strength gives MEDIUM,
     * while a float matching no level falls back to the settings value, as does a missing extra.
     */
    val defaultEnhancementStrength: ImageContext.Strength
        get() = if (intent.getBooleanExtra("ARG_DEACTIVITE_ENHANCEMENT", false) || !automaticImageEnhancementEnabled()) ImageContext.Strength.OFF else if (intent.hasExtra("ARG_ENHANCEMENT_STRENGTH")) if (intent.getFloatExtra("ARG_ENHANCEMENT_STRENGTH", 0.5f) == ImageContext.Strength.OFF.strength) ImageContext.Strength.OFF else if (intent.getFloatExtra("ARG_ENHANCEMENT_STRENGTH", 0.5f) == ImageContext.Strength.LOW.strength) ImageContext.Strength.LOW else if (intent.getFloatExtra("ARG_ENHANCEMENT_STRENGTH", 0.5f) == ImageContext.Strength.MEDIUM.strength) ImageContext.Strength.MEDIUM else if (intent.getFloatExtra("ARG_ENHANCEMENT_STRENGTH", 0.5f) == ImageContext.Strength.HIGH.strength) ImageContext.Strength.HIGH else defaultEnhancementStrengthFromSettings() else defaultEnhancementStrengthFromSettings()

    /**
     * All three page permissions default to true, and a subclass overrides them to lock page
     * editing.
     */
    open fun isDeletePagesAllowed(): Boolean = true
    open fun isReorderPagesAllowed(): Boolean = true
    open fun isRotatePagesAllowed(): Boolean = true

    open fun useAutoCaptureEnabled(): Boolean =
        SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_CAMERA_AUTO_CAPTURE)

    open fun useHandsFreeModeEnabled(): Boolean =
        SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_HANDS_FREE_MODE)

    open fun automaticImageEnhancementEnabled(): Boolean =
        SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_ENHANCE_IMAGES)

    /**
     * A new use-case instance is created on every access.
     */
    open val edgeDetectionRate: EdgeDetectionRate
        get() = GetEdgeDetectionRateUseCase().get()

    val defaultEnhancementMethod: ImageContext.Method
        get() {
            // An intent extra takes precedence over the stored setting. A value of 1 yields GRAY
            // and any other value yields COLOR, so a stored 0 gives COLOR.
            val method = if (intent.hasExtra("ARG_ENHANCEMENT_METHOD")) intent.getIntExtra(
                "ARG_ENHANCEMENT_METHOD",
                1
            ) else SettingProviderCL.getInteger(MobileSettings.MOBILE_PREF_ENHANCEMENT_METHOD)
            Log.d("DorbenorCamera", "getDefaultEnhancementMethod: $method")
            return if (method == 1) GRAY else COLOR
        }

    /**
     * All attached fragments are removed in one transaction. commitAllowingStateLoss lets this run
     * even after the activity state is saved, at the cost that the removal may not survive a
     * restore.
     */
    fun removeFragments() {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        for (frag in supportFragmentManager.fragments) {
            ft.remove(frag)
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * The contour color follows primaryColorRes, including any subclass override of it.
     */
    val contourColorRes: Int
        get() = primaryColorRes

    val warningColorRes: Int
        get() = ResourceHelper.getColor(R.color.warning_color)

    open val cameraMode: ScanMode
        get() = ScanMode.SCAN

    /**
     * This is passed to LicenseConfig as docMaxSize.
     */
    abstract fun getDocumentMaximumSizeAllowed(): Long

    open val documentDetectionMode: Mode
        get() = Mode.NORMAL

    open val barCodeDetectionMode: Mode
        get() = Mode.NORMAL

    open val editMode: EditMode
        get() = EditMode.EDIT_CAPTURED_DOC

    /**
     * The default true is passed as deactivateEnhancements in EditConfig unless a subclass
     * overrides it.
     */
    open fun deactivateEnhancement() = true

    /**
     * The default is null and is passed unchanged into EditConfig as allowedEnhancementMethod.
     */
    open val allowedEnhancementMethod: ImageContext.Method?
        get() = null

    /**
     * This is a fixed value rather than a setting, and it is passed as barcodeDetectionInterval.
     */
    val barCodeDetectionInterval: Int
        get() = 5000

    companion object {
        /**
         * The stored integer is bucketed as follows: anything below 33, negatives included, gives
         * LOW, 33 to 65 gives MEDIUM, and 66 or more gives HIGH. For example, 33 yields MEDIUM and
         * 66 yields HIGH. This path never returns OFF.
         */
        private fun defaultEnhancementStrengthFromSettings(): ImageContext.Strength =
            when (SettingProviderCL.getInteger(MobileSettings.MOBILE_PREF_ENHANCEMENT_STRENGTH)) {
                in Int.MIN_VALUE until 33 -> ImageContext.Strength.LOW
                in 33 until 66 -> ImageContext.Strength.MEDIUM
                else -> ImageContext.Strength.HIGH
            }
    }
}
