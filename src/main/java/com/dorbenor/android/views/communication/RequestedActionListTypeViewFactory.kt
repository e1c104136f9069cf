/*
 * Makes the editor view for a list-typed attribute of a requested action. It always returns a
 * RequestActionListView built from the given list type, value and path. Two listeners are wired
 * after construction: one for value changes and one for items added to the list.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

object RequestedActionListTypeViewFactory {

    fun get(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        collectionType: DynamicListType<*>,
        value: List<*>?,
        pathToAttribute: List<String>,
        eventListener: EventListener?,
        onListItemAddedListener: RequestActionListView.EventListener,
    ): BaseRequestActionEditView {
        // The value can be null; the list view receives it as is.
        val responseView = RequestActionListView(
            context = context,
            company = company,
            requestedAction = requestedAction,
            dynamicListType = collectionType,
            value = value,
            pathToAttribute = pathToAttribute,
            i18NHelper = i18NHelper,
            actionTaskHelper = actionTaskHelper,
        )

        // A null eventListener leaves value changes unreported, while onListItemAddedListener is
        // required and always set.
        responseView.eventListener = eventListener
        responseView.onListItemAddedListener = onListItemAddedListener
        return responseView
    }

    /**
     * Receives list value changes and phone number update clicks from the list view built here;
     * the value may be null.
     */
    interface EventListener {
        fun onInputValueChanged(responseType: DynamicListType<*>, value: ListAttribute<*>?, hadUserInteraction: Boolean)
        fun onUpdatePhoneNumberClick()
    }
}
