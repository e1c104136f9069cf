/*
 * Summary view that contributes no content of its own. It forwards its construction arguments to
 * BaseRequestActionSummaryView and adds nothing to the attribute container beyond the base
 * rendering and the empty step.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

/**
 * The constructor is protected and the summary is never editable. Rendering always ends in the
 * empty step.
 */
class RequestActionSummaryIdentIemView protected constructor(
    context: Context, company: Company?, requestedAction: RequestedAction,
    actionTaskHelper: ExtendedActionTaskHelper, i18NHelper: I18NHelper
) : BaseRequestActionSummaryView(context, company, requestedAction, actionTaskHelper, i18NHelper, false) {
    override fun renderSummary(requestedAction: RequestedAction, dynamicType: DynamicType<*>, result: Any?) {
        // The result and dynamic type reach only the base rendering, and nothing here reads them.
        super.renderSummary(requestedAction, dynamicType, result)
        renderEmptyStep(binding.attributeContainer)
    }
}
