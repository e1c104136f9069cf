/*
 * Forwards each support-screen click to the attached view. Feedback and log sending are left to
 * the view, and the support entry opens a web view that needs authentication.
 */
package com.dorbenor.android.presenters.settings

import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView

open class SupportSettingsFragmentPresenter : BasePresenter<SupportSettingsFragmentPresenter.View>() {

    interface View : MvpDorbenorView {
        fun sendLogs()

        fun openWebView(title: String, url: String, needsAuth: Boolean)

        fun openFeedbackScreen()
    }

    fun handleFeedbackClicked() {
        ifViewAttached {
            it.openFeedbackScreen()
        }
    }

    fun handleSendLogsClicked() {
        ifViewAttached {
            it.sendLogs()
        }
    }

    fun handleSupportClicked() {
        ifViewAttached {
            // This portal address is fixed here, unlike the ticket action, which builds its
            // address from Constants.BASE_URL.
            it.openWebView("", "https://support-portal.example/portal/home", true)
        }
    }
}
