/*
 * Multi-select dropdown for one attribute of a requested action that converts between composed
 * attributes and the base view's dropdown source entries. Incoming values, from the constructor or
 * setResult, become entries in addTemporaryResults and go to addSelectedResults. Outgoing values
 * are rebuilt from getSelectedEntries through asAttribute. When the user picks items, the whole
 * current selection is sent to the event listener along with the dynamic type.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getAttributeValueAsStringOrNull

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ExternalDropdownSourceResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceEntry
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionMultiSelectDynamicDropdownView(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        dynamicType: DynamicType<*>,
        @JvmField val value: List<*>?,
        pathToAttribute: List<String>,
        actionTaskHelper: ExtendedActionTaskHelper,
        eventListener: RequestedActionDynamicDropdownViewFactory.EventListener?
) : BaseRequestActionDynamicDropdownView(
        context = context,
        company = company,
        requestedAction = requestedAction,
        dynamicType = dynamicType,
        pathToAttribute = pathToAttribute,
        actionTaskHelper = actionTaskHelper,
        eventListener = eventListener,
) {
    /**
     * Seeds the constructor value as selected entries before initDropdownToggle runs; a null value
     * leaves the selection as it is.
     */
    override fun bind() {
        setTag(dynamicType)
        value?.let {
            // The cast is unchecked, so a wrong element type only fails once addTemporaryResults
            // reads it.
            @Suppress("UNCHECKED_CAST")
            addTemporaryResults(it as List<BaseComposedAttribute>)
        }
        initDropdownToggle()
    }

    @Suppress("UNCHECKED_CAST")
    override fun getPreselectedValues(): List<BaseComposedAttribute> = value as List<BaseComposedAttribute>? ?: listOf()

    /**
     * Each attribute must hold value attributes under the ID and TITLE keys, or the casts throw;
     * DESCRIPTION may be missing and then becomes null.
     */
    fun addTemporaryResults(selectedValues: List<BaseComposedAttribute>) {
        val selectedResults = mutableListOf<ExternalDropdownSourceEntry>()
        selectedValues.forEach {
            selectedResults.add(ExternalDropdownSourceEntry(
                    id = (it.getAttribute(ExternalDropdownSourceResponseSchema.ID.key) as BaseValueAttribute<*>).value.toString(),
                    title = (it.getAttribute(ExternalDropdownSourceResponseSchema.TITLE.key) as BaseValueAttribute<*>).value.toString(),
                    description = it.getAttributeValueAsStringOrNull(ExternalDropdownSourceResponseSchema.DESCRIPTION.key)
            ))
        }
        addSelectedResults(selectedResults)
    }

    /**
     * An empty selection returns null rather than an empty list. For example, two chips give a
     * list of two, and no chips give null.
     */
    fun getValue(): List<BaseComposedAttribute>? = mutableListOf<BaseComposedAttribute>().apply {
        getSelectedEntries().forEach {
            add(it.asAttribute())
        }
    }.let {
        if (it.isEmpty()) null else it
    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
        // Unused for multiselect; setResult is used instead
    }

    /**
     * If updateDynamicType is true, the type is replaced and refreshed before any values are
     * applied.
     */
    fun setResult(values: List<ComposedAttribute>?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
        if (updateDynamicType) {
            this.dynamicType = dynamicType
            updateDynamicType()
        }

        if (!values.isNullOrEmpty()) {
            // Assumes every ComposedAttribute here is a BaseComposedAttribute.
            addTemporaryResults(selectedValues = values as List<BaseComposedAttribute>)
        } else {
            // Null or empty input clears every chip and resizes the view.
            binding.chipGroup.removeAllViews()
            wrapHeight()
        }
    }

    /**
     * Reports the full selection rebuilt after super runs, not only the newly picked entries;
     * unlike getValue, an empty selection is sent as an empty list.
     */
    override fun onDropdownItemsSelected(selectedEntries: List<ExternalDropdownSourceEntry>) {
        super.onDropdownItemsSelected(selectedEntries)
        val allEntries = mutableListOf<BaseComposedAttribute>().apply {
            this@RequestActionMultiSelectDynamicDropdownView.getSelectedEntries().forEach {
                add(it.asAttribute())
            }
        }
        eventListener?.onDynamicDropdownValueChanged(dynamicType, allEntries)
    }
}
