/*
 * Opens the help page from header-bar information: the conversation's own help button URL without
 * authentication when present, otherwise the app's default help URL; both use the presenter's
 * branded action bar colors.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import io.dorbenor.shared.domain.dtos.communication.ui.HeaderBarInformation

class HelpInformationHandler(
    private val presenter: ConversationDetailActivityPresenter
) : (HeaderBarInformation) -> Unit {
    override fun invoke(information: HeaderBarInformation) {
        if (information.helpButton != null) {
            presenter.view.navigateToUrl(
                title = ResourceHelper.get(R.string.menu_help),
                url = information.helpButton!!.url,
                actionBarBgColor = presenter.getActionBarBgColor(),
                actionBarTxtColor = presenter.getActionBarTxtColor(),
                needsAuth = false
            )
        } else {
            // needsAuth is left at its default of true for the app's own help page.
            presenter.view.navigateToUrl(
                title = ResourceHelper.get(R.string.menu_help),
                url = ResourceHelper.get(R.string.help_url),
                actionBarBgColor = presenter.getActionBarBgColor(),
                actionBarTxtColor = presenter.getActionBarTxtColor()
            )
        }
    }
}
