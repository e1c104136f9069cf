/*
 * Declares the widget factory that EditableDocumentTypeViewBuilder relies on: one builder per
 * value type, label and grouping views, violation display, and buildValueType. The builder calls
 * buildValueType both to fill fields that have no stored composed attribute and to collect current
 * values when assembling the schema value.
 */
package com.dorbenor.shared.clients.helpers

import android.view.View
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.validation.Violation

interface EditableViewProvider {
    fun buildDisplayValueView(path: DynamicAttributePath<*>, localizedDisplayValue: String, isReadOnly: Boolean): View
    fun buildDateTextField(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<*>?): View
    fun buildTextField(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<*>?): View
    fun buildNumericTextField(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<out Number>?): View
    fun buildCheckbox(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<Boolean>?): View
    fun buildEnumerationField(path: DynamicAttributePath<*>, attributeValue: ValueAttribute<*>?): View

    /**
     * displayValueView is null whenever a node has no localization, and it is also null for the
     * empty container.
     */
    fun buildComposedView(displayValueView: View?, childViews: List<View>): View
    /**
     * Used both for a single labelled field and for a flattened composition holding several field
     * views.
     */
    fun buildView(path: DynamicAttributePath<*>, displayValueView: View?, valueViews: List<View>): View

    fun displayViolations(violations: List<Violation>, keyOfCurrentSchema: String)
    fun buildValueType(path: DynamicAttributePath<*>): ValueAttribute<*>?
}
