/*
 * Drives the passcode settings screen. fetchPincodeSettings pushes three things to the view: the
 * fingerprint row, the create-or-change PIN screen, and the logout-after-failed-passcode flag from
 * shared preferences. It runs on every resume, and on attach only when an account exists. The
 * toggle handlers save the new value first and then redraw from the view. Clicks route to change,
 * enable or disable activities, depending on whether a passcode is set.
 */
package com.dorbenor.android.presenters.settings

import android.os.Build
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.utils.security.PasscodeHelper
import com.dorbenor.android.views.MvpDorbenorView

class PasscodeSettingsFragmentPresenter : BasePresenter<PasscodeSettingsFragmentPresenter.View>() {

    interface View : MvpDorbenorView {
        fun showLogoutAfterFailedPasscode(checked: Boolean)

        fun showFingerprintOption(enabled: Boolean, supported: Boolean?)

        fun showCreatePincodeScreen()

        fun showChangePincodeScreen()

        /**
         * Navigate to the change passcode Activity
         */
        fun navigateToChangePasscodeActivity()

        /**
         * Navigate to the enable passcode Activity
         */
        fun navigateToEnablePasscodeActivity()

        /**
         * Navigate to the disable passcode Activity
         */
        fun navigateToDisablePasscodeActivity()
    }

    override fun onViewResumed() {
        super.onViewResumed()
        fetchPincodeSettings()
    }

    override fun attachView(view: View) {
        super.attachView(view)

        // Without an account, only this first fetch is skipped. onViewResumed still fetches
        // without checking.
        if (!DorbenorAccountHelper.accountExists)
            return

        fetchPincodeSettings()
    }

    fun showFingerprintOptions(view: View) {
        // On API 23 (M) and above, supported is true or false as PasscodeHelper reports. Below M,
        // it is false, or null with enabled=false when fingerprint permission was denied. For
        // example, on API 21 with permission denied the view gets (false, null).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PasscodeHelper.isFingerprintSupported()) {
            view.showFingerprintOption(PasscodeHelper.isFingerprintEnabled(), true)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PasscodeHelper.isFingerprintSupported().not()) {
            view.showFingerprintOption(PasscodeHelper.isFingerprintEnabled(), false)
        } else {
            if (PasscodeHelper.isFingerprintPermissionDenied()) {
                view.showFingerprintOption(false, null)
            } else {
                view.showFingerprintOption(PasscodeHelper.isFingerprintEnabled(), false)
            }
        }
    }

    fun handleLogoutFailedPasscodeChecked(logoutFailedPasscodeEnabled: Boolean) {
        // The preference is written before the view is updated, so a later fetchPincodeSettings
        // reads back the same value even if no view is attached now.
        SharedPreferenceHelper.put("logoutAfterFailedPasscode", logoutFailedPasscodeEnabled)
        ifViewAttached { view ->
            manageLogoutFailedPasscodeSetting(view, logoutFailedPasscodeEnabled)
        }
    }

    fun manageLogoutFailedPasscodeSetting(view: View, logoutFailedPasscodeEnabled: Boolean) {
        view.showLogoutAfterFailedPasscode(logoutFailedPasscodeEnabled)
    }

    fun handleFingerprintOptionChanged(fingerPrintOptionEnabled: Boolean) {
        // After saving, the whole fingerprint row is redrawn from PasscodeHelper rather than
        // echoing the argument, so the view shows whatever the helper now reports.
        PasscodeHelper.setFingerprintEnabled(fingerPrintOptionEnabled)

        ifViewAttached { view ->
            showFingerprintOptions(view)
        }
    }

    fun fetchPincodeSettings() {
        ifViewAttached { view ->

            showFingerprintOptions(view)

            if (PasscodeHelper.isPasscodeEnabled()) {
                view.showChangePincodeScreen()
            } else {
                view.showCreatePincodeScreen()
            }

            val logoutAfterFailedPasscodeEnabled = SharedPreferenceHelper.getBoolean("logoutAfterFailedPasscode")
            manageLogoutFailedPasscodeSetting(view, logoutAfterFailedPasscodeEnabled)
        }
    }

    /**
     * Handle change passcode when "Change PIN" is clicked
     */
    fun handleChangePasscodeClicked() {
        ifViewAttached {
            it.navigateToChangePasscodeActivity()
        }
    }

    /**
     * Handle change passcode when "Create/Disable PIN" is clicked
     */
    fun handleManagePasscodeClicked() {
        ifViewAttached {
            when {
                // This is the same isPasscodeEnabled check that chose the create or change screen.
                // It now decides between disabling and enabling.
                PasscodeHelper.isPasscodeEnabled() -> {
                    it.navigateToDisablePasscodeActivity()
                }
                else -> {
                    it.navigateToEnablePasscodeActivity()
                }
            }
        }
    }

}
