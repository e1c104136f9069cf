/*
 * Shows a one-time leaving dialog when the user backs out of a conversation opened through an
 * invite deep link. onBackPressed reads a stored flag: if it is set, or the link is not an invite,
 * normal back handling runs. Otherwise the dialog text is built on a background coroutine and
 * shown on the main thread. onBackNavigationConfirmed stores the flag and performs the real back
 * navigation, so later back presses skip the dialog.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.core.util.LanguageUtil
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.extensions.launchIO
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.shared.i18n.PartnerI18nKeys.Conversation.Leaving
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DorbenorConversationDetailFragmentPresenter(
    view: View,
    scope: CoroutineScope,
    conversationId: String,
    actionId: String?,
    deepLinkString: String?,
    viewModel: ConversationDetailViewModel,
) : ConversationDetailFragmentPresenter<DorbenorConversationDetailFragmentPresenter.View>(
    view,
    scope,
    conversationId,
    actionId,
    deepLinkString,
    viewModel
) {

    override fun onBackPressed(): Boolean {
        if(SettingProviderCL.getBoolean(MobileSettings.MOBILE_LEAVE_CONVERSATION_DIALOG_VIEWED)){
            return super.onBackPressed()
        }

        if(viewModel.checkInviteDeeplink(deepLinkString)) {
            // Show the leaving dialog, extended by the company's own description if it has one
            launchIO {
                val langTag = LanguageUtil.getCurrentLang().langTag
                val dto = viewModel.getConvCompanySetting()
                val text = dto?.ask?.getI18nTextOrDefault(Leaving.Dialog.DESCRIPTION, langTag)
                var description = ResourceHelper.get(R.string.leave_conversation_dialog_desc)
                if(!text.isNullOrEmpty()) {
                    // The company text is trimmed and joined with a blank line, so base "A" plus
                    // company " B " gives "A\n\nB".
                    description += "\n\n" + text.trim()
                }
                val title = ResourceHelper.get(R.string.leave_conversation_dialog_title)
                // View calls must run on the main thread, so the dialog is shown after switching
                // there from the IO coroutine.
                withContext(Dispatchers.Main) { showLeavingInfoDialog(title, description) }
            }
        } else {
            // The flag is stored even though no dialog was shown, so a later invite-link visit
            // also skips it.
            SettingProviderCL.set(MobileSettings.MOBILE_LEAVE_CONVERSATION_DIALOG_VIEWED, true)
            return super.onBackPressed()
        }

        // Consumes the back press while the dialog is pending; leaving happens only through
        // onBackNavigationConfirmed.
        return true
    }

    fun showLeavingInfoDialog(title: String, description: String) {
        // The view may have detached while the dialog text was being built.
        if (view.isAttached()) {
            view.showLeavingInfoDialog(title, description)
        }
    }

    /**
     * Does nothing if the view is detached, leaving the flag unset so the dialog can appear again.
     */
    fun onBackNavigationConfirmed() {
        if (view.isAttached()) {
            SettingProviderCL.set(MobileSettings.MOBILE_LEAVE_CONVERSATION_DIALOG_VIEWED, true)
            super.onBackPressed()
            view.closeView()
        }
    }
    
    interface View : ConversationDetailFragmentPresenter.View {
        fun showLeavingInfoDialog(title: String, description: String)
    }
}
