/*
 * Builds a read-only summary of a multi-sign action result inside a vertical container: looking up
 * the result message by `resultId` starts everything, and nothing is drawn if that lookup fails. A
 * read-only task helper is created from the message and executed asynchronously. When it succeeds,
 * the main thread first appends one row per action step and then requests the end step. Once that
 * end step arrives, another main-thread pass appends a divider, a signature heading and one status
 * row per signer. Failures in either asynchronous call are only logged, so the view may stay
 * partly or fully empty.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getSigners
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignatureSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.signing.Signer
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class InlineMultisignTaskView(
    context: Context,
    val resultId: String,
    val conversationHelper: ExtendedConversationHelper,
    val company: Company?
) : LinearLayout(context) {
    /**
     * Inflating attaches the layout to this view, and every later row is appended to this inner
     * container in call order.
     */
    val container = LayoutInflater.from(context)
        .inflate(R.layout.layout_multisign_task_view, this)
        .findViewById<LinearLayout>(R.id.container)

    init {
        populate()
    }

    /**
     * A missing message yields an empty view; the helper's success callback receives the task
     * helper, and its failure callback only logs.
     */
    private fun populate() {
        conversationHelper.messageState
            .getMessageOrNull(resultId)
            ?.let { message ->
                conversationHelper.createReadOnlyTaskHelper(message as ActionResultMessageDTO)
                    .execute({
                        // The helper may call back off the UI thread, and views can only be added
                        // on the main thread, so both renders are posted there in this order.
                        HandlerUtil.runOnMainThread {
                            renderActions(it)
                            renderSignatureStatus(it)
                        }
                    }) { it.log() } // Ignore failure, if action result cannot be read for multi-sign messages
            }
    }


    /**
     * The end step is fetched asynchronously, so its rows always land below the step rows added by
     * `renderActions`. Its key selects the composed attribute that holds one signature entry per
     * signer id.
     */
    private fun renderSignatureStatus(actionTaskHelper: ExtendedActionTaskHelper) {
        actionTaskHelper.endStep.execute({
            val key = it.key
            HandlerUtil.runOnMainThread {
                val endStepResults =
                    actionTaskHelper.results.getAttribute(key) as BaseComposedAttribute
                with(endStepResults) {
                    val signers = getSigners()
                    // With three signers and two signatures present, `allSigned` is false, so the
                    // heading is drawn as not complete and the rows show two signed and one
                    // unsigned.
                    val allSigned = allSigned(this, signers)
                    MultisignTaskMsgViewHelper.renderDivider(context, container)
                    MultisignTaskMsgViewHelper.renderSignatureStepHeading(
                        context,
                        it.stepTitle,
                        allSigned,
                        container,
                        company
                    )
                    signers.forEach { signer ->
                        val signature =
                            get(UserSignatureSchema.getParticipantSignature(signer.id!!))
                        MultisignTaskMsgViewHelper.renderSignerStatus(
                            context,
                            signer,
                            signature != null,
                            container,
                            company
                        )
                    }
                }
            }
        }) { it.log() }
    }

    /**
     * Only the step titles are shown. An END step is skipped when signing is disabled for it,
     * because its signatures are rendered separately.
     */
    private fun renderActions(actionTaskHelper: ExtendedActionTaskHelper) {
        actionTaskHelper.getStatus().actions.forEach { step ->
            if (step.actionType == RequestedActionType.END && !step.isSignatureEnabled()) {
                return@forEach
            }
            container.addView(getStepView(step.stepTitle))
        }
    }

    /**
     * This is true only when every signer has a non-null signature entry; it is also true for an
     * empty signer list.
     */
    private fun allSigned(endStepResults: BaseComposedAttribute, signers: List<Signer>): Boolean =
        signers.all { endStepResults[UserSignatureSchema.getParticipantSignature(it.id!!)] != null }

    private fun getStepView(title: String?): View {
        // With a null root, the row is not attached to any parent, and the layout parameters from
        // the root of the row layout are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_inline_summary_step, null)
        val titleView = view.findViewById<TextView>(R.id.tv_step_title)
        val iconView = view.findViewById<ImageView>(R.id.iv_step_icon)
        // Without a company, the icon keeps its default tint and background.
        company?.let {
            iconView.applyTint(it.getInteractionColor())
            iconView.background = null
        }
        titleView.text = title
        return view
    }
}
