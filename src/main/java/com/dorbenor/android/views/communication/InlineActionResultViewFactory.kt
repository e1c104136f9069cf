/*
 * Chooses which inline action-result view to build for a message. get returns the summary view
 * when hasSummary is set. Otherwise it passes the first requested action to
 * getInlineActionResultView, which dispatches on two keys: the kind of response type the helper
 * resolves for that action, and the action's type. Composition types send DECISION and IDENT to
 * their own views and all other action types to the generic composed view. Value types send
 * DOCUMENT and HTML to their own views and all other action types to an empty view.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

import kotlin.NotImplementedError

object InlineActionResultViewFactory {

    /**
     * With hasSummary true, no response type is resolved, so this path never reaches the
     * NotImplementedError branch.
     */
    fun get(context: Context, company: Company?, message: ActionResultMessageDTO, task: Task, actionTaskHelper: ReadOnlyExtendedActionTaskHelper, i18NHelper: I18NHelper, hasSummary: Boolean): BaseInlineActionResultView {
        return if (hasSummary)
            ActionResultInlineSummaryView(context, message, task, company, actionTaskHelper, i18NHelper)
        else
            getInlineActionResultView(context, company, message, actionTaskHelper.getStatus().actions.first(), task, actionTaskHelper, i18NHelper)
    }

    fun getInlineActionResultView(context: Context, company: Company?, message: ActionResultMessageDTO, requestedAction: RequestedAction, task: Task, actionTaskHelper: ReadOnlyExtendedActionTaskHelper, i18NHelper: I18NHelper): BaseInlineActionResultView {
        // The result may be null, which the final branch handles by throwing.
        val responseType = actionTaskHelper.getResponseType(requestedAction)
        return when (responseType) {
            is DynamicCompositionType<*> -> {
                // For example, an IDENT action whose response type is a composition gets
                // InlineActionResultIdentView. The same IDENT action with a value type falls to
                // EmptyInlineActionResultView.
                when (requestedAction.actionType) {
                    RequestedActionType.DECISION -> InlineActionResultDecisionView(context, message, task, company, actionTaskHelper, i18NHelper)
                    RequestedActionType.IDENT -> InlineActionResultIdentView(context, message, task, company, actionTaskHelper, i18NHelper)
                    else -> InlineActionResultComposedView(context, message, task, company, actionTaskHelper, i18NHelper)
                }
            }
            is DynamicValueType<*> -> {
                // Any response type other than a composition or a value type, including null,
                // throws NotImplementedError naming its class and the action's template.
                when (requestedAction.actionType) {
                    RequestedActionType.DOCUMENT -> InlineActionResultDocumentView(context, message, task, company, actionTaskHelper, i18NHelper)
                    RequestedActionType.HTML -> InlineActionResultHtmlView(context, message, task, company, actionTaskHelper, i18NHelper)
                    else -> EmptyInlineActionResultView(context, message, task, company, actionTaskHelper, i18NHelper)
                }
            }
            else -> throw NotImplementedError("InlineActionResultViewFactory does not handle responseType: ${responseType?.javaClass} template: ${requestedAction.template}")
        }
    }

}
