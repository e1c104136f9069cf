/*
 * Shows a conversation invitation in one of two ways: as a dialog inside the current screen, or by
 * launching a separate invitation activity through a result launcher. The dialog path stores the
 * dialog in invitationDialog. The dialog's buttons and its dismissal go through private notify
 * methods. Each of these calls hide() first and then forwards the event to the optional
 * EventListener.
 */
package com.dorbenor.android.utils.communication

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.InputType
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.input.input
import com.dorbenor.android.core.extension.fromHTML
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.communication.CommunicationInvitationActivity
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO

/**
 * The listener may be null. In that case the dialog still closes, but no event leaves this class.
 */
open class CommInvitationDisplayManager(private val eventListener: EventListener? = null) {

    /**
     * Holds the dialog that is showing now. Each new dialog overwrites it, and hide() clears it.
     */
    private var invitationDialog: MaterialDialog? = null

    fun showInvitationDialog(context: Context, invitationInfo: InvitationInformationDTO) {
        // Fetches the invitation text asynchronously before anything is shown. On success, the
        // invitation's id is used as the conversation id. On failure, the error is only logged and
        // no dialog appears.
        AndroidInstanceProvider.getInstanceMaker().conversationHelperAsyncService.getInvitationText(invitationInfo).execute({
            showInvitationDialog(context, invitationInfo.id, invitationInfo, it)
        }) {
            it.log()
        }
    }

    /**
     * The caller supplies the invitation text here, so no fetch happens. The connection settings
     * are used only on the activity path.
     */
    fun showInvitationForFragment(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        invitationInfo: InvitationInformationDTO,
        companyConnectionSettingDTO: CompanyConnectionSettingDTO?,
        invitationText: String
    ) {
        // Only DORBENOR_SPACE invitations use the in-place dialog; all others open a separate screen
        // whose result goes to the launcher.
        if (invitationInfo.presentation == ConversationPresentation.DORBENOR_SPACE) {
            val context = fragment.requireContext()

            showInvitationDialog(
                context,
                conversationId = invitationInfo.id, invitationInfo, invitationText
            )
        } else {
            showInvitationActivity(fragment, launcher, invitationInfo, companyConnectionSettingDTO)
        }
    }

    fun hide() {
        invitationDialog?.dismiss()
        invitationDialog = null
    }

    private fun showInvitationActivity(
        fragment: Fragment,
        launcher: ActivityResultLauncher<Intent>,
        invitationInfo: InvitationInformationDTO,
        connectionSettings: CompanyConnectionSettingDTO?
    ) {
        // requireContext() throws if the fragment is not attached, so this must be called while
        // the fragment is attached.
        val context = fragment.requireContext()
        launcher.launch(
            CommunicationInvitationActivity.newIntent(
                context,
                invitationInfo,
                connectionSettings
            )
        )
    }

    private fun showInvitationDialog(
        context: Context,
        conversationId: String,
        invitationInfo: InvitationInformationDTO,
        invitationText: String
    ) {
        // Any dialog stored earlier is overwritten without being dismissed here.
        invitationDialog = createInvitationDialog(context, conversationId, invitationInfo, invitationText)
        invitationDialog!!.show()
    }

    /**
     * Left open so subclasses can build a different dialog. The positive action is not attached
     * here; it is wired in onShow.
     */
    open fun createInvitationDialog(
        context: Context, conversationId: String, invitationInfo: InvitationInformationDTO, invitationText: String
    ) = MaterialDialog(context)
        .title(text = invitationInfo.title)
        .message(text = invitationText.fromHTML())
        .positiveButton(R.string.accept)
        .negativeButton(R.string.reject) {
            // An input field exists only when a password is required. Without one, the field
            // lookup throws, and the password passed on becomes null.
            val password = try {
                it.getInputField().text.toString()
            } catch (e: Exception) {
                null
            }
            notifyRejectClick(conversationId, invitationInfo.token, password)
        }
        .onDismiss { notifyInviteCancel(conversationId) }
        .onShow { dialog ->
            dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            // Adding the input here also sets the positive action to deliver the typed text.
            // allowEmpty = false keeps that button disabled until something is entered.
            if (invitationInfo.passwordRequired) {
                // The entered password is passed on when the positive button is pressed
                dialog.input(hintRes = R.string.tan_required, inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, allowEmpty = false) { _, input ->
                    notifyAcceptClick(invitationInfo, input.toString())
                }.getInputLayout().setBoxBackgroundColor(Color.WHITE)
            } else {
                // Used only when no password is needed. Accept is then reported with a null
                // password.
                dialog.positiveButton { notifyAcceptClick(invitationInfo) }
            }
        }

    private fun notifyInviteCancel(conversationId: String) {
        hide()
        eventListener?.onCancelInvite(conversationId)
    }

    /**
     * The password defaults to null, which is the no-password case.
     */
    private fun notifyAcceptClick(invitationInfo: InvitationInformationDTO, password: String? = null) {
        hide()
        eventListener?.onAcceptInvite(invitationInfo, password)
    }

    private fun notifyRejectClick(conversationId: String, token: String, password: String?) {
        hide()
        eventListener?.onRejectInvite(conversationId, token, password)
    }

    /**
     * The host implements this interface to receive the three outcomes. The conversation id and
     * token let it act on the invitation that was shown.
     */
    interface EventListener {
        fun onCancelInvite(conversationId: String)
        fun onAcceptInvite(invitationInfo: InvitationInformationDTO, password: String?)
        fun onRejectInvite(conversationId: String, token: String, password: String?)
    }

    companion object
}
