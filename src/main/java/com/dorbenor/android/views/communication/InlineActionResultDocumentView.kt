/*
 * Shows an inline summary of a document step's result. populate resolves the prefilled response
 * type of the task's first action and passes it, with the stored result, to renderSummary.
 * renderSummary branches on whether the schema is a list or a single value. A single id goes
 * through displaySingleDocument. A list with several ids becomes non-clickable item views, each
 * fetched from documentRepository and appended to stepsContainer.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getTitleText
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

class InlineActionResultDocumentView : BaseInlineActionResultView {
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
        stepsContainer.removeAllViews()

        // As in the decision view, only the first action is summarized, and a failed type lookup
        // is only logged.
        val action = actionTaskHelper.getStatus().actions.first()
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
        result?.let {
            // Schema types other than a list or a single value render nothing.
            when (dynamicType) {
                is DynamicListType<*> -> displayMultipleDocuments(it)
                is DynamicValueType<*> -> renderSingleDocument(it, requestedAction)
                else -> {}
            }
        }
    }

    fun renderSingleDocument(valueAttr: Any?, requestedAction: RequestedAction) {
        // Accepts either a ValueAttribute wrapping the id or the raw String id.
        val docId =
            (valueAttr as? ValueAttribute<String>)?.value ?: valueAttr as String

        // An empty or whitespace-only id draws nothing; for example, "  " trims to empty.
        if (docId.trim().isEmpty()) {
            return
        }
        displaySingleDocument(docId)
    }

    fun displayMultipleDocuments(listAttr: Any?) {
        // Accepts either a ListAttribute of ids or a plain collection of ids.
        val docIds =
            (listAttr as? ListAttribute<String>)?.value ?: (listAttr as Collection<String>)
        if (docIds.isEmpty()) {
            return
        }
        // A single id is shown the same way as a single-value result; two or more ids become
        // compact item views.
        if (docIds.size == 1) {
            displaySingleDocument(docIds.first())
        } else {
            // Ids past MAX_ITEMS_SHOWN are dropped and list order is kept, so only the first
            // MAX_ITEMS_SHOWN ids get item views.
            val items = if (docIds.size > MAX_ITEMS_SHOWN) {
                docIds.toMutableList().subList(0, MAX_ITEMS_SHOWN)
            } else {
                docIds
            }
            items.forEach {
                val doc = documentRepository.fetch(it)
                val docSummaryView = InlineActionResultDocItemView(context, doc)
                stepsContainer.addView(docSummaryView)
            }
        }
    }

    override fun shouldRenderEmptyStep(): Boolean {
        return true
    }
}
