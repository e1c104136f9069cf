/*
 * Inline action-result view that shows only a title read from the action request, using the
 * summary layout. It does not render an empty step and adds no content in populate. All
 * constructor arguments go straight to BaseInlineActionResultView, which holds the helper that
 * getTitle reads.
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

class EmptyInlineActionResultView(
    context: Context,
    actionResultMessage: ActionResultMessageDTO,
    task: Task,
    company: Company?,
    actionTaskHelper: ReadOnlyExtendedActionTaskHelper,
    i18NHelper: I18NHelper
) : BaseInlineActionResultView(context, actionResultMessage, task, company, actionTaskHelper, i18NHelper) {
    override fun getTitle(): String {
        return actionTaskHelper.request.getTitleText()
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.layout_inline_summary_view
    }

    override fun shouldRenderEmptyStep(): Boolean {
        return false
    }

    /**
     * Left empty: nothing beyond the title is filled in.
     */
    override fun populate() {

    }

}
