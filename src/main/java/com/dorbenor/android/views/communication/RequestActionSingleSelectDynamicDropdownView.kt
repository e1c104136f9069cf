/*
 * Provides a dynamic-dropdown field that reports a single selected entry and relies on the base
 * class for the chips and the stored selection. On bind, an initial composed attribute is turned
 * into an ExternalDropdownSourceEntry and added as a selected result; setResult later adds or
 * clears results the same way. Each user selection is passed to the listener as a list of
 * attributes. getValue returns the first selected entry, but only when the dynamic type carries
 * the SINGLE_SELECT display hint.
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

class RequestActionSingleSelectDynamicDropdownView(
    context: Context,
    company: Company?,
    requestedAction: RequestedAction,
    dynamicType: DynamicType<*>,
    private val value: ComposedAttribute?,
    pathToAttribute: List<String>,
    actionTaskHelper: ExtendedActionTaskHelper,
    eventListener: RequestedActionDynamicDropdownViewFactory.EventListener?
) : BaseRequestActionDynamicDropdownView(
    context,
    company,
    requestedAction,
    dynamicType,
    pathToAttribute,
    actionTaskHelper,
    eventListener
) {

    override fun bind() {
        tag = dynamicType
        // The initial value is added before the dropdown toggle is set up; the cast throws if the
        // value is not a BaseComposedAttribute.
        value?.let { addTemporaryResults(it as BaseComposedAttribute) }
        initDropdownToggle()
    }

    /**
     * Comes only from the constructor value, not from results added later through setResult.
     */
    override fun getPreselectedValues(): List<BaseComposedAttribute> =
        value?.let { listOf(it as BaseComposedAttribute) } ?: emptyList()

    /**
     * Null when nothing is selected or the SINGLE_SELECT hint is missing; when two entries are
     * selected and the hint is present, only the first is returned.
     */
    fun getValue(): ComposedAttribute? = getSelectedEntries().map { it.asAttribute() }
        .takeIf { it.isNotEmpty() && dynamicType.displayHints.contains("SINGLE_SELECT") }
        ?.first()

    fun setResult(
        attribute: ComposedAttribute?,
        dynamicType: DynamicType<*>,
        updateDynamicType: Boolean
    ) {
        // The type is replaced and the base refreshed before the attribute is applied, so the new
        // result is shown under the updated type.
        if (updateDynamicType) {
            this.dynamicType = dynamicType
            updateDynamicType()
        }
        if (attribute == null) {
            // A null attribute clears every chip and recomputes the height.
            binding.chipGroup.removeAllViews()
            wrapHeight()
        } else {
            addTemporaryResults(attribute as BaseComposedAttribute)
        }
    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {}

    override fun onDropdownItemsSelected(selectedEntries: List<ExternalDropdownSourceEntry>) {
        // The base records the selection first, so getSelectedEntries already holds the new
        // entries when the listener is notified.
        super.onDropdownItemsSelected(selectedEntries)
        eventListener?.onDynamicDropdownValueChanged(dynamicType, getSelectedEntries().map { it.asAttribute() })
    }

    fun addTemporaryResults(selectedValue: BaseComposedAttribute) {
        // ID and TITLE must be present as value attributes, or the cast throws; DESCRIPTION is
        // optional and becomes null when it is absent.
        val id = (selectedValue.getAttribute(ExternalDropdownSourceResponseSchema.ID.key) as BaseValueAttribute<*>).value.toString()
        val title = (selectedValue.getAttribute(ExternalDropdownSourceResponseSchema.TITLE.key) as BaseValueAttribute<*>).value.toString()
        val description: String? = selectedValue.getAttributeValueAsStringOrNull(ExternalDropdownSourceResponseSchema.DESCRIPTION.key)
        // Wrapped in a one-element list because the base class adds results as a list.
        val temporaryResults = listOf(
            ExternalDropdownSourceEntry(id, title, description)
        )
        addSelectedResults(temporaryResults)
    }
}
