/*
 * Shows an inline summary of a decision step's result. populate clears the steps container,
 * resolves the prefilled response type of the task's first action, and passes that type and its
 * stored result to renderSummary. renderSummary reads the chosen option key and the accepted flag
 * from the composed result, and gets the button text from getDecisionButtonText. It then hands off
 * to the single-option or multiple-option renderer, depending on how many options the action
 * offers.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getTitleText
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOptionsHelper
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

class InlineActionResultDecisionView : BaseInlineActionResultView {
    constructor(
        context: Context,
        actionResultMessage: ActionResultMessageDTO,
        task: Task,
        company: Company?,
        actionTaskHelper: ReadOnlyExtendedActionTaskHelper,
        i18NHelper: I18NHelper
    ) : super(context, actionResultMessage, task, company, actionTaskHelper, i18NHelper)

    override fun getLayoutResourceId(): Int {
        return R.layout.layout_inline_summary_view
    }

    override fun populate() {
        // Clearing first keeps a repeated populate from adding a second summary below the first.
        stepsContainer.removeAllViews()

        // Only the first action of the task status is summarized, and first() throws if the
        // actions list is empty.
        val action = actionTaskHelper.getStatus().actions.first()
        // execute takes a success callback and an error callback. On success, the stored result is
        // looked up by the resolved type itself. On error, the failure is only logged and the
        // container stays empty.
        actionTaskHelper.getPreFilledResponseTypeByKey(action.key).execute({
            renderSummary(action, it!!, actionTaskHelper.results[it])
        }, {
            it.log()
        })
    }

    override fun getTitle(): String {
        return actionTaskHelper.request.getTitleText()
    }

    fun renderSummary(
        requestedAction: RequestedAction,
        dynamicType: DynamicType<*>,
        result: Any?
    ) {
        // Render header title
        result?.let {
            // Nothing is rendered when the result is null, is not a ComposedAttribute, or is an
            // empty composed attribute.
            if (it is ComposedAttribute) {
                if (!it.isEmpty) {
                    dynamicType.fieldDescription?.let { renderSection(it) }

                    val allOptions = DecisionOptionsHelper.run { requestedAction.actionParameters.toOptionsList() }
                    // Options are matched by key, so if no option's key equals the stored
                    // selection, selectedOption is null.
                    val selectedOption =
                        allOptions.firstOrNull { option ->
                            option.key == it[DecisionResponseSchema.SELECTED_OPTION]
                        }
                    val decisionButtonText = getDecisionButtonText(
                        requestedAction,
                        it[DecisionResponseSchema.ACCEPTED]!!
                    )
                    // With exactly one offered option, the single renderer is used, and it draws
                    // nothing when no option matched. With two or more options, the multiple
                    // renderer is used, and it still draws the button text.
                    if (allOptions.size == 1) {
                        renderSingleDecisionSummary(selectedOption, decisionButtonText)
                    } else {
                        renderMultipleDecisionSummary(selectedOption, decisionButtonText)
                    }
                }
            }
        }
    }

    fun getDecisionButtonText(
        requestedAction: RequestedAction,
        isAccepted: Boolean
    ): String {
        // The accepted flag decides which action parameter may hold custom text: true reads
        // "accept" and false reads "decline".
        val keyName = if (isAccepted) {
            "accept"
        } else {
            "decline"
        }
        val actionParameter = requestedAction.actionParameters[keyName]
        // A missing or blank parameter falls back to a string resource: the accept label when
        // accepted, otherwise the cancel label.
        if (actionParameter.isNullOrBlank()) {
            return if (isAccepted) {
                ResourceHelper.get(R.string.accept)!!
            } else {
                ResourceHelper.get(com.dorbenor.android.camera.R.string.cancel)!!
            }
        }
        return actionParameter
    }

    fun renderSingleDecisionSummary(selectedOption: DecisionOption?, descText: String) {
        selectedOption?.let {
            if (it.type == DecisionOption.DecisionOptionType.DOCUMENT) {
                val docId = it.documentId!!
                displaySingleDocument(docId)
                renderPrimitiveValue(null, descText)
            } else {
                renderPrimitiveValue(it.title, descText)
            }
        }
    }

    fun renderMultipleDecisionSummary(selectedOption: DecisionOption?, descText: String) {
        // For a document option, selectedText stays null, so the document is shown with only the
        // button text. This matches what the single renderer draws.
        var selectedText: String? = null
        selectedOption?.let {
            if (it.type == DecisionOption.DecisionOptionType.DOCUMENT) {
                val docId = it.documentId!!
                displaySingleDocument(docId)
            } else {
                selectedText = it.title
            }
        }
        renderPrimitiveValue(selectedText, descText)
    }

    override fun shouldRenderEmptyStep(): Boolean {
        return true
    }
}
