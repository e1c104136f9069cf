package com.dorbenor.shared.clients.helpers

import android.view.View

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath

/**
 * Platform implementation of a view provider which is based on a concrete view type.
 * It is used to build a read only view for a document type.
 */
interface ReadOnlyViewProvider {

    fun buildTextView(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<*>): View

    /**
     * displayValueView is null when no localized label exists.
     */
    fun buildView(displayValueView: View?, valueViews: List<View>): View

    /**
     * Receives a null label and an empty list when an empty container is built.
     */
    fun buildComposedView(displayValueView: View?, childViews: List<View>): View

    fun buildDisplayValueView(path: DynamicAttributePath<*>, localizedDisplayValue: String): View

    fun getCollectionView(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<*>): View

    fun buildCheckbox(
        path: DynamicAttributePath<*>,
        valueAttribute: ValueAttribute<Boolean>
    ): View

    fun buildSeparator(): View

    fun buildTextView(value: String): View

    /**
     * currencySymbol can be an empty string when the currency has no symbol.
     */
    fun buildAmountTextView(value: Double, currencySymbol: String): View
}
