/*
 * Shows an HTML-type request action in summary form. After the base rendering, it adds the field
 * description and then a layout inflated from the HTML summary resource to the attribute
 * container.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionSummaryHtmlView(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        isEditAllowed: Boolean) :
        BaseRequestActionSummaryView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed) {

    override fun renderSummary(requestedAction: RequestedAction, dynamicType: DynamicType<*>, result: Any?) {
        super.renderSummary(requestedAction, dynamicType, result)
        // The result is not read here, and the description and layout are added whatever the
        // result or the type's hidden flag.
        renderFieldDescription(binding.attributeContainer, dynamicType)
        // Inflating with attachToRoot false takes layout params from this view and leaves the
        // attachment to the container's addView.
        binding.attributeContainer.addView(LayoutInflater.from(context).inflate(R.layout.layout_request_action_html_summary, this, false))
    }
}
