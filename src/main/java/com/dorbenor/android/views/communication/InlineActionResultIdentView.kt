/*
 * Renders the outcome of an identification action as a single status row inside the inline result
 * view. populate clears stepsContainer, takes the first requested action from the helper's status
 * and resolves its prefilled response type through execute, which takes a success callback and an
 * error callback. On success, that type is the key into the helper's results, and the value found
 * there goes to renderSummary. Errors are only logged. renderSummary chooses a success or failure
 * row from the value under IdentResultSchema.SUCCESSFUL, and both render methods inflate the same
 * row layout into stepsContainer with their own icon, tint and text.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getTitleText
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.IdentResultSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

class InlineActionResultIdentView(context: Context, actionResultMessage: ActionResultMessageDTO, task: Task, company: Company?, actionTaskHelper: ReadOnlyExtendedActionTaskHelper, i18NHelper: I18NHelper):
    BaseInlineActionResultView(context, actionResultMessage, task, company, actionTaskHelper, i18NHelper) {

    override fun getLayoutResourceId(): Int = R.layout.layout_inline_summary_view

    override fun populate() {
        // Clearing first keeps a repeated populate call from stacking a second status row under
        // the first.
        stepsContainer.removeAllViews()
        // first() throws NoSuchElementException if the status holds no actions.
        val requestedAction = actionTaskHelper.getStatus().actions.first()
        actionTaskHelper.getPreFilledResponseTypeByKey(requestedAction.key).execute({ dynamicType ->
            val composedResult = actionTaskHelper.results
            // The !! throws NullPointerException if the success callback delivers a null type.
            val identResult = composedResult.get(dynamicType!!)
            renderSummary(identResult)
        }, {
            log(it)
        })
    }

    override fun getTitle(): String = actionTaskHelper.request.getTitleText()

    override fun shouldRenderEmptyStep(): Boolean {
        return true
    }

    fun renderSummary(result: Any?) {
        // Only a ComposedAttribute adds a row; null or any other result type leaves the container
        // empty.
        when (result) {
            is ComposedAttribute -> {
                // An empty attribute adds no row.
                if (result.isEmpty) {
                    // No success or failure is possible
                } else {
                    // The safe cast gives null for a missing or non-Boolean value, and only true
                    // counts as success, so null and false both render the failure row.
                    val isSuccessful = result.get(IdentResultSchema.SUCCESSFUL) as? Boolean
                    if (isSuccessful != true) {
                        renderIdentificationFailureView()
                    } else {
                        renderIdentificationSuccessView()
                    }
                }
            }
        }
    }

    fun renderIdentificationSuccessView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_inline_summary_ident_view, stepsContainer, false)
        val successDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_circle_filled)

        // The !! fails fast if the inflated layout lacks the icon view; the text view lookup below
        // has no such check.
        val iconView = view.findViewById<ImageView>(R.id.iv_status_icon)!!
        // Uses the company's interaction color when a company is given and falls back to the app's
        // interaction color when it is null.
        iconView.applyTint(company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.interaction))
        iconView.setImageDrawable(successDrawable)

        val textView = view.findViewById<TextView>(R.id.tv_status_text)
        // The exclamation mark is appended in code, so it appears the same in every translation of
        // the string.
        textView.text = resources.getString(R.string.ident_successful_nect_title) + "!"
        stepsContainer.addView(view)
    }

    fun renderIdentificationFailureView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_inline_summary_ident_view, stepsContainer, false)
        val failureDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear_circle_filled)

        val iconView = view.findViewById<ImageView>(R.id.iv_status_icon)!!
        // The failure row always uses a fixed translucent black tint and ignores the company
        // color.
        iconView.applyTint(ResourceHelper.getColor(R.color.black_translucent_97))
        iconView.setImageDrawable(failureDrawable)

        val textView = view.findViewById<TextView>(R.id.tv_status_text)
        textView.text = resources.getString(R.string.ident_failed_nect_title) + "!"
        stepsContainer.addView(view)
    }

}
