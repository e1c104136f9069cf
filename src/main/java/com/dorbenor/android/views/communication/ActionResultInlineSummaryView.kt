/*
 * Renders a task's requested actions as an inline summary inside stepsContainer. populate clears
 * the container, takes the leading actions from the helper's status, and adds one titled step row
 * for each. The exception is a signature-enabled END action on a subtask message, which gets a
 * signer breakdown instead. That breakdown is built from the end step's results once its async
 * call succeeds, on the main thread. When a company is set, step rows take its interaction color.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getSigners
import com.dorbenor.shared.clients.extensions.getTitleText
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignature
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignatureSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.signing.Signer
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

class ActionResultInlineSummaryView(
  context: Context,
  actionResultMessage: ActionResultMessageDTO,
  task: Task,
  company: Company?,
  actionTaskHelper: ReadOnlyExtendedActionTaskHelper,
  i18NHelper: I18NHelper
) : BaseInlineActionResultView(context, actionResultMessage, task, company, actionTaskHelper, i18NHelper) {

  override fun shouldRenderEmptyStep(): Boolean = false

  override fun getLayoutResourceId(): Int = R.layout.layout_inline_summary_view

  override fun getTitle(): String = actionTaskHelper.request.getTitleText()

  override fun populate() {
    // Clearing first keeps a repeated populate call from stacking duplicate rows onto earlier
    // ones.
    stepsContainer.removeAllViews()
    var actions: List<RequestedAction> = actionTaskHelper.getStatus().actions
    // Only the leading actions are kept: with 7 actions and a limit of 5, actions 0 to 4 are shown
    // and the last two are dropped.
    if (actions.size > MAX_ITEMS_SHOWN) {
      actions = actions.subList(0, MAX_ITEMS_SHOWN)
    }
    for (action in actions) {
      // signature end steps of subtasks list every signer's status instead of a plain step
      if (action.actionType == RequestedActionType.END && action.isSignatureEnabled() && actionResultMessage.isSubtask) {
        // These rows are added inside the end step's callback, not here, so where they land among
        // the plain step rows depends on when that callback runs.
        renderSignatureStatus(actionTaskHelper)
      } else {
        val stepView = getStepView(action.stepTitle)
        stepsContainer.addView(stepView)
      }
    }
  }

  /**
   * The end step is resolved asynchronously. On success, a divider, a heading with the all-signed
   * state, and one row per signer are appended to stepsContainer. On failure the error is only
   * logged and nothing is added.
   */
  fun renderSignatureStatus(actionTaskHelper: ExtendedActionTaskHelper) {
    actionTaskHelper.endStep
      .execute({ action: RequestedAction ->
        HandlerUtil.runOnMainThread {
          // The end step's results are looked up by the action key and read as a composed
          // attribute that holds the signers and their signatures.
          val endStepResults = actionTaskHelper.results
            .getAttribute(action.key) as BaseComposedAttribute
          val signers: List<Signer> = endStepResults.getSigners()
          // The overall state is computed before any rows are drawn, so the heading can show
          // whether everyone has signed.
          val allSigned = allSigned(endStepResults, signers)
          MultisignTaskMsgViewHelper.renderDivider(context, stepsContainer)
          MultisignTaskMsgViewHelper.renderSignatureStepHeading(
            context, action.stepTitle, allSigned,
            stepsContainer, company
          )
          // Each signer counts as signed exactly when a participant signature keyed by their id
          // exists in the results, the same test allSigned uses.
          for (signer in signers) {
            val signature: UserSignature? = endStepResults.get(
                UserSignatureSchema.getParticipantSignature(signer.id!!)
              )
            MultisignTaskMsgViewHelper.renderSignerStatus(
              context, signer, signature != null,
              stepsContainer, company
            )
          }
        }
      }, { ex: Throwable -> ex.log() })
  }

  /**
   * Builds one summary row. If a company is set, the icon is tinted and its background is rebuilt
   * from the existing GradientDrawable in the company's style.
   */
  fun getStepView(title: String): View {
    val layoutInflater = LayoutInflater.from(context)
    val view: View = layoutInflater.inflate(R.layout.layout_inline_summary_step, null)
    val titleTextView: TextView = view.findViewById(R.id.tv_step_title)
    val stepImageView: ImageView = view.findViewById(R.id.iv_step_icon)
    if (company != null) {
      stepImageView.applyTint(company!!.getInteractionColor())
      stepImageView.setBackground(
        getStepImageBgDrawable(stepImageView.getBackground() as GradientDrawable, company!!)
      )
    }
    titleTextView.text = title
    return view
  }

  /**
   * Returns false at the first signer without a signature and true otherwise, so an empty signer
   * list yields true. With three signers where only the second is unsigned, the loop stops at the
   * second and never checks the third.
   */
  fun allSigned(endStepResults: BaseComposedAttribute, signers: List<Signer>): Boolean {
    for (signer in signers) {
      val signature: UserSignature? = endStepResults.get(
          UserSignatureSchema.getParticipantSignature(signer.id!!)
        )
      if (signature == null) {
        return false
      }
    }
    return true
  }
}
