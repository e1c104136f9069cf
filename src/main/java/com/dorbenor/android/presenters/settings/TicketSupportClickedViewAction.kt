/*
 * A Mosby view action that opens the help desk requests page in an authenticated web view, through
 * a login redirect built on Constants.BASE_URL.
 */
package com.dorbenor.android.presenters.settings

import com.dorbenor.android.utils.Constants
import com.dorbenor.android.views.MvpDorbenorView
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class TicketSupportClickedViewAction<V: MvpDorbenorView> : MvpBasePresenter.ViewAction<V> {
    override fun run(vw: V) {
        // This cast throws ClassCastException if the view is not a
        // SupportSettingsFragmentPresenter.View. Once it succeeds, Kotlin smart-casts vw for the
        // call below.
        vw as SupportSettingsFragmentPresenter.View
        vw.openWebView("", Constants.BASE_URL + "/login/zendesk?redirect=https://helpdesk.example/requests", true) }
}
