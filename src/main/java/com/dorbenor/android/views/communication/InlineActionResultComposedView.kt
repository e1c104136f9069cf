/*
 * Renders a read-only summary of a submitted action result. `populate` asynchronously fetches the
 * response schema for the task's first action, looks up the stored result keyed by that schema,
 * and walks the composition schema recursively. Composition nodes are chosen by display hint, list
 * nodes become dropdown selections or numbered table entries, and value nodes become formatted
 * title/value rows. Rows and sections are emitted through inherited helpers such as
 * `renderSection` and `renderPrimitiveValue`. Absent values produce a "no input" row, and long
 * lists are cut at `MAX_ITEMS_SHOWN`.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import com.dorbenor.android.core.extension.getFormattedAttributeValue
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import com.dorbenor.shared.clients.extensions.getFormattedFieldDesc
import com.dorbenor.shared.clients.extensions.getTitleText
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ExternalDropdownSourceResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

/**
 * Summary variant for composed (multi-field) results; all inputs are forwarded unchanged to
 * `BaseInlineActionResultView`, which supplies `stepsContainer` and the rendering helpers used
 * below.
 */
class InlineActionResultComposedView(
    context: Context,
    actionResultMessage: ActionResultMessageDTO,
    task: Task,
    company: Company?,
    actionTaskHelper: ReadOnlyExtendedActionTaskHelper,
    i18NHelper: I18NHelper
) : BaseInlineActionResultView(
    context,
    actionResultMessage,
    task,
    company,
    actionTaskHelper,
    i18NHelper
) {

    override fun getTitle(): String {
        return actionTaskHelper.request.getTitleText()
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.layout_inline_summary_view
    }

    override fun shouldRenderEmptyStep(): Boolean {
        return true
    }

    override fun populate() {
        // Clears rows from an earlier call so that repeated `populate` calls do not append a
        // second copy of the summary.
        stepsContainer.removeAllViews()
        // Only the first action is summarized; `first()` throws `NoSuchElementException` if the
        // status has no actions.
        val action = actionTaskHelper.getStatus().actions.first()
        // The callback receives the schema type, which is also the key into `results`; the `!!`
        // throws if the callback delivers null data, and errors are only logged, leaving the
        // container empty.
        actionTaskHelper.getPreFilledResponseTypeByKey(action.key).execute(
            onData = {
                renderSummary(it!!, (actionTaskHelper.results[it]))
            },
            onError = { ex ->
                ex.log()
            }
        )
    }

    /**
     * Set only when a non-empty composed result is rendered; reading it before that throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var parentSchema: DynamicCompositionType<*>
    private fun renderSummary(dynamicType: DynamicType<*>, result: Any?) {
        // A result that is null, not composed, or empty renders nothing at all, not even a "no
        // input" row.
        if (result is ComposedAttribute && !result.isEmpty) {
            // The type must be a composition here; any other schema type throws
            // `ClassCastException`.
            parentSchema = dynamicType as DynamicCompositionType<*>
            renderFieldDescription(dynamicType)
            renderAttributes(parentSchema, result as BaseComposedAttribute)
        }
    }

    private fun renderAttributes(schema: DynamicCompositionType<*>, values: ComposedAttribute?) {
        val listSize = schema.composingTypes.size
        // Only the leading composing types are shown; for example, with a cap of 5 and 7 fields,
        // the last two are silently dropped.
        val list = if (listSize > MAX_ITEMS_SHOWN) schema.composingTypes.subList(0, MAX_ITEMS_SHOWN) else schema.composingTypes
        list.forEach {
            // Values are looked up by their schema node, so a field missing from the result yields
            // null and later a "no input" row.
            val attributeValue: Any? = values?.get(it)
            val title: String = it.getFieldDescWithIndicator()
            when (it) {
                /**
                 * if it is a [DynamicCompositionType] the displayHints will be checked in the following order:
                 * - HORIZONTAL
                 * - AMOUNT
                 * - EXTERNAL_DROPDOWN_SOURCE
                 * else it will be rendered as a section
                 */
                is DynamicCompositionType<*> -> {
                    // Hints are tested in a fixed order and the first match wins, so a type
                    // carrying both HORIZONTAL and AMOUNT renders as horizontal.
                    if (it.displayHints.contains("HORIZONTAL")) {
                        renderHorizontalViews(title, it, attributeValue as? BaseComposedAttribute)
                    } else if (it.displayHints.contains("AMOUNT")) {
                        addAmountItem(title, attributeValue as? BaseComposedAttribute)
                    } else if (it.displayHints.any { it.contains("EXTERNAL_DROPDOWN_SOURCE:") }) {
                        // Unlike the other branches, a null dropdown value renders nothing rather
                        // than a "no input" row.
                        if (attributeValue != null) {
                            addDynamicDropdownItem(title, listOf(attributeValue as BaseComposedAttribute))
                        }
                    } else {
                        // no additional displayHint, check if the composing type has a fieldDescription
                        // and continue to sections
                        it.fieldDescription?.let { displayString ->
                            renderSection(displayString)
                        }
                        // Recursion passes the nested composed value; if it is absent or not
                        // composed, every nested field renders as "no input".
                        val innerValues: BaseComposedAttribute? = values?.get(it) as? BaseComposedAttribute
                        renderAttributes(it, innerValues)
                    }
                }
                is DynamicListType<*> -> {
                    // A stored value that is not a `List` becomes null through the safe cast and
                    // shows as "no input".
                    renderListAttributes(it, values?.get(it) as? List<*>)
                }
                is DynamicValueType<*> -> {
                    renderValueAttributes(it, attributeValue)
                }
                else -> {
                }
            }
        }
    }

    private fun renderHorizontalViews(title: String, dynamicType: DynamicCompositionType<*>, value: BaseComposedAttribute?) {
        renderSection(title)
        // Expects the first composing type to be a value type (the cast throws otherwise); the
        // second one is optional.
        val composingTypeParentActual = dynamicType.composingTypes[0] as DynamicValueType<*>
        val composingTypeParentTextual = if (dynamicType.composingTypes.size > 1) dynamicType.composingTypes[1] as DynamicValueType<*> else null
        val parentActualTitle: String = composingTypeParentActual.getFieldDescWithIndicator()
        // Falls back to the "no input" text both when the whole value is null and when formatting
        // returns null.
        val parentActualValue: String = value?.let { getFormattedAttributeValue(it.get(composingTypeParentActual)) }
            ?: context.getString(R.string.summary_no_input)
        val parentTextTitle = composingTypeParentTextual?.getFieldDescWithIndicator()
        var parentTextValue = if (composingTypeParentTextual != null) value?.let { getFormattedAttributeValue(it.get(composingTypeParentTextual)) } else null
        // The textual half gets a fallback only if a second composing type exists; otherwise null
        // title and value are passed to the group.
        if (composingTypeParentTextual != null && parentTextValue == null) {
            parentTextValue = context.getString(R.string.summary_no_input)
        }
        renderHorizontalGroup(
            parentActualTitle,
            parentActualValue,
            parentTextTitle,
            parentTextValue
        )
    }

    fun renderFieldDescription(dynamicType: DynamicType<*>) {
        dynamicType.getFormattedFieldDesc()?.let { formattedDescription ->
            renderSection(formattedDescription)
        }
    }

    private fun renderListAttributes(dynamicListType: DynamicListType<*>, values: List<*>?) {
        if (values != null && values.isNotEmpty()) {
            // Without an inner type, the whole list is passed as one value to the value formatter.
            if (dynamicListType.innerType == null) {
                // we should actually not end up here in this case
                renderValueAttributes(dynamicListType, values)
            } else if (dynamicListType.displayHints.any { it.contains("EXTERNAL_DROPDOWN_SOURCE:") }) {
                addMultiSelectDynamicDropdownItem(dynamicListType, values)
            } else {
                // no additional displayHint, simply render it
                // yet this is only a possibility as long as there is no additional hint for dynamicListType
                renderTabularAttributes(dynamicListType, values)
            }
        } else {
            // render list no input
            renderNoInputItem(dynamicListType.getFieldDescWithIndicator())
        }
    }

    private fun renderTabularAttributes(dynamicListType: DynamicListType<*>, values: List<*>) {
        // render first dynamicListType title as section
        renderSection(dynamicListType.getFieldDescWithIndicator())

        // Caps the rendered entries; for example, 12 values with a cap of 10 show entries 1 to 10.
        val listSize = if (values.size > MAX_ITEMS_SHOWN) MAX_ITEMS_SHOWN else values.size
        for (i in 0 until listSize) {
            // Labels are 1-based: a suffix "Item" gives "Item 1", "Item 2", and so on; otherwise
            // the localized `table_entry` format receives the index.
            val entryInParent = if (dynamicListType.fieldSuffix != null) {
                "${dynamicListType.fieldSuffix} ${i.plus(1)}"
            } else {
                String.format(ResourceHelper.get(R.string.table_entry), i.plus(1))
            }
            renderSection(entryInParent)

            when (val innerType = dynamicListType.innerType) {
                is DynamicCompositionType<*> -> {
                    // Each element must be a `ComposedAttribute`; any other element throws
                    // `ClassCastException`.
                    val innerParentValue = values[i] as ComposedAttribute

                    renderAttributes(innerType, innerParentValue)
                }
                is DynamicValueType<*> -> {
                    renderValueAttributes(innerType, values[i])
                }
                else -> {
                }
            }
        }
    }

    private fun addMultiSelectDynamicDropdownItem(dynamicListType: DynamicListType<*>, values: List<*>?) {
        val title = dynamicListType.getFieldDescWithIndicator()
        if (values != null && values.isNotEmpty()) {
            // Unchecked cast: a non-composed element fails only later, when its title is read in
            // `getFormattedDropdownOptions`.
            addDynamicDropdownItem(title, values as List<BaseComposedAttribute>)
        } else {
            // render list no input
            renderNoInputItem(title)
        }
    }

    private fun renderValueAttributes(dynamicValueType: DynamicValueType<*>, value: Any?) {
        val title: String = dynamicValueType.getFieldDescWithIndicator()
        if (value != null) {
            var itemValue = value

            /**
             * scale value from 0-1 to 0-100.
             */
            if (dynamicValueType.valueType == AttributeValueType.DOUBLE && dynamicValueType.displayHints.contains("PERCENTAGE")) {
                itemValue = (value as Double).times(100)
            }

            // retrieve formatted value
            getFormattedAttributeValue(itemValue)?.let {
                renderPrimitiveValue(title, value = it)
            }
        } else {
            // render no input
            renderNoInputItem(title)
        }
    }

    private fun addAmountItem(title: String, composedAttribute: BaseComposedAttribute?) {
        if (composedAttribute != null && !composedAttribute.isEmpty) {
            // A non-empty amount without a VALUE renders no row at all.
            if (composedAttribute.get(AmountSchema.VALUE) != null) {
                // Uses the default locale with grouping and two decimals, e.g. 1234.5 with EUR
                // gives "1,234.50 EUR"; a missing currency leaves a trailing space.
                val value = String.format("%,.2f", composedAttribute.get(AmountSchema.VALUE)) + " " + (composedAttribute.get(AmountSchema.CURRENCY)?.currencyCode ?: "")
                renderPrimitiveValue(title, value)
            }
        } else {
            // render no input
            renderNoInputItem(title)
        }
    }

    private fun renderNoInputItem(title: String) {
        renderPrimitiveValue(title, context.getString(R.string.summary_no_input))
    }

    private fun addDynamicDropdownItem(title: String, composedAttributes: List<BaseComposedAttribute>) {
        // The title gets a localized selection count appended, filled with the number of selected
        // entries.
        if (composedAttributes.isNotEmpty()) {
            renderPrimitiveValue(
                "$title ${
                    String.format(
                        ResourceHelper.get(R.string.dropdown_summary_selected_count),
                        composedAttributes.size
                    )
                }",
                value = getFormattedDropdownOptions(composedAttributes)
            )
        } else {
            // render no input
            renderNoInputItem(title)
        }
    }

    private fun getFormattedDropdownOptions(values: List<BaseComposedAttribute>): String {
        // Every value is mapped to a bulleted title line, including values beyond the cap, which
        // are never appended.
        val formattedValues = values.map { "•\u0020${it.get(ExternalDropdownSourceResponseSchema.TITLE)}" }
        val stringBuilder = StringBuilder()
        // Last index to print is the smaller of the list's last index and cap minus one, e.g. 3
        // values print indices 0 to 2; an empty list gives -1, so the range is empty and the
        // result is "".
        val iteratorTo = if (values.lastIndex > MAX_ITEMS_SHOWN - 1) MAX_ITEMS_SHOWN - 1 else values.lastIndex

        for (i in 0..iteratorTo) {
            stringBuilder.append(formattedValues[i])
            // Newlines go only between lines, so the text has no trailing line break.
            if (i != iteratorTo) {
                stringBuilder.append("\n")
            }
        }

        return stringBuilder.toString()
    }
}
