/*
 * Builds edit views for single-value attribute types. getValueTypeView checks display hints first,
 * in the order MULTI_SELECT, DROPDOWN, SINGLE_SELECT. Without a hint it switches on the value
 * type: DATE, TIME, BOOLEAN, or a primitive view for anything else. get calls it, requires a
 * RequestActionEditValueTypeView or throws NotImplementedError, and then attaches the listener.
 * Only the primitive view also gets a resend-SMS presenter, built on a use case fetched lazily
 * once.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.View
import com.dorbenor.android.presenters.communication.RequestActionReSendSmsPresenter
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import com.dorbenor.shared.clients.extensions.getFormattedFieldDesc
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

object RequestedActionValueTypeViewFactory {

    /**
     * onInputValueChanged ties the response type and value to the same T. It also reports whether
     * the change came from user interaction.
     */
    interface EventListener{
        fun <T> onInputValueChanged(
            responseType: DynamicType<out T>,
            value: T?,
            hadUserInteraction: Boolean,
        )
        fun onUpdatePhoneNumberClick()
    }

    /**
     * Fetched from DIContainer on first access, then reused by every primitive view. Kotlin's
     * default lazy is synchronized, so the fetch runs at most once.
     */
    val resendTaskSMSUseCase: ResendTaskSMSUseCase by lazy {
        DIContainer.resendTaskSMSUseCase
    }

    @Throws(NotImplementedError::class)
    fun get(
        context: Context,
        company: Company?,
        requestAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        dynamicValueType: DynamicValueType<*>,
        value: Any?,
        pathToAttribute: List<String>,
        eventListener: EventListener?
    ): RequestActionEditValueTypeView<*> {
        // getValueTypeView never returns null, so this error fires only when the built view is not
        // a RequestActionEditValueTypeView.
        val view = getValueTypeView(
                context, company, requestAction, actionTaskHelper, dynamicValueType, value, pathToAttribute
            ) as? RequestActionEditValueTypeView<*>
            ?: throw NotImplementedError("RequestedActionValueTypeViewFactory cannot render view for responseType: ${dynamicValueType.javaClass} ")
        // Attached after construction, so nothing can reach the listener while the view is being
        // built.
        view.eventListener = eventListener
        return view
    }

    fun <T> getValueTypeView(
        context: Context,
        company: Company?,
        requestAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        dynamicValueType: DynamicValueType<out T>,
        value: T?,
        pathToAttribute: List<String>,
    ): View = dynamicValueType.displayHints.let { displayHints ->
        when {
            // A hint wins over the value type: a DATE hinted DROPDOWN becomes a spinner. Hints are
            // checked in order, so MULTI_SELECT plus DROPDOWN gives the checkbox list.
            displayHints.contains("MULTI_SELECT") -> RequestActionEditCheckboxListView(
                context,
                company,
                dynamicValueType,
                value,
                pathToAttribute,
            )
            displayHints.contains("DROPDOWN") -> RequestActionEditSpinnerView(
                context,
                company,
                dynamicValueType,
                value,
                pathToAttribute,
            )
            displayHints.contains("SINGLE_SELECT") -> RequestActionEditRadioListView(
                context,
                company,
                dynamicValueType,
                value,
                pathToAttribute,
            )
            else -> when (dynamicValueType.valueType) {
                AttributeValueType.DATE -> RequestActionEditDateDialogView(
                    context, company, dynamicValueType, value, pathToAttribute
                )
                AttributeValueType.TIME -> RequestActionEditTimeDialogView(
                    context,
                    company,
                    dynamicValueType,
                    value,
                    pathToAttribute,
                )
                // Only the boolean view gets a description from getFormattedFieldDesc. Every value
                // type not matched here goes to the primitive view, which gets a new presenter on
                // each call that shares the one use case.
                AttributeValueType.BOOLEAN -> RequestActionEditBooleanView(
                    context,
                    company,
                    dynamicValueType.getFormattedFieldDesc(),
                    dynamicValueType,
                    value,
                    pathToAttribute,
                )
                else -> RequestActionEditPrimitiveView(
                    context,
                    company,
                    dynamicValueType,
                    value,
                    pathToAttribute,
                    RequestActionReSendSmsPresenter(
                        resendTaskSMSUseCase,
                        requestAction,
                        actionTaskHelper
                    )
                )
            }
        }
    }
}
