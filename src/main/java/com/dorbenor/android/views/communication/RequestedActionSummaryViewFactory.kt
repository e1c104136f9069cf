/*
 * Chooses a summary view from the response type the helper reports, then from the action's
 * template and actionType. Composition types check template "amount" first, then DECISION and
 * IDENT, and otherwise use a composed view. Value types check DOCUMENT, SIGNATURE and HTML, and
 * otherwise use a basic item view. Any other response type, including null, falls through to null,
 * and the elvis throws NotImplementedError naming the class and template. Callers handle the
 * result only through SummaryView.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.View
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

/**
 * This factory is used as mapping between responseType definitions and Summary-View creation and require checks.
 */
object RequestedActionSummaryViewFactory {

    /**
     * Every branch's view is returned as this type, so each one must implement bind and
     * setEditClickListener.
     */
    interface SummaryView {
        fun bind()
        fun setEditClickListener(listener: View.OnClickListener)
    }

    /**
     * Throws [NotImplementedError] if a renderer is still missing.
     * @param isEditAllowed if false, the edit button is not shown in the summary view.
     */
    fun get(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        isEditAllowed: Boolean,
    ): SummaryView {
        // This may be null, and then the outer else yields null. The error message then prints
        // null for the class.
        val responseType = actionTaskHelper.getResponseType(requestedAction)
        return (when (responseType) {
            is DynamicCompositionType<*> -> when {
                // Order matters: a composition action with template "amount" gets the amount view
                // even when its actionType is DECISION or IDENT.
                requestedAction.template == "amount" -> {
                    RequestActionSummaryAmountItemView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed)
                }
                requestedAction.actionType == RequestedActionType.DECISION -> RequestActionSummaryDecisionItemView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed)
                // Identification summaries always get false for edit permission, whatever
                // isEditAllowed holds.
                requestedAction.actionType == RequestedActionType.IDENT -> RequestActionIdentificationSummaryView(context, company, requestedAction, actionTaskHelper, i18NHelper, false)
                else -> RequestActionComposedSummaryView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed)
            }
            is DynamicValueType<*> -> when(requestedAction.actionType) {
                // For value types only actionType picks the view; the template is not checked in
                // this branch.
                RequestedActionType.DOCUMENT -> RequestActionSummaryDocItemView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed)
                RequestedActionType.SIGNATURE -> RequestActionSummarySignatureView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed)
                RequestedActionType.HTML -> {
                    // Only the exact string "true" shows the HTML summary. A missing parameter is
                    // null, which never equals "true", so an empty view is used.
                    val showHtmlSummary = requestedAction.actionParameters["html-summary"]
                    if (showHtmlSummary.equals("true")) {
                        RequestActionSummaryHtmlView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed)
                    } else {
                        // The empty view receives only the context and none of the action data.
                        RequestActionSummaryEmptyView(context)
                    }
                }
                else -> RequestActionSummaryBasicItemView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed)
            }
            else -> null
        } ?: throw NotImplementedError("RequestedActionSummaryViewFactory does not handle responseType: ${responseType?.javaClass} template: ${requestedAction.template}"))
    }
}
