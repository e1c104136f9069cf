/*
 * A callback that looks up a conversation participant from the received string and, if one is
 * found, asks the wizard view to confirm a phone number update, passing the conversation id and
 * the branding.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import io.dorbenor.shared.utils.ExtendedConversationHelper

class UpdatePhoneNumberClickAction(
        private val helper: ExtendedConversationHelper,
        private val presenter: RequestActionWizardFragmentPresenter<*>
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // The argument must be a non-null String or the cast throws. When no participant is found,
        // nothing is shown.
        helper.getParticipant(p1 as String)?.let { participant ->
            val conversationId = presenter.actionTaskHelper.conversationId
            HandlerUtil.runOnMainThread {
                presenter.runOnView {
                    it.confirmUpdatePhoneNumber(conversationId, participant, presenter.brandingCompany)
                }
            }
        }
    }
}
