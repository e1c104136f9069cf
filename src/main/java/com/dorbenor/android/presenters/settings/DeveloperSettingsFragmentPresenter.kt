/*
 * Shows and toggles three boolean developer flags kept in SharedPreferenceHelper under fixed
 * string keys, each read as false when unset. When the view is created, all three flags are read
 * and pushed to the view. Each toggle handler compares the requested value with the stored one
 * and, only on a change, writes the new value, updates the matching switch and asks for an app
 * restart. View calls sit inside ifViewAttached blocks, while the preference writes sit outside
 * them.
 */
package com.dorbenor.android.presenters.settings

import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView

class DeveloperSettingsFragmentPresenter : BasePresenter<DeveloperSettingsFragmentPresenter.View>() {
    interface View : MvpDorbenorView {
        fun navigateToNetworkInterceptor()
        fun showChuckNetworkInterceptor(enabled: Boolean)
        fun showChuckNetworkNotificationInterceptor(enabled: Boolean)
        fun showTestEnvInUse(enabled: Boolean)
        fun showRestartAppDialog()
    }

    /**
     * The stored flags are loaded only after the base class has run its own onViewCreated.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        fetchDeveloperSettings()
    }

    fun fetchDeveloperSettings() {
        ifViewAttached {
            // This key must match the one written in handleNetworkInterceptorEnabled, or the
            // switch would show a different flag from the one being changed.
            val networkInterceptor = SharedPreferenceHelper["chuck_network_interceptor_enabled", false]
            it.showChuckNetworkInterceptor(networkInterceptor)

            val chuckNotificationNetworkInterceptor =
                SharedPreferenceHelper["chuck_interceptor_notification_enabled", false]
            it.showChuckNetworkNotificationInterceptor(chuckNotificationNetworkInterceptor)

            val testEnv = SharedPreferenceHelper["test_environment_used", false]
            it.showTestEnvInUse(testEnv)
        }
    }

    fun handleOpenNetworkInterceptorClicked() {
        ifViewAttached {
            it.navigateToNetworkInterceptor()
        }
    }

    /**
     * Example: stored false, enabled true stores true, shows the switch on and shows the restart
     * dialog; a repeated call with true then changes nothing and shows no second dialog.
     */
    fun handleSwitchTestEnvClicked(enabled: Boolean) {
        val currentEnabled = SharedPreferenceHelper["test_environment_used", false]
        if (enabled != currentEnabled) {
            SharedPreferenceHelper.put("test_environment_used", enabled)
            ifViewAttached {
                it.showTestEnvInUse(enabled)
                it.showRestartAppDialog()
            }
        }
    }

    /**
     * Uses the same compare-then-write steps as handleSwitchTestEnvClicked, on the notification
     * key.
     */
    fun handleNetworkNotificationInterceptorEnabled(enabled: Boolean) {
        val currentEnabled = SharedPreferenceHelper["chuck_interceptor_notification_enabled", false]
        if (enabled != currentEnabled) {
            SharedPreferenceHelper.put("chuck_interceptor_notification_enabled", enabled)
            ifViewAttached {
                it.showChuckNetworkNotificationInterceptor(enabled)
                it.showRestartAppDialog()
            }
        }
    }

    fun handleNetworkInterceptorEnabled(enabled: Boolean) {
        val currentEnabled = SharedPreferenceHelper["chuck_network_interceptor_enabled", false]
        if (enabled != currentEnabled) {
            SharedPreferenceHelper.put("chuck_network_interceptor_enabled", enabled)
            ifViewAttached {
                it.showChuckNetworkInterceptor(enabled)
                it.showRestartAppDialog()
            }
        }
    }
}
