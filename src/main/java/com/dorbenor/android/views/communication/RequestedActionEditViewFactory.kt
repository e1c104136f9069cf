/*
 * Turns one requested action into its stepper page view in two steps. First it takes the action's
 * response type from the helper; a composition type or a value type picks a group. Then the action
 * type picks a view inside that group, with a generic editor for any action type not listed. Views
 * that have a presenter get a new presenter on each call, built from the same company, message,
 * action, helper and i18n helper. Any other response type throws NotImplementedError, and every
 * returned view has the given listener set.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.android.presenters.communication.RequestActionDecisionPresenter
import com.dorbenor.android.presenters.communication.RequestActionEditDocPresenter
import com.dorbenor.android.presenters.communication.RequestActionIdentViewPresenter
import com.dorbenor.android.presenters.communication.RequestActionSignaturePresenter
import com.dorbenor.android.presenters.communication.RequestActionWebPresenter
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

object RequestedActionEditViewFactory {

    fun get(
        context: Context,
        company: Company?,
        requestActionMessageDTO: RequestActionMessageDTO,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        eventListener: EventListener?,
    ): RequestActionEditDynamicTypeView {
        // Can be null, as the null-safe access in the error message shows; null matches neither
        // `is` branch and ends in the else.
        val responseType = actionTaskHelper.getResponseType(requestedAction)
        val editElement: RequestActionEditDynamicTypeView? = when (responseType) {
            is DynamicCompositionType<*> -> when (requestedAction.actionType) {
                // Only composition responses reach these three; for example, a DECISION action
                // whose response is a value type gets RequestActionEditItemContainer, not a
                // decision view.
                RequestedActionType.DECISION -> RequestActionDecisionView(
                    context = context,
                    presenter = RequestActionDecisionPresenter(
                        company = company,
                        requestActionMessageDTO = requestActionMessageDTO,
                        requestedAction = requestedAction,
                        actionTaskHelper = actionTaskHelper,
                        i18NHelper = i18NHelper,
                    ),
                )
                RequestedActionType.IDENT -> RequestActionIdentView(
                    context = context,
                    actionTaskHelper = actionTaskHelper,
                    requestedAction = requestedAction,
                    presenter = RequestActionIdentViewPresenter(
                        company = company,
                        requestedAction = requestedAction,
                        requestActionMessageDTO = requestActionMessageDTO,
                        actionTaskHelper = actionTaskHelper,
                        i18NHelper = i18NHelper,
                    ),
                )
                else -> RequestActionEditComposedView(
                    context = context,
                    company = company,
                    requestedAction = requestedAction,
                    actionTaskHelper = actionTaskHelper,
                    i18NHelper = i18NHelper,
                )
            }
            is DynamicValueType<*> -> when (requestedAction.actionType) {
                // DOCUMENT, SIGNATURE and HTML views are chosen only when the response is a value
                // type.
                RequestedActionType.DOCUMENT -> RequestActionEditDocView(
                    context = context,
                    presenter = RequestActionEditDocPresenter(
                        company = company,
                        requestActionMessageDTO = requestActionMessageDTO,
                        requestedAction = requestedAction,
                        actionTaskHelper = actionTaskHelper,
                        i18NHelper = i18NHelper,
                    ),
                )
                RequestedActionType.SIGNATURE ->
                    RequestActionSignatureView(
                        context = context,
                        presenter = RequestActionSignaturePresenter(
                            company = company,
                            requestActionMessageDTO = requestActionMessageDTO,
                            requestedAction = requestedAction,
                            actionTaskHelper = actionTaskHelper,
                            i18NHelper = i18NHelper,
                        ),
                    )
                RequestedActionType.HTML ->
                    RequestActionWebView(
                        context = context,
                        presenter = RequestActionWebPresenter(
                            company = company,
                            requestActionMessageDTO = requestActionMessageDTO,
                            requestedAction = requestedAction,
                            actionTaskHelper = actionTaskHelper,
                            i18NHelper = i18NHelper,
                        ),
                    )
                else -> RequestActionEditItemContainer(
                    context = context,
                    company = company,
                    requestedAction = requestedAction,
                    actionTaskHelper = actionTaskHelper,
                    i18NHelper = i18NHelper,
                )
            }
            else -> null
        }
        // editElement is declared as this type or null, so this only fails for the null from the
        // else branch.
        if (editElement !is RequestActionEditDynamicTypeView) {
            // The message gives the response type's class (or null) and the action template.
            throw NotImplementedError("RequestedActionEditViewFactory does not handle responseType: ${responseType?.javaClass} template: ${requestedAction.template}")
        }
        // Set on every returned view, including ones built with a presenter.
        editElement.eventListener = eventListener
        return editElement
    }

    /**
     * Callbacks from the edit pages to the host that controls the stepper.
     */
    interface EventListener {
        /**
         * Asked by the wizard adapter each time a page becomes visible.
         */
        fun showNextButton()
        /**
         * T ties the reported value to the response type, so a value comes paired with the type it
         * belongs to.
         */
        fun <T> onInputValueChanged(
            requestedAction: RequestedAction,
            responseType: DynamicType<out T>,
            value: T,
            hadUserInteraction: Boolean,
        )
        fun onUpdatePhoneNumberClick()
        /**
         * Lets the host decide whether moving to the next step is allowed.
         */
        fun canGoNextStep(): Boolean
    }
}
