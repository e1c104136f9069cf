/*
 * Supplies the conversation-detail screen with a DorbenorConversationDetailFragmentPresenter built
 * from the arguments that newInstance stores. It also shows the leave-conversation dialog when the
 * presenter asks, and passes the dialog's confirmation back to that presenter. newInstance must
 * set the arguments before createPresenter runs, because requireArguments throws when none are
 * attached.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.presenters.communication.ConversationDetailFragmentPresenter
import com.dorbenor.android.presenters.communication.DorbenorConversationDetailFragmentPresenter

class DorbenorConversationDetailFragment : ConversationDetailFragment(),
    DorbenorConversationDetailFragmentPresenter.View,
    LeaveConversationInfoDialog.EventListener {

    @Suppress("UNCHECKED_CAST")
    override fun createPresenter(): ConversationDetailFragmentPresenter<ConversationDetailFragmentPresenter.View> {
        val args = requireArguments()
        // The conversation id is mandatory. A Bundle without this key makes presenter creation
        // fail with IllegalStateException instead of building a presenter with no conversation.
        val conversationId: String = if (args.containsKey(ARG_CONVERSATION_ID)) {
            args.getString(ARG_CONVERSATION_ID)!!
        } else {
            throw IllegalStateException("Argument ARG_CONVERSATION_ID should be provided!")
        }
        // Both values are optional and come back null here when newInstance received null, because
        // it leaves those keys out of the Bundle.
        val actionId = args.getString(ARG_ACTION_ID)
        val deepLink = args.getString(ARG_DEEP_LINK)
        val conversationDetailViewModel = injectionUtilityWrapper.viewModel

        return DorbenorConversationDetailFragmentPresenter(
            this,
            lifecycleScope,
            conversationId,
            actionId,
            deepLink,
            conversationDetailViewModel
        ) as ConversationDetailFragmentPresenter<ConversationDetailFragmentPresenter.View>
    }

    override fun showLeavingInfoDialog(title: String, description: String) {
        // When the fragment is not attached, activity is null and no dialog is shown.
        activity?.let { activity ->
            val caillabLeaveConversationInfoDialog: Fragment? =
                activity.supportFragmentManager.findFragmentByTag("LeaveConversationInfoDialog")
            // Looking the dialog up by its tag stops a second copy from being stacked while one is
            // already visible. A dialog that is found but not visible gets replaced by a new
            // instance.
            if (caillabLeaveConversationInfoDialog == null || !caillabLeaveConversationInfoDialog.isVisible) {
                LeaveConversationInfoDialog.newInstance(title, description, this)
                    .show(activity.supportFragmentManager, "LeaveConversationInfoDialog")
            }
        }
    }

    override fun onCancel() {
        // nothing to do here...
    }

    /**
     * The cast holds because createPresenter always builds a
     * DorbenorConversationDetailFragmentPresenter.
     */
    override fun onContinue() {
        (presenter as DorbenorConversationDetailFragmentPresenter).onBackNavigationConfirmed()
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        private const val ARG_ACTION_ID = "ARG_ACTION_ID"
        private const val ARG_DEEP_LINK = "ARG_DEEP_LINK"

        fun newInstance(
            conversationId: String, actionId: String?, deepLink: String?
        ): DorbenorConversationDetailFragment {
            val bundle = Bundle()
            bundle.putString(ARG_CONVERSATION_ID, conversationId)
            // Only non-null optional values are written, so an absent key later reads back as
            // null.
            actionId?.let { bundle.putString(ARG_ACTION_ID, it) }
            deepLink?.let { bundle.putString(ARG_DEEP_LINK, it) }

            return DorbenorConversationDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
