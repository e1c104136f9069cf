/*
 * Shows an inline note for an HTML summary step. populate clears the container and checks the
 * first action's "html-summary" parameter. Only when it is the string "true" does it render one
 * section, built from a localized template and the step title. Otherwise the container stays
 * empty.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getTitleText

import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

class InlineActionResultHtmlView : BaseInlineActionResultView {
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

        val action = actionTaskHelper.getStatus().actions.first()

        // The comparison is exact, so "TRUE", "1" or a missing parameter all count as false.
        val isHtmlSummary = action.actionParameters["html-summary"] == "true"

        if (isHtmlSummary) {
            // String.format puts the action's step title into the localized description template.
            val htmlSummaryIsRendered = String.format(
                context.getString(R.string.inline_html_step_summary_desc),
                action.stepTitle
            )
            renderSection(htmlSummaryIsRendered)
        }
    }

    override fun getTitle(): String {
        return actionTaskHelper.request.getTitleText()
    }

    override fun shouldRenderEmptyStep(): Boolean {
        // Returns false here, whereas the decision and document views return true.
        return false
    }
}
