/*
 * Presenter for a settings screen with three scan options and a screen overlay assistant. Each
 * toggle writes its boolean to SettingProviderCL under a MobileSettings key and echoes the value
 * to the view, and onViewCreated loads all three stored values into the view. On every resume the
 * assistant row is refreshed, so a permission the user granted in system settings shows up on
 * return. Below Android M the overlay permission is taken as always granted, and the row is
 * hidden.
 */
package com.dorbenor.android.presenters.settings

import android.os.Build
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.utils.SystemAlertPermissionManager
import com.dorbenor.android.views.MvpDorbenorView
import io.dorbenor.shared.domain.setting.constants.MobileSettings

class FileeeboxSettingsFragmentPresenter : BasePresenter<FileeeboxSettingsFragmentPresenter.View>() {
    override fun onViewCreated() {
        super.onViewCreated()
        fetchFileeeboxSettings()
    }

    override fun onViewResumed() {
        super.onViewResumed()
        manageScreenOverlaySettings()
    }

    fun handleEndlessScanClicked(checked: Boolean) {
        // The value is stored before the view is updated, so the screen always shows what was
        // persisted.
        SettingProviderCL[MobileSettings.MOBILE_PREF_RESTART_CAMERA_AFTER_HANDS_FREE_MODE] = checked

        ifViewAttached { view ->
            view.showFreeHandsModeEndlessModeActivated(checked)
        }
    }

    fun handleFreeHandsModeClicked(checked: Boolean) {
        SettingProviderCL[MobileSettings.MOBILE_PREF_HANDS_FREE_MODE] = checked

        ifViewAttached { view ->
            view.showFreeHandsModeActivated(checked)
        }
    }

    fun handleFlashboxClicked(checked: Boolean) {
        SettingProviderCL[MobileSettings.MOBILE_PREF_ACTIVATE_FLASHLIGHT_ON_FILEEEBOX_DETECTED] = checked

        ifViewAttached { view ->
            view.showEnableBoxFlashLight(checked)
        }
    }

    fun isScreenOverlayEnabled(): Boolean {
        return SystemAlertPermissionManager.isSystemAlertPermissionGranted()
    }

    /**
     * For example, SDK 22 gives true and 23 or higher gives false, because Android M added the
     * runtime overlay permission.
     */
    val isScreenOverlayAlwaysEnabled: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    fun fetchFileeeboxSettings() {
        ifViewAttached { view ->
            view.showFreeHandsModeActivated(SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_HANDS_FREE_MODE))
            view.showFreeHandsModeEndlessModeActivated(SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_RESTART_CAMERA_AFTER_HANDS_FREE_MODE))
            view.showEnableBoxFlashLight(SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_ACTIVATE_FLASHLIGHT_ON_FILEEEBOX_DETECTED))
        }
    }

    fun handleReturnAssistantClicked() {
        ifViewAttached { view ->
            val screenOverlayEnabled = isScreenOverlayEnabled()
            view.showFreePutToBoxAssistant(screenOverlayEnabled)
            if (!screenOverlayEnabled) view.informAboutScreenOverlay() else view.navigateToScreenOverlaySetting()
        }
    }

    /**
     * This runs on every resume, so the row follows permission changes made while the app was in
     * the background.
     */
    fun manageScreenOverlaySettings() {
        ifViewAttached { view ->
            if (isScreenOverlayAlwaysEnabled) {
                view.hideFreePutToBoxAssistant()
            } else {
                view.showFreePutToBoxAssistant(isScreenOverlayEnabled())
            }
        }
    }

    /**
     * Called after the overlay explanation, to carry on to the system setting.
     */
    fun onScreenOverlayInformed() {
        ifViewAttached { view ->
            view.navigateToScreenOverlaySetting()
        }
    }

    interface View : MvpDorbenorView {
        fun showFreeHandsModeActivated(activated: Boolean)
        fun showFreeHandsModeEndlessModeActivated(activated: Boolean)
        fun showEnableBoxFlashLight(activated: Boolean)
        fun showFreePutToBoxAssistant(activated: Boolean)
        fun informAboutScreenOverlay()
        fun navigateToScreenOverlaySetting()
        fun hideFreePutToBoxAssistant()
    }
}
