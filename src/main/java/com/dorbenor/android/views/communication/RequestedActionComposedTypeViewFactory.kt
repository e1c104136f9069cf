/*
 * Makes the editor view for one composed (multi-field) attribute of a requested action. The choice
 * depends only on the type's display hints. An "AMOUNT" hint gives an amount editor, built with
 * the type's formatted field description. Any other hint set, empty included, gives a general
 * composition wrapper that also gets the dynamic dropdown listener. Both kinds get the same
 * composed-value listener before return.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFormattedFieldDesc

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

object RequestedActionComposedTypeViewFactory {

    /**
     * Passes every argument unchanged to getWrapperView, so both entry points return the same view
     * for the same input.
     */
    fun get(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        dynamicCompositionType: DynamicCompositionType<*>,
        value: ComposedAttribute?,
        pathToAttribute: List<String>,
        eventListener: EventListener?,
        dynDropdownListener: RequestedActionDynamicDropdownViewFactory.EventListener?,
    ): RequestActionComposedTypeView {
        return getWrapperView(
            context,
            company,
            requestedAction,
            actionTaskHelper,
            i18NHelper,
            dynamicCompositionType,
            value,
            pathToAttribute,
            eventListener,
            dynDropdownListener,
        )
    }

    fun getWrapperView(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        dynamicCompositionType: DynamicCompositionType<*>,
        value: ComposedAttribute?,
        pathToAttribute: List<String>,
        eventListener: EventListener?,
        dynDropdownListener: RequestedActionDynamicDropdownViewFactory.EventListener?,
    ): RequestActionComposedTypeView {
        val hint = dynamicCompositionType.displayHints
        // Example: hints containing "AMOUNT" give RequestActionEditAmountView, and
        // dynDropdownListener is not passed to it; hints without it give
        // RequestActionCompositionWrapperView.
        val responseView: RequestActionComposedTypeView = if (hint.contains("AMOUNT")) {
            RequestActionEditAmountView(
                context = context,
                company = company,
                fieldDescription = dynamicCompositionType.getFormattedFieldDesc(),
                dynamicCompositionType = dynamicCompositionType,
                pathToAttribute = pathToAttribute,
                value = value,
                i18NHelper = i18NHelper,
                actionTaskHelper = actionTaskHelper,
                requestedAction = requestedAction,
            )
        } else {
            RequestActionCompositionWrapperView(
                context = context,
                company = company,
                requestedAction = requestedAction,
                dynamicCompositionType = dynamicCompositionType,
                value = value,
                pathToAttribute = pathToAttribute,
                i18NHelper = i18NHelper,
                actionTaskHelper = actionTaskHelper,
            ).apply {
                // Only the wrapper view gets the dropdown listener, because only that branch can
                // host dropdown children.
                dynamicDropdownEventListener = dynDropdownListener
            }
        }
        // Set after construction on whichever view was chosen; a null listener leaves the view
        // without a change callback.
        responseView.eventListener = eventListener
        return responseView
    }

    /**
     * Receives changes to a composed value and a request to update the phone number from the
     * composed views built here.
     */
    interface EventListener {
        /**
         * The value may be null, and hadUserInteraction separates user edits from changes made
         * without the user.
         */
        fun onInputValueChanged(responseType: DynamicCompositionType<*>, value: ComposedAttribute?, hadUserInteraction: Boolean)
        fun onUpdatePhoneNumberClick()
    }
}
