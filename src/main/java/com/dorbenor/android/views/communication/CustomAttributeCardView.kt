/*
 * Renders a card of custom attributes into a single vertical container, using rows built by
 * ReadOnlyViewProviderImpl. render clears the container, adds the title, and calls addRows for
 * each requested type. addRows recurses through compositions, extending the path of parent
 * compositions and stepping into the matching child attribute at each level. It stops at a value
 * or amount type and adds a label row paired with the value view from valueViewFor. Calling render
 * again replaces every row.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.views.dynamicattributes.ReadOnlyViewProviderImpl
import com.dorbenor.shared.clients.extensions.isAmountType

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.i18n.I18NHelper

/**
 * One card of a conversation's custom attributes: an optional title, then one row per type with
 * its translated label and its value (the values of a composition's parts, row by row).
 */
class CustomAttributeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Gives 16dp of inner padding on all four sides, converted to pixels.
     */
    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = getIntPxForDp(16f)
        setPadding(padding, padding, padding, padding)
    }
    private val viewProvider = ReadOnlyViewProviderImpl(context)

    init {
        // The 8dp bottom margin leaves a gap between stacked cards, as long as the parent keeps
        // these params.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = getIntPxForDp(8f)
        }
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun render(
        title: String?,
        schema: DynamicCompositionType<*>,
        typesToDisplay: List<DynamicType<*>>,
        attr: ComposedAttribute?,
        i18NHelper: I18NHelper
    ) {
        // Clearing first keeps repeated renders from appending rows.
        container.removeAllViews()
        title?.let { container.addView(viewProvider.buildTextView(it)) }
        // isTitled is true only with a title and exactly one type. In that case that composition
        // skips its own label row. With two types, each composition shows its label. Plain types
        // always get a label.
        typesToDisplay.forEach { type ->
            addRows(type, listOf(schema), attr, i18NHelper, title != null && typesToDisplay.size == 1)
        }
    }

    /**
     * A composition that is no amount gets a row for each of its parts; the type that a card's
     * title already names gets no label row of its own.
     */
    private fun addRows(
        type: DynamicType<*>,
        pathToType: List<DynamicCompositionType<*>>,
        parent: ComposedAttribute?,
        i18NHelper: I18NHelper,
        isTitled: Boolean
    ) {
        val path = DynamicAttributePath(type, pathToType)
        // A null parent or a missing key leaves this null, and the row's value then shows "-".
        val attribute = parent?.get(type.key)
        // An amount composition is not descended into; it falls through to a single row whose
        // value shows the number and currency.
        if (type is DynamicCompositionType<*> && !type.isAmountType()) {
            if (!isTitled) {
                container.addView(viewProvider.buildDisplayValueView(path, i18NHelper.getValue(path.fullPath)))
            }
            // Each child's path is the parent path plus this type. If this attribute is not
            // composed, the as? cast yields null and each child shows "-".
            type.composingTypes.forEach { child ->
                addRows(child, pathToType + type, attribute as? ComposedAttribute, i18NHelper, false)
            }
            return
        }
        val valueView = valueViewFor(path, attribute)
        container.addView(viewProvider.buildView(viewProvider.buildDisplayValueView(path, i18NHelper.getValue(path.fullPath)), listOf(valueView)))
    }

    private fun valueViewFor(path: DynamicAttributePath<*>, attribute: Any?): View = when {
        attribute is ComposedAttribute && (path.attribute as DynamicType<*>).isAmountType() -> {
            // A missing value shows "-", and a missing currency shows the amount with an empty
            // symbol.
            val value = attribute.get(AmountSchema.VALUE)?.toDouble()
            val currency = attribute.get(AmountSchema.CURRENCY)
            if (value == null) viewProvider.buildTextView("-")
            else viewProvider.buildAmountTextView(value, currency?.currencySymbol ?: "")
        }
        // A ValueAttribute with a null value, and any other kind of attribute, falls to "-".
        attribute is ValueAttribute<*> && attribute.value != null -> viewProvider.buildTextView(path, attribute)
        else -> viewProvider.buildTextView("-")
    }
}
