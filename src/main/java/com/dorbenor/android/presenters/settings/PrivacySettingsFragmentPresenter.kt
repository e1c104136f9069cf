/*
 * Shows one app tracking toggle whose on state is the inverse of the stored DO_NOT_TRACK setting.
 * It is loaded once when the view is created and written back on each toggle.
 */
package com.dorbenor.android.presenters.settings

import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView
import io.dorbenor.shared.domain.setting.constants.UserConfigurationRelatedSettings

class PrivacySettingsFragmentPresenter : BasePresenter<PrivacySettingsFragmentPresenter.View>() {

    interface View : MvpDorbenorView {
        fun showAppTracker(activated: Boolean)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        fetchPrivacySettings()
    }

    fun handleAppTrackerClicked(checked: Boolean) {
        // The value is stored inverted: checking the toggle (true) saves DO_NOT_TRACK=false. The
        // view then shows the passed value without rereading it.
        SettingProviderCL.set(UserConfigurationRelatedSettings.DO_NOT_TRACK, !checked)

        ifViewAttached {
            it.showAppTracker(checked)
        }
    }

    fun fetchPrivacySettings() {
        ifViewAttached {
            val isChecked = !(SettingProviderCL.getBoolean(UserConfigurationRelatedSettings.DO_NOT_TRACK))
            it.showAppTracker(isChecked)
        }
    }

}
