/*
 * Builds the read-only Android views that show dynamic attributes: titles, value text, amounts,
 * checkmarks, separators and collection lists. buildDisplayValueView inflates a container with a
 * title, and buildView then fills its attribute_value_container with value views. When there is no
 * title, buildView instead aligns the values to the end of a RelativeLayout, and buildComposedView
 * stacks a title above child views. Value text comes from ViewProviderUtilKt.getValueOrEmpty,
 * numeric types also pass through Util's formatDecimalToString, and lists and sets are expanded
 * through CollectionViewAdapter.
 */
package com.dorbenor.android.views.dynamicattributes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.shared.clients.helpers.ReadOnlyViewProvider

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccountSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.SetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.utils.SharedStringUtil

import java.text.DecimalFormat
import java.util.Locale

class ReadOnlyViewProviderImpl(val context: Context) : ReadOnlyViewProvider {

    /**
     * Returns a full-width vertical LinearLayout with the optional title first and the children
     * below it in list order. With a null title and no children it returns an empty layout.
     */
    override fun buildComposedView(displayValueView: View?, childViews: List<View>): View {
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.orientation = LinearLayout.VERTICAL

        if (displayValueView != null) {
            linearLayout.addView(displayValueView)
        }

        for (childView in childViews) {
            linearLayout.addView(childView)
        }

        return linearLayout
    }

    override fun buildView(displayValueView: View?, valueViews: List<View>): View {
        if (displayValueView != null) {
            // Precondition: the title view must contain a LinearLayout with this id, as the one
            // inflated by buildDisplayValueView does. Values are appended in list order and the
            // same title view is returned.
            val layoutContainer: LinearLayout = displayValueView.findViewById(R.id.attribute_value_container)
            for (v in valueViews) {
                layoutContainer.addView(v)
            }
            return displayValueView

        } else {
            // Without a title, values are pinned to the parent's end edge, which is the right side
            // in left-to-right layouts.
            val relativeLayout = RelativeLayout(context)
            relativeLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val relativeParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)

            // A single value is added directly. Zero or several values are wrapped in a vertical
            // LinearLayout so that they stack instead of sharing the same RelativeLayout position.
            if (valueViews.size == 1) {
                relativeLayout.addView(valueViews[0], relativeParams)
            } else {
                val valueContainerLayout = LinearLayout(context)
                valueContainerLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                valueContainerLayout.orientation = LinearLayout.VERTICAL

                for (v in valueViews) {
                    valueContainerLayout.addView(v)
                }
                relativeLayout.addView(valueContainerLayout, relativeParams)
            }
            return relativeLayout
        }
    }

    override fun buildDisplayValueView(path: DynamicAttributePath<*>, localizedDisplayValue: String): View {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent; the caller attaches it later through buildComposedView or its
        // own layout.
        val view = inflater.inflate(R.layout.layout_readonly_view_container, null)
        val displayNameText: TextView = view.findViewById(R.id.attribute_title)

        // IBAN and BIC titles are fully upper-cased with Locale.ROOT, so "iban" becomes "IBAN" in
        // any device locale. All other titles, including those with a null attribute, go through
        // SharedStringUtil.capitalize.
        when (path.attribute?.key) {
            BankAccountSchema.IBAN.key, BankAccountSchema.BIC.key -> displayNameText.text = localizedDisplayValue.toUpperCase(Locale.ROOT)
            else -> displayNameText.text = SharedStringUtil.capitalize(localizedDisplayValue)
        }

        // The title TextView is tagged with the attribute's full path, so it can be located with
        // findViewWithTag.
        displayNameText.tag = path.fullPath
        return view
    }

    override fun buildTextView(value: String): View {
        val textView = LayoutInflater.from(context).inflate(R.layout.layout_readonly_value, null) as TextView
        textView.text = value
        return textView
    }

    /**
     * ListAttribute and SetAttribute values become a vertical list of item views. Every other
     * value is turned into text by getValueOrEmpty, then reformatted by type in the two-argument
     * overload below.
     */
    override fun buildTextView(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<*>): View {
        return when (valueAttribute) {
            is ListAttribute<*>, is SetAttribute<*> -> {
                getCollectionView(path, valueAttribute)
            }
            else -> {
                buildTextView(ViewProviderUtilKt.getValueOrEmpty(valueAttribute), valueAttribute)
            }
        }
    }

    override fun buildAmountTextView(value: Double, currencySymbol: String): View {
        val textView = LayoutInflater.from(context).inflate(R.layout.layout_readonly_value, null) as TextView

        // Always shows two decimals with grouping, and the separators come from the default
        // locale. The custom prefixes replace the plain minus, so 1234.5 with "€" gives
        // "€1,234.50" and -3.0 gives "-€3.00".
        val formatter = DecimalFormat("#,##0.00")
        formatter.positivePrefix = currencySymbol // Set the positive prefix to the currency symbol
        formatter.negativePrefix = "-$currencySymbol" // Set the negative prefix to the currency symbol with a minus sign

        textView.text = formatter.format(value)
        return textView
    }

    /**
     * Only INTEGER, DOUBLE and LONG text is passed through formatDecimalToString. Any other type
     * is shown unchanged.
     */
    fun buildTextView(value: String, valueAttribute: ValueAttribute<*>): View {
        return when (valueAttribute.type) {
            AttributeValueType.INTEGER, AttributeValueType.DOUBLE, AttributeValueType.LONG -> buildTextView(with(Util) { value.formatDecimalToString() })
            else -> buildTextView(value)
        }
    }

    /**
     * The cast holds only for non-collection values, which come from layout_readonly_value.
     * value!! throws on a null value. A true value gets a check icon at the end position, while
     * false shows only its text.
     */
    override fun buildCheckbox(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<Boolean>): View {
        val view = buildTextView(path, valueAttribute) as TextView
        if (valueAttribute.value!!) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_small_check, 0)
        }

        return view
    }

    override fun buildSeparator(): View {
        val separator = View(context)
        // Produces a 1dp high full-width line with an 8dp top margin, with dp converted to pixels
        // by getIntPxForDp.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1.0f.getIntPxForDp())
        layoutParams.topMargin = 8.0f.getIntPxForDp()
        separator.layoutParams = layoutParams
        separator.setBackgroundColor(ResourceHelper.getColor(R.color.light_gray_700))

        return separator
    }

    /**
     * require throws IllegalArgumentException unless the path's attribute is a DynamicValueType.
     * Any value that is not a ListAttribute must hold a non-null Set, or the cast below throws.
     */
    override fun getCollectionView(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<*>): View {
        require(path.attribute is DynamicValueType<*>)

        val listView = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.VERTICAL
            isFocusable = true
            isClickable = true
        }

        val collectionViewAdapter = when (valueAttribute) {
            is ListAttribute<*> -> CollectionViewAdapter(valueAttribute.value as List<*>, true)
            else -> CollectionViewAdapter(valueAttribute.value as Set<*>, true)
        }


        // Every item view is created eagerly through getView with no recycled view and added in
        // order, so all items exist at once without scrolling.
        for (i in 0 until collectionViewAdapter.count) {
            listView.addView(collectionViewAdapter.getView(i, null, listView))
        }

        return listView
    }
}
