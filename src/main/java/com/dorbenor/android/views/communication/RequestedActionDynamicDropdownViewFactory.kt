/*
 * Makes a dropdown editor for one dynamic attribute, choosing by display hint. A "SINGLE_SELECT"
 * hint gives a single-select view, and every other hint set gives a multi-select view. The same
 * listener goes to both.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

object RequestedActionDynamicDropdownViewFactory {

    fun get(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        dynamicType: DynamicType<*>,
        value: Any?,
        pathToAttribute: List<String>,
        eventListener: EventListener?,
    ): BaseRequestActionEditView = when {
        // The cast expects a ComposedAttribute for single select; null passes, but any other
        // non-null value throws ClassCastException.
        dynamicType.displayHints.contains("SINGLE_SELECT") ->
            RequestActionSingleSelectDynamicDropdownView(
                context = context,
                company = company,
                requestedAction = requestedAction,
                dynamicType = dynamicType,
                value = value as ComposedAttribute?,
                pathToAttribute = pathToAttribute,
                actionTaskHelper = actionTaskHelper,
                eventListener = eventListener,
            )
        else ->
            RequestActionMultiSelectDynamicDropdownView(
                context = context,
                company = company,
                requestedAction = requestedAction,
                dynamicType = dynamicType,
                value = value as List<*>?,
                pathToAttribute = pathToAttribute,
                actionTaskHelper = actionTaskHelper,
                eventListener = eventListener,
            )
    }

    /**
     * Both dropdown kinds report the selection as a list of composed attributes, or null.
     */
    interface EventListener {
        fun onDynamicDropdownValueChanged(responseType: DynamicType<*>, value: List<ComposedAttribute>?)
    }
}
