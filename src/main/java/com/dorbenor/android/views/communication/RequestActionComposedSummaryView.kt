/*
 * Renders a read-only summary of a composed (multi-field) form step, using the step's schema and
 * the values entered for it. renderSummary decides whether the step is hidden, shown as empty, or
 * rendered. renderAttributes then walks the schema and sends each field to a list, multimedia,
 * value, amount or dropdown renderer. Table rows become collapsible TabularFieldSummaryView
 * entries, which call back into the same renderers for their inner fields. parentSchema and
 * pathToAttribute are set in renderSummary before any rendering; renderAttributes,
 * renderMultimediaAttributes and dynamicPath depend on them being set.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorbenor.android.core.extension.getFormattedAttributeValue
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSummaryTabularFieldViewBinding
import com.dorbenor.android.simpleimport.databinding.LayoutTabularFieldHeaderBinding
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.loadScaled
import com.dorbenor.android.utils.extensions.loadThumbnail
import com.dorbenor.android.utils.extensions.setBackgroundColor
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.extensions.setTextColor
import com.dorbenor.android.utils.linkpreview.LinkClassifier
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.enums.LinkType
import com.dorbenor.shared.clients.extensions.fieldDescWithIndicator
import com.dorbenor.shared.clients.extensions.isMandatory
import com.dorbenor.shared.clients.extensions.log
import com.google.common.base.Joiner
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ExternalDropdownSourceResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicImageType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTextType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicVideoType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

/**
 * A summary view for composition-typed steps. It adds section titles, nested sections, tables with
 * expand and collapse controls, table calculation rows, and multimedia items to the binding's
 * attribute container of the base view.
 */
class RequestActionComposedSummaryView(
    context: Context,
    company: Company?,
    requestedAction: RequestedAction,
    actionTaskHelper: ExtendedActionTaskHelper,
    i18NHelper: I18NHelper,
    isEditAllowed: Boolean
) : BaseRequestActionSummaryView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed) {

    /**
     * The top-level composition being rendered. It is assigned only in renderSummary's rendering
     * branch, so reading it earlier throws UninitializedPropertyAccessException. Nested
     * renderAttributes calls check multimedia visibility against this schema, not against their
     * own sub-schema.
     */
    lateinit var parentSchema: DynamicCompositionType<*>
    /**
     * Key segments that dynamicPath uses as the prefix of table paths. renderSummary sets it to
     * just the step's key.
     */
    lateinit var pathToAttribute: List<String>

    /**
     * Builds the dotted path of a table field, used as the prefix for its calculation results.
     */
    fun dynamicPath(dynamicListType: DynamicListType<*>) =
        if (pathToAttribute.isEmpty()) {
            // With no prefix, the path is taken from DynamicAttributePath.
            DynamicAttributePath(dynamicListType).fullPath
        } else {
            // Joins the prefix keys with the table's key. For example, ["order"] with a table key
            // "lines" gives "order.lines". Because renderSummary sets a one-element prefix, nested
            // tables also end up as "<stepKey>.<tableKey>".
            Joiner.on(".").join(pathToAttribute + dynamicListType.key)
        }

    /**
     * Chooses one of three outcomes for the step: hide the whole view, show it as empty, or render
     * its title, its fields and an optional mandatory-field hint.
     */
    override fun renderSummary(requestedAction: RequestedAction, dynamicType: DynamicType<*>, result: Any?) {
        // The base rendering runs first, and the branches below add to or hide what it produced.
        super.renderSummary(requestedAction, dynamicType, result)
        // The cast assumes this view is only used for composition schemas; any other DynamicType
        // throws here.
        if (shouldHideWholeStep(dynamicType as DynamicCompositionType<*>)) {
            binding.root.visibility = GONE
        } else if (result == null || result !is ComposedAttribute || dynamicType.hidden || (result.isEmpty && !(isMultimediaVisibleInSummary(dynamicType) && containsMultimediaElements(dynamicType)))) {
            renderEmptyStep(binding.attributeContainer)
        } else {
            // These must be assigned before renderAttributes, which reads parentSchema for
            // multimedia visibility.
            parentSchema = dynamicType
            pathToAttribute = listOf(parentSchema.key)
            renderTitle(binding.attributeContainer, dynamicType.fieldDescription, dynamicType.helpText)
            renderAttributes(binding.attributeContainer, parentSchema, result)
            // The mandatory hint is only added when some field at any depth is mandatory, as
            // decided by hasMandatoryFields.
            if (hasMandatoryFields(parentSchema)) {
                // The empty info entry comes before the hint text, so the hint is set apart from
                // the last field.
                renderInfo(binding.attributeContainer, "")
                val mandatoryFieldHintText = ResourceHelper.get(R.string.mandatory_field)
                renderInfo(binding.attributeContainer, mandatoryFieldHintText)
            }
        }
    }
    
    /**
     * The whole step is hidden only when it holds nothing but multimedia and multimedia is not
     * shown in summaries. An empty composition counts as multimedia-only, so it is hidden unless
     * the hint is present.
     */
    fun shouldHideWholeStep(dynamicType: DynamicCompositionType<*>): Boolean =
        containsOnlyMultimediaElements(dynamicType) && !isMultimediaVisibleInSummary(dynamicType)

    /**
     * Exact match on the hint string; other hints do not enable multimedia in the summary.
     */
    fun isMultimediaVisibleInSummary(dynamicType: DynamicCompositionType<*>) =
        dynamicType.displayHints.contains("SHOW_MULTIMEDIA_ELEMENTS_IN_SUMMARY")

    /**
     * Returns true when every element, searched through nested compositions and list inner types,
     * is multimedia. Value types make it false, and other kinds of type leave the running result
     * unchanged. For example, [Text, Composition[Image]] gives true, while [Text, Value] gives
     * false. An empty composition gives true because all on an empty list is true.
     */
    fun containsOnlyMultimediaElements(dynamicCompositionType: DynamicCompositionType<*>): Boolean {
        var allElementsAreMultimedia = true
        // Fast path: every direct child is already multimedia, so no recursion is needed.
        allElementsAreMultimedia = if (dynamicCompositionType.composingTypes.all { it is DynamicMultimediaType<*> }) {
            true
        } else {
            // Otherwise each child is checked in order, and a list delegates to its inner type.
            for (type in dynamicCompositionType.composingTypes) {
                allElementsAreMultimedia = when (type) {
                    is DynamicCompositionType<*> -> containsOnlyMultimediaElements(type)
                    is DynamicListType<*> -> when (type.innerType) {
                        is DynamicCompositionType<*> -> containsOnlyMultimediaElements(type.innerType)
                        is DynamicValueType<*> -> false
                        else -> type.innerType is DynamicMultimediaType<*>
                    }
                    else -> when (type) {
                        is DynamicMultimediaType<*> -> true
                        is DynamicValueType<*> -> false
                        // any other type keeps the previous result
                        else -> allElementsAreMultimedia
                    }
                }
                // Stops at the first non-multimedia element, since the answer cannot turn back to
                // true.
                if (!allElementsAreMultimedia) {
                    break
                }
            }
            // The loop's final running value becomes the result.
            allElementsAreMultimedia
        }
        return allElementsAreMultimedia
    }

    /**
     * The counterpart of containsOnlyMultimediaElements. It returns true as soon as any element at
     * any depth is multimedia. An empty composition gives false.
     */
    fun containsMultimediaElements(dynamicCompositionType: DynamicCompositionType<*>): Boolean {
        var allElementsAreMultimedia = false
        // The running value is named as in the "only" variant, but here it tracks whether any
        // multimedia has been found so far.
        allElementsAreMultimedia = if (dynamicCompositionType.composingTypes.any { it is DynamicMultimediaType<*> }) {
            true
        } else {
            for (type in dynamicCompositionType.composingTypes) {
                allElementsAreMultimedia = when (type) {
                    is DynamicCompositionType<*> -> containsMultimediaElements(type)
                    is DynamicListType<*> -> when (type.innerType) {
                        is DynamicCompositionType<*> -> containsMultimediaElements(type.innerType)
                        is DynamicValueType<*> -> false
                        else -> type.innerType is DynamicMultimediaType<*>
                    }
                    else -> when (type) {
                        is DynamicMultimediaType<*> -> true
                        is DynamicValueType<*> -> false
                        // any other type keeps the previous result
                        else -> allElementsAreMultimedia
                    }
                }
                // Stops at the first multimedia hit, since the answer cannot turn back to false.
                if (allElementsAreMultimedia) {
                    break
                }
            }
            allElementsAreMultimedia
        }
        return allElementsAreMultimedia
    }

    /**
     * Inflates the separator layout, adds it to the given container and returns it.
     */
    fun renderSeparator(attributeContainer: ViewGroup) : View {
        val separatorView = LayoutInflater.from(context).inflate(R.layout.layout_separator, binding.attributeContainer, false)
        // A negative start padding of 8dp, converted to pixels. The top, right and bottom paddings
        // are kept as inflated.
        val paddingStart = getIntPxForDp(-8f)

        separatorView.setPadding(paddingStart, separatorView.paddingTop, separatorView.paddingRight, separatorView.paddingBottom)
        separatorView.invalidate()

        // Added to the caller's container, which may be a table entry's field container rather
        // than the step's root container.
        attributeContainer.addView(separatorView)
        return separatorView
    }

    /**
     * Reports whether any field in the schema is mandatory, treating AMOUNT and external-dropdown
     * compositions and lists as single fields.
     */
    fun hasMandatoryFields(schema: DynamicCompositionType<*>): Boolean =
        if (schema.composingTypes.any { it.isMandatory() }) {
            true
        } else {
            // When no direct child is mandatory, every composing type is inspected further.
            // AMOUNT and external-dropdown compositions count as single fields, so their own flag
            // is used instead of recursing. An empty schema yields false.
            schema.composingTypes.any { type -> when (type) {
                is DynamicCompositionType<*> -> when {
                    // An AMOUNT composition is read as one field, so its inner sub-fields are not
                    // inspected.
                    type.displayHints.contains("AMOUNT") -> type.isMandatory()
                    type.displayHints.any { it.contains("EXTERNAL_DROPDOWN_SOURCE:") } -> type.isMandatory()
                    else -> hasMandatoryFields(type)
                }
                is DynamicListType<*> -> if (type.innerType == null || type.displayHints.any { it.contains("EXTERNAL_DROPDOWN_SOURCE:") }) {
                    // A list with no inner type, or an external-dropdown list, is a single field,
                    // so its own flag decides.
                    type.isMandatory()
                } else {
                    when (type.innerType) {
                        is DynamicCompositionType<*> -> hasMandatoryFields(type.innerType)
                        else -> false
                    }
                }
                else -> type?.isMandatory() ?: false
            } }

        }

    /**
     * Renders the visible fields of one schema level into the container, recursing into nested
     * compositions. Table calculation fields are held back and rendered after all other fields. A
     * null values object makes every field render as having no input.
     */
    fun renderAttributes(attributeContainer: ViewGroup, schema: DynamicCompositionType<*>, values: ComposedAttribute?) {
        // mutableMapOf keeps insertion order, so calculation fields appear in schema order. For
        // example, fields [a, calc1, b, calc2] render as a, b, separator, calc1, calc2.
        val calculationFieldTypes = mutableMapOf<DynamicType<*>, Any?>()

        // Hidden fields are skipped entirely, so they produce neither a row nor a separator.
        schema.composingTypes.filter { !it.hidden }.forEach {
            // A null values object yields a null item value for every field.
            val itemValue = values?.get(it)
            val title = it.fieldDescWithIndicator

            when (it) {
                is DynamicCompositionType<*> -> when {
                    it.displayHints.contains("AMOUNT") -> addAmountItem(attributeContainer, title, itemValue as? BaseComposedAttribute)
                    it.displayHints.any { item -> item.contains("EXTERNAL_DROPDOWN_SOURCE:") } -> addDynamicDropdownItem(attributeContainer, title, itemValue as? BaseComposedAttribute)
                    else -> {
                        // A nested multimedia-only composition is skipped unless the top-level
                        // parentSchema allows multimedia in the summary.
                        if (!containsOnlyMultimediaElements(it) || isMultimediaVisibleInSummary(parentSchema)) {
                            //add separator if necessary
                            if (attributeContainer.childCount > 0) {
                                // Only added when something is already in the container, so the
                                // first section does not start with a gap.
                                renderInfo(attributeContainer, "")
                            }
                            // Records whether a section title or help text was rendered, since
                            // either already separates this section from the previous one.
                            var hasDescription = false
                            if (!it.fieldDescription.isNullOrBlank()) {
                                renderSection(attributeContainer, it.fieldDescription!!)
                                hasDescription = true
                            }
                            if (!it.helpText.isNullOrBlank()) {
                                renderSectionDesc(attributeContainer, it.helpText!!)
                                hasDescription = true
                            }
                            // Sections with the HORIZONTAL hint never get the extra gap.
                            if (!it.displayHints.contains("HORIZONTAL")) {
                                // indexOf counts position among all composing types, hidden ones
                                // included. So a section after only hidden siblings still counts
                                // as non-first.
                                if (schema.composingTypes.indexOf(it) > 0 && !hasDescription) {
                                    renderInfo(attributeContainer, "")
                                }
                            }
                            // The recursion renders into the same container, so nested fields
                            // follow their section header directly.
                            renderAttributes(attributeContainer, it, itemValue as? BaseComposedAttribute)
                        }
                    }
                }
                is DynamicListType<*> -> renderListAttributes(attributeContainer, it, itemValue as? List<*>)
                is DynamicMultimediaType<*> -> renderMultimediaAttributes(attributeContainer, it, itemValue)
                is DynamicValueType<*> -> {
                    // Calculation fields are only collected here. They are rendered after the
                    // loop, once every other field is in place.
                    if (it.displayHints.contains("TABLE_CALCULATION_FIELD")) {
                        calculationFieldTypes[it] = itemValue
                    } else {
                        renderValueAttributes(attributeContainer, it, itemValue)
                    }

                }
            }
        }

        //TABLE_CALCULATION_FIELD values are rendered at the very end, after all other fields
        if (calculationFieldTypes.isNotEmpty()) {
            // One separator divides the regular fields from the whole block of calculation fields.
            renderSeparator(attributeContainer)
            // Each key was stored from the DynamicValueType branch, so the cast below always
            // holds.
            for (type in calculationFieldTypes) {
                    renderValueAttributes(attributeContainer, type.key as DynamicValueType<*>, type.value)
            }
        }
    }

    /**
     * Renders a list field as a no-input row, a multi-select external dropdown, a plain value, or
     * a table of entries.
     */
    fun renderListAttributes(attributeContainer: ViewGroup, dynamicListType: DynamicListType<*>, values: List<*>?) {
        if (dynamicListType.hidden) {
            return
        }

        // A null or empty list produces a no-input row, whatever its display hints.
        if (values == null || values.isEmpty()) {
            renderNoInputItem(attributeContainer, dynamicListType.fieldDescWithIndicator)
        } else {
            val innerType = dynamicListType.innerType
            // The external-dropdown hint is checked before the inner type, so such lists are never
            // rendered as tables.
            if (dynamicListType.displayHints.any { it.contains("EXTERNAL_DROPDOWN_SOURCE:") }) {
                addMultiSelectDynamicDropdownItem(attributeContainer, dynamicListType, values)
            } else if (innerType == null) {
                // This requires that the list schema is itself a DynamicValueType; otherwise the
                // cast throws ClassCastException.
                renderValueAttributes(attributeContainer, dynamicListType as DynamicValueType<*>, values)
            } else {
                // Lists with an inner type are rendered as a header plus one collapsible entry per
                // element.
                renderTabularAttributes(attributeContainer, dynamicListType, values)
            }
        }
    }

    /**
     * Adds a table header with a collapse-all control, one collapsible entry per row, and an
     * optional calculation entry. All of these go straight into the caller's container.
     */
    fun renderTabularAttributes(attributeContainer: ViewGroup, dynamicListType: DynamicListType<*>, values: List<*>) {
        if (dynamicListType.hidden) {
            return
        }

        if (values.isEmpty()) {
            renderNoInputItem(attributeContainer, dynamicListType.fieldDescWithIndicator)
        } else {
            // The header's button toggles all of this table's entries at once through
            // onToggleTabularFieldClick.
            renderTabularFieldsTitle(
                dynamicListType = dynamicListType,
                attributeContainer = attributeContainer,
                title = dynamicListType.fieldDescWithIndicator,
                desc = dynamicListType.helpText
            ) { button ->
                onToggleTabularFieldClick(button, attributeContainer, dynamicListType)
            }

            // When calculation fields exist, the calculation entry becomes the last item instead
            // of the final row.
            val hasCalculationFields = dynamicListType.calculationFields != null
            // Row numbering starts at 1. With fieldSuffix "Item", three rows are titled "Item 1",
            // "Item 2" and "Item 3".
            values.forEachIndexed { index, item ->
                val entryTitle: String =
                    if (dynamicListType.fieldSuffix != null) {
                        "${dynamicListType.fieldSuffix} ${index + 1}"
                    } else {
                        // Without a suffix, the localized table_entry format string receives the
                        // 1-based row number.
                        String.format(ResourceHelper.get(R.string.table_entry), index + 1)
                    }

                // When one entry is toggled on its own, this callback refreshes the header icon.
                // It finds the icon through the tag that renderTabularFieldsTitle set to this same
                // DynamicListType object.
                val tabularView = TabularFieldSummaryView(
                    context,
                    dynamicListType,
                    entryTitle,
                    item,
                    isLast = index == values.lastIndex && !hasCalculationFields
                ) { _ ->
                    val button = attributeContainer.findViewWithTag<ImageView>(dynamicListType)
                    // The collapsed flag passed by the entry is ignored, and the icon is
                    // recomputed from every entry of this table.
                    toggleTabularFieldExpandIcon(button, attributeContainer, dynamicListType)
                }
                attributeContainer.addView(tabularView)
            }

            //as the table calculation displays values inside the same attributeContainer of the table,
            //we can add a "virtual" table field containing only the calculation result and pass it on
            if (hasCalculationFields) {
                // Title of the virtual entry that holds the calculation results.
                val title = ResourceHelper.get(R.string.table_calculation)

                // The value passed in is the helper's results object, not a table row. During
                // construction it is rendered as a row first, and populateTableCalculations
                // replaces that content.
                val collapsableView = TabularFieldSummaryView(
                    context,
                    dynamicListType,
                    title,
                    actionTaskHelper.results,
                    isLast = true
                ) { _ ->
                    val button = attributeContainer.findViewWithTag<ImageView>(dynamicListType)
                    toggleTabularFieldExpandIcon(button, attributeContainer, dynamicListType)
                }
                // Must run after construction, because construction has already filled the field
                // container from the results object.
                collapsableView.populateTableCalculations()
                attributeContainer.addView(collapsableView)
            }
        }
    }

    /**
     * Inflates the table header, shows the title and the optional description, and wires the
     * collapse button.
     */
    fun renderTabularFieldsTitle(
        dynamicListType: DynamicListType<*>,
        attributeContainer: ViewGroup,
        title: String,
        desc: String?,
        onCollapseClick: (ImageView) -> Unit
    ) {
        // Inflated without attaching, so that only tableHeaderContainer is added to the container
        // below.
        val includeHeaderViewBinding = LayoutTabularFieldHeaderBinding.inflate(
            LayoutInflater.from(context),
            attributeContainer,
            false
        )

        val titleTxt = includeHeaderViewBinding.titleTxt
        val ivCollapseTable = includeHeaderViewBinding.ivCollapseTable
        val descTxt = includeHeaderViewBinding.descTxt
        // The DynamicListType is stored as the tag, so each entry's callback can find this button
        // with findViewWithTag.
        ivCollapseTable.tag = dynamicListType
        titleTxt.text = title
        if (!desc.isNullOrEmpty()) {
            descTxt.text = desc
            descTxt.visibility = View.VISIBLE
        }
        // The click hands over the button itself, so the handler can change its icon.
        ivCollapseTable.setOnClickListener {
            onCollapseClick(ivCollapseTable)
        }

        // The header is added before any entries, keeping it above the rows in the container.
        attributeContainer.addView(includeHeaderViewBinding.tableHeaderContainer)
    }

    //if any row in a table is expanded, collapse all;  if all are collapsed, expand all
    fun onToggleTabularFieldClick(button: ImageView, attributeContainer: ViewGroup, dynamicListType: DynamicListType<*>) {
        // Read before any change. If every entry of this table is collapsed, all are expanded;
        // otherwise all are collapsed. For example, with rows [collapsed, expanded], both become
        // collapsed.
        val collapsed = areAllEntriesCollapsed(attributeContainer, dynamicListType)
        for (index in 0 until attributeContainer.childCount) {
            val currentView = attributeContainer.getChildAt(index)
            if (currentView is TabularFieldSummaryView) {
                if (currentView.isSameDynamicListType(dynamicListType)) {
                    if (collapsed) currentView.expand() else currentView.collapse()
                }
            }
        }

        toggleTabularFieldExpandIcon(button, attributeContainer, dynamicListType)
    }

    //shows the expand icon when all entries are collapsed, the collapse icon otherwise
    fun toggleTabularFieldExpandIcon(button: ImageView, attributeContainer: ViewGroup, dynamicListType: DynamicListType<*>) {
        // With no entries of this table in the container, the check returns true, so the expand
        // icon is shown.
        if (areAllEntriesCollapsed(attributeContainer, dynamicListType)) {
            button.setImageResource(R.drawable.ic_expand_table_summary)
        } else {
            button.setImageResource(R.drawable.ic_collapse_table_summary)
        }
    }

    /**
     * Only direct children of the container are checked. Entries match by list-type key, not by
     * object identity.
     */
    fun areAllEntriesCollapsed(attributeContainer: ViewGroup, dynamicListType: DynamicListType<*>) : Boolean {
        // An empty filtered sequence gives true, because all over nothing is true.
        return attributeContainer.children.filter {
            it is TabularFieldSummaryView && it.isSameDynamicListType(dynamicListType)
        }.all {
            (it as TabularFieldSummaryView).isCollapsed()
        }
    }

    /**
     * Renders one value field, choosing the widget from the value type and the display hints.
     */
    fun renderValueAttributes(attributeContainer: ViewGroup, dynamicValueType: DynamicValueType<*>, value: Any?) {
        if (dynamicValueType.hidden) {
            return
        }

        val fieldTitle = dynamicValueType.fieldDescWithIndicator
        when {
            // The BOOLEAN check comes before the null check, so a null boolean still goes to the
            // boolean renderer instead of the no-input row.
            dynamicValueType.valueType == AttributeValueType.BOOLEAN -> renderPrimitiveBooleanValue(attributeContainer, fieldTitle, dynamicValueType.helpText, value as Boolean?)
            // Any other null value shows the localized no-input text.
            value == null -> renderNoInputItem(attributeContainer, fieldTitle)
            else -> {
                // Percentages are stored as fractions and scaled by 100 before formatting. For
                // example, 0.25 is formatted from 25.0. This requires a Double value when the type
                // is DOUBLE.
                val valueStr = if (dynamicValueType.valueType == AttributeValueType.DOUBLE && dynamicValueType.displayHints.contains("PERCENTAGE"))
                    getFormattedAttributeValue((value as Double) * 100)
                else
                    getFormattedAttributeValue(value)

                // Hints are checked in this order: MULTILINE, then MULTI_SELECT, then
                // SINGLE_SELECT. The first match wins.
                when {
                    dynamicValueType.displayHints.contains("MULTILINE") -> {
                        renderMultilineValue(attributeContainer, fieldTitle, valueStr)
                    }
                    dynamicValueType.displayHints.contains("MULTI_SELECT") -> {
                        renderCheckboxListValue(attributeContainer, fieldTitle, dynamicValueType, value)
                    }
                    // A single-select field with the DROPDOWN hint becomes a dropdown row; without
                    // it, a radio list.
                    dynamicValueType.displayHints.contains("SINGLE_SELECT") -> {
                        if (dynamicValueType.displayHints.contains("DROPDOWN")) {
                            addStaticDropdownItem(attributeContainer, fieldTitle, value)
                        } else {
                            renderRadioListValue(attributeContainer, fieldTitle, dynamicValueType, value)
                        }
                    }
                    else -> renderPrimitiveValue(attributeContainer, fieldTitle, valueStr)
                }
            }
        }
    }

    /**
     * Adds a multimedia element only when the top-level parentSchema allows multimedia in
     * summaries. The value argument is not read, because the content comes from the schema.
     */
    fun renderMultimediaAttributes(attributeContainer: ViewGroup, dynamicMediaType: DynamicMultimediaType<*>, value: Any?) {
        if (dynamicMediaType.hidden) {
            return
        }

        // Multimedia types other than text, image and video add nothing.
        if (isMultimediaVisibleInSummary(parentSchema)) {
            when (dynamicMediaType) {
                is DynamicTextType -> addMediaTextItem(attributeContainer, dynamicMediaType)
                is DynamicImageType -> addMediaImageItem(attributeContainer, dynamicMediaType)
                is DynamicVideoType -> addMediaVideoItem(attributeContainer, dynamicMediaType)
            }
        }
    }

    /**
     * Shows an amount as one formatted number followed by its currency code.
     */
    fun addAmountItem(attributeContainer: ViewGroup, title: String, composedAttribute: BaseComposedAttribute?) {
        if (composedAttribute == null || composedAttribute.isEmpty) {
            renderNoInputItem(attributeContainer, title)
        } else {
            // In the default locale, %,.2f turns 1234.5 into "1,234.50", so a currency of EUR
            // gives "1,234.50 EUR". A missing currency leaves a trailing space, and a missing
            // amount passes null.
            renderPrimitiveValue(
                attributeContainer,
                title,
                if (composedAttribute.get(AmountSchema.VALUE) != null) (String.format("%,.2f", composedAttribute[AmountSchema.VALUE]) + " " + (composedAttribute[AmountSchema.CURRENCY]?.currencyCode ?: ""))
                else null
            )
        }
    }

    /**
     * Shows a static dropdown selection as a list of strings.
     */
    fun addStaticDropdownItem(attributeContainer: ViewGroup, title: String, value: Any?) {
        if (value != null) {
            // A list value is used as it is, through an unchecked cast to List<String>. Any other
            // value becomes a one-element list of its toString().
            val selectedValues = if (value is List<*>) value as List<String> else listOf(value.toString())
            attributeContainer.addView(RequestActionDropdownSummaryView(context, title, selectedValues, false))
        } else {
            renderNoInputItem(attributeContainer, title)
        }
    }

    /**
     * Shows the TITLE of the chosen external-dropdown entry as a single selection.
     */
    fun addDynamicDropdownItem(attributeContainer: ViewGroup, title: String, composedAttribute: BaseComposedAttribute?) {
        if (composedAttribute == null || composedAttribute.isEmpty) {
            renderNoInputItem(attributeContainer, title)
        } else {
            // toString() turns a missing TITLE into the text "null", not into a no-input row.
            val selectedValues = listOf(composedAttribute[ExternalDropdownSourceResponseSchema.TITLE].toString())
            attributeContainer.addView(RequestActionDropdownSummaryView(context, title, selectedValues, false))
        }
    }

    /**
     * Shows each selected external-dropdown entry's TITLE. Every list element must be a
     * BaseComposedAttribute.
     */
    fun addMultiSelectDynamicDropdownItem(attributeContainer: ViewGroup, dynamicListType: DynamicListType<*>, values: List<*>?) {
        val title = dynamicListType.fieldDescWithIndicator
        if (values == null || values.isEmpty()) {
            renderNoInputItem(attributeContainer, title)
        } else {
            val selectedValues = values.map { item ->
                (item as BaseComposedAttribute)[ExternalDropdownSourceResponseSchema.TITLE].toString()
            }
            // Passes true here, where the single-value dropdown callers pass false.
            attributeContainer.addView(RequestActionDropdownSummaryView(context, title, selectedValues, true))
        }
    }

    /**
     * Shows the schema's own text in a disabled, branded auto-link view, with optional text and
     * background colours.
     */
    fun addMediaTextItem(attributeContainer: ViewGroup, dynamicMediaType: DynamicTextType) {
        val textItemView = LayoutInflater.from(context).inflate(R.layout.layout_summary_media_text_item, attributeContainer, false)
        val textView = textItemView.findViewById<BrandedTextAutoLinkView>(R.id.media_txt)
        textView.setBrandedText(dynamicMediaType.text, true)
        // substring(11) removes the 11-character "TEXT_COLOR:" prefix. For example,
        // "TEXT_COLOR:#FF0000" yields "#FF0000". Only the first matching hint is used.
        dynamicMediaType.displayHints.firstOrNull {  it.startsWith("TEXT_COLOR:") }?.substring(11)?.also {
            textView.setTextColor(it)
        }
        // substring(17) removes the 17-character "BACKGROUND_COLOR:" prefix in the same way.
        dynamicMediaType.displayHints.firstOrNull {  it.startsWith("BACKGROUND_COLOR:") }?.substring(17)?.also {
            textView.setBackgroundColor(it)
        }
        // The view is disabled because the summary is read-only.
        textView.isEnabled = false
        attributeContainer.addView(textItemView)
    }

    /**
     * Loads the schema's image URL into the item with a placeholder, sized from the schema's width
     * and height in dp.
     */
    fun addMediaImageItem(attributeContainer: ViewGroup, dynamicMediaType: DynamicImageType) {
        val imageItemView = LayoutInflater.from(context).inflate(R.layout.layout_summary_media_image_item, attributeContainer, false)
        val imageView = imageItemView.findViewById<ImageView>(R.id.iv_media)
        // Width and height are truncated to whole dp before converting to pixels, so 120.7 becomes
        // 120 dp. A missing dimension is passed as null.
        imageView.loadScaled(
            dynamicMediaType.url,
            placeHolder = R.drawable.icon_image,
            scaleWidth = dynamicMediaType.width?.toInt()?.let { getIntPxForDp(it.toFloat()) },
            scaleHeight = dynamicMediaType.height?.toInt()?.let { getIntPxForDp(it.toFloat()) }
        )
        attributeContainer.addView(imageItemView)
    }

    /**
     * Shows a video either as a thumbnail image or, when no thumbnail can be shown, as the URL
     * loaded in a WebView.
     */
    fun addMediaVideoItem(attributeContainer: ViewGroup, dynamicMediaType: DynamicVideoType) {
        val videoItemView = LayoutInflater.from(context).inflate(R.layout.layout_summary_media_video_item, attributeContainer, false)
        val webView: WebView = videoItemView.findViewById(R.id.webview_media)
        val webContainer: ViewGroup = videoItemView.findViewById(R.id.web_container)
        val imageContainer: ViewGroup = videoItemView.findViewById(R.id.image_container)
        val imageView: ImageView = videoItemView.findViewById(R.id.iv_media)


        // The callbacks only change views inside this inflated item. They therefore work whether
        // they run before the item is added, as in the no-thumbnail case, or later, after an
        // asynchronous image load.
        loadThumbnailForVideo(
            dynamicMediaType.url,
            imageView,
            { _ ->
                // no thumbnail available: show the video in the web view instead
                webContainer.visibility = View.VISIBLE
                // Exactly one of the two containers is visible after either callback.
                imageContainer.visibility = View.GONE
                webView.loadUrl(dynamicMediaType.url)
            },
            {
                // The thumbnail loaded, so the web container stays hidden and no page is loaded.
                webContainer.visibility = View.GONE
                imageContainer.visibility = View.VISIBLE
            }
        )
        attributeContainer.addView(videoItemView)
    }

    /**
     * Builds a thumbnail URL for YouTube or Vimeo links from the classified video id and loads it.
     * It calls fallback when there is no id, the link type is not supported, or the load fails.
     */
    fun loadThumbnailForVideo(
        url: String,
        imageView: ImageView,
        fallback: (LinkClassifier.LinkInfo?) -> Unit,
        success: () -> Unit
    ) {
        // classify may return null. The null type then falls through to the else branch below and
        // ends in fallback(null).
        val linkInfo = LinkClassifier.classify(url)
        // A recognised type without a VIDEO_ID in its metadata also gives null and ends in
        // fallback.
        val thumbnailUrl = when (linkInfo?.type) {
            LinkType.YOUTUBE -> linkInfo?.metadata?.get("VIDEO_ID")?.let {
                "http://img.youtube.com/vi/$it/0.jpg"
            }
            LinkType.VIMEO -> linkInfo?.metadata?.get("VIDEO_ID")?.let {
                "https://vumbnail.com/$it.jpg"
            }
            else -> null
        }

        // Only a built thumbnail URL is loaded. Every other case goes straight to fallback,
        // synchronously.
        if (thumbnailUrl != null) {
            imageView.loadThumbnail(
                thumbnailUrl,
                placeHolder = null,
                object : RequestListener<Drawable> {
                    // Calls fallback on load failure.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        fallback(linkInfo)
                        // Returning false lets Glide go on with its default failure handling on
                        // the target.
                        return false
                    }

                    // Calls success once the image is ready.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        success()
                        // Returning false lets Glide set the loaded drawable on the ImageView as
                        // usual.
                        return false
                    }
                }
            )
        } else {
            fallback(linkInfo)
        }
    }

    /**
     * Adds a title row with the localized no-input text, shown in the disabled state.
     */
    fun renderNoInputItem(attributeContainer: ViewGroup, title: String) {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_summary_multiline_value_item, binding.attributeContainer, false)
        val titleTxtView = itemView.findViewById<TextView>(R.id.title_txt)
        val valueTxtView = itemView.findViewById<TextView>(R.id.value_txt)
        titleTxtView.text = title
        titleTxtView.visibility = View.VISIBLE
        // The text is read from the context here, while other methods use ResourceHelper.
        valueTxtView.text = context.getString(R.string.summary_no_input)
        valueTxtView.visibility = View.VISIBLE
        valueTxtView.setEnabledState(false)
        attributeContainer.addView(itemView)
    }

    /**
     * Reads a table calculation result from the results attribute at
     * "<parentPath>#calculations.<fieldKey>". For example, "order.lines#calculations.total".
     */
    fun getTableCalcValue(parentPath: String, type: DynamicValueType<*>, results: BaseComposedAttribute): Any? = try {
        (results.getAttribute("${parentPath}#calculations.${type.key}") as ValueAttribute<*>?)?.value
    } catch (e: Exception) {
        // Any lookup or cast failure is logged and gives null, which renderValueAttributes then
        // shows as no input, unless the field is boolean.
        e.log()
        null
    }

    /**
     * One collapsible table entry. It is inner so that it can reuse the outer renderers and
     * dynamicPath to fill its field container. Every instance starts expanded.
     */
    inner class TabularFieldSummaryView(
        context: Context,
        val dynamicListType: DynamicListType<*>,
        val fieldTitle: String,
        val fieldValue: Any?,
        val isLast: Boolean,
        val onViewCollapsed: (Boolean) -> Unit) : ConstraintLayout(context) {
        /**
         * Assigned as the first step of init, so every method called afterwards can use it.
         */
        lateinit var  tabularFieldViewBinding : LayoutSummaryTabularFieldViewBinding

        /**
         * The order matters: the binding must exist before initView and populateValues touch its
         * views.
         */
        init {
            // Inflated with attach set to true, so the layout becomes this ConstraintLayout's
            // content.
            tabularFieldViewBinding = LayoutSummaryTabularFieldViewBinding.inflate(LayoutInflater.from(context), this, true)
            // Sets the title, the rounded bottom for the last entry, and the header click toggle.
            initView()
            // Renders the entry's fields at once. For a calculation entry,
            // populateTableCalculations later clears this content.
            populateValues()
        }

        /**
         * Wires the entry's own header toggle and reports the new collapsed state through
         * onViewCollapsed.
         */
        fun initView() {
            tabularFieldViewBinding.fieldTitle.text = fieldTitle
            tabularFieldViewBinding.apply {
                if (isLast) {
                    // Only the final item gets the rounded bottom background; the others keep the
                    // layout's default.
                    tableFieldContainer.background = ResourceHelper.getDrawable(R.drawable.bottom_rounded_rect)
                }
                // Flips only this entry, then tells the table so that its header icon can be
                // recomputed.
                itemHeaderContainer.setOnClickListener {
                    fieldContainer.visibility = if (fieldContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    ivCollapse.setImageResource(
                        if (fieldContainer.visibility == View.VISIBLE) R.drawable.ic_keyboard_arrow_up_small else R.drawable.ic_keyboard_arrow_down_small
                    )
                    // Passes true when the entry has just been collapsed.
                    onViewCollapsed(fieldContainer.visibility == View.GONE)
                }
            }
        }

        /**
         * Entries belong to the same table when their list-type keys are equal.
         */
        fun isSameDynamicListType(dynamicListType: DynamicListType<*>) =
            this.dynamicListType.key == dynamicListType.key

        /**
         * Visibility GONE is the only collapsed state; INVISIBLE counts as expanded.
         */
        fun isCollapsed() = tabularFieldViewBinding.fieldContainer.visibility == View.GONE

        /**
         * Collapses the entry and sets the down-arrow icon, the same state a header click
         * produces.
         */
        fun collapse() {
            tabularFieldViewBinding.fieldContainer.visibility = View.GONE
            tabularFieldViewBinding.ivCollapse.setImageResource(R.drawable.ic_keyboard_arrow_down_small)
        }

        /**
         * Expands the entry and sets the up-arrow icon.
         */
        fun expand() {
            tabularFieldViewBinding.fieldContainer.visibility = View.VISIBLE
            tabularFieldViewBinding.ivCollapse.setImageResource(R.drawable.ic_keyboard_arrow_up_small)
        }

        /**
         * Fills the field container from the inner type: a composition through renderAttributes,
         * which requires a ComposedAttribute value, or a single value through
         * renderValueAttributes. Any other inner type leaves the container empty.
         */
        fun populateValues() {
            when (val type = dynamicListType.innerType) {
                is DynamicCompositionType<*> -> renderAttributes(tabularFieldViewBinding.fieldContainer, type, fieldValue as ComposedAttribute)
                is DynamicValueType<*> -> renderValueAttributes(tabularFieldViewBinding.fieldContainer, type, fieldValue)
                else -> {}
            }
        }

        /**
         * Replaces the entry's content with one row per value-typed calculation field, each read
         * from the results by path.
         */
        fun populateTableCalculations() {
            // Removes the rows that populateValues rendered during construction.
            tabularFieldViewBinding.fieldContainer.removeAllViews()

            // Without calculation fields the container is simply left empty.
            dynamicListType.calculationFields?.let {
                // The fieldValue of a calculation entry holds the results object passed in by
                // renderTabularAttributes.
                val results = fieldValue as BaseComposedAttribute

                // Uses the outer dynamicPath, so pathToAttribute from renderSummary must already
                // be set.
                val parentPath = dynamicPath(dynamicListType)
                // Only value-typed calculation fields are rendered; other composing types are
                // skipped.
                for (type in it.composingTypes) {
                    if (type is DynamicValueType<*>) {
                        // A missing or failing result is shown as a no-input row.
                        renderValueAttributes(tabularFieldViewBinding.fieldContainer, type, getTableCalcValue(parentPath, type, results))
                    }
                }
            }
        }
    }
}
