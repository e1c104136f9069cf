package com.dorbenor.shared.clients.helpers

import android.view.View

import com.dorbenor.shared.clients.extensions.isAmountType
import com.dorbenor.shared.clients.extensions.roundToDecimalPlaces

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.SetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.enums.Currency

/**
 * Automatically builds a read only view for a given dynamic document attribute hierarchy.
 * Different layouts and design can be optionally applied to the view defined by the passed provider.
 *
 * Supported attribute schema is specified in the following:
 *
 * a. Simple value types:
 *  - label: [value]<br>
 *    -label: Amount:<br>
 *    -value: 9000€
 *
 *
 * b. Composition types:
 *  - label:<br>
 *    |-- value<br>
 *    |-- value<br>
 *    |-- ... <br>
 *    -label: Period:<br>
 *    -values: (20.02.2020), (31.05.2023)
 *
 * c. Amount:
 *  - label: [value+currency]
 *  - -label: Amount:<br>
 *    -value: 9000€
 *
 *
 * d. Collections:
 *  - label: (value1, value2,..)<br>
 *    -label: Amount:<br>
 *    -value: (9000€, 15€, 2€)
 *
 * e. Hierarchy:
 *  - label:<br>
 *    |-- label:<br>
 *    |  |-- value<br>
 *    |-- label:<br>
 *    |  |-- value<br>
 *
 *    |-- label: value<br>
 *    |-- label:<br>
 *    |  |-- value<br>
 *    |  |-- value | value<br>
 *
 */
class ReadOnlyDocumentTypeViewBuilder(
    private val docTypeSchemaDTO: DocumentTypeSchemeDTO,
    attribute: ComposedAttribute,
    private val viewProvider: ReadOnlyViewProvider,
    private val skipMissingLocalization: Boolean = true
) {

    /**
     * Keys are attribute names joined with dots from the root down, so a nested attribute is
     * stored as "parent.child".
     */
    private val pathBased: MutableMap<String, Attribute> = mutableMapOf()
    private val i18nDictionary: Map<String, String> by lazy { docTypeSchemaDTO.i18nDictionary }

    init {
        // The root is registered before recursion, so the whole tree can be looked up by path.
        pathBased[""] = attribute
        fillMaps(pathBased, attribute, "")
    }

    // recursive function to fill maps based on Id/Path (the combined attributes has Id based semantic so we need to map from Id to path)
    private fun fillMaps(
        pathBased: MutableMap<String, Attribute>,
        baseAttribute: ComposedAttribute,
        pathPrefix: String
    ) {
        val attributes = baseAttribute.attributes
        attributes.forEach {
            val path = pathPrefix + it.name

            val attribute = it.attribute!!

            // put returns the previous value, so a non-null result means two attributes produced
            // the same path; error then throws IllegalStateException.
            pathBased.put(path, attribute)?.let { duplicate ->
                error("Duplicated attribute path: $path")
            }

            if (attribute is ComposedAttribute) {
                // Children get the parent path plus a dot as prefix, so each level adds one
                // ".name" segment.
                fillMaps(pathBased, attribute, "$path.")
            }
        }
    }

    private fun getAttributeForPath(path: DynamicAttributePath<*>): Attribute? {
        // Every occurrence of "<schema id>." is removed, so a full path such as "<id>.a.b" matches
        // the key "a.b" built in fillMaps.
        val path = path.fullPath.replace("${docTypeSchemaDTO.id}.", "")
        return pathBased[path]
    }

    fun build(): View {
        val docTypeDef = docTypeSchemaDTO.schemaDefinition
        return docTypeDef?.let {
            // Integer.MAX_VALUE puts no cap on the number of child views.
            buildViewFor(DynamicAttributePath(docTypeDef), Integer.MAX_VALUE)
        } ?: buildEmptyContainerView()
    }

    fun buildViewFor(path: DynamicAttributePath<*>, limit: Int): View? {
        val schemaNode = path.attribute as DynamicType<*>
        // A limit of zero gives an empty container instead of null.
        if (limit == 0) return buildEmptyContainerView()
        // Amount types are checked first, so they always get the amount layout rather than a
        // composition branch below.
        return if (schemaNode.isAmountType()) {
            buildAmountView(path, getAttributeForPath(path) as ComposedAttribute?)
        } else if (schemaNode is DynamicCompositionType<*> && schemaNode.concreteType != null) {
            val composedAttributeNode = getAttributeForPath(path)
            // create a composite with multiple data types with a flatten layout which can be only treated as one element in the view
            buildStrictlyCombinedFlattenViewFor(
                path,
                composedAttributeNode as ComposedAttribute?,
                schemaNode
            )
        } else {
            when (schemaNode) {
                // build a single value element
                is DynamicValueType<*> -> {
                    buildDirectViewFor(schemaNode, path)
                }

                is DynamicCompositionType<*> -> {
                    buildContainerViewFor(schemaNode, path, limit)
                }

                else -> throw IllegalArgumentException("Unsupported schema type: $schemaNode")
            }
        }
    }

    private fun buildEmptyContainerView() = viewProvider.buildComposedView(null, emptyList())

    // building the whole view for the composed schema with all its children
    private fun buildContainerViewFor(
        schemaNode: DynamicCompositionType<*>,
        path: DynamicAttributePath<*>,
        maxLevels: Int
    ): View? {
        // A container with no child views is dropped entirely (null), so empty sections do not
        // appear.
        val containedViews = buildViewsForChildren(schemaNode, path, maxLevels) ?: return null
        val displayValueView = buildLabelView(path)
        return viewProvider.buildComposedView(displayValueView, containedViews)
    }

    // get the sub views of all children in the given schema node
    private fun buildViewsForChildren(
        schemaNode: DynamicCompositionType<*>,
        path: DynamicAttributePath<*>,
        maxLevels: Int
    ): List<View>? {
        // Children always get an unlimited limit; maxLevels only caps how many direct child views
        // are kept. Children returning null are skipped.
        val views = schemaNode.composingTypes.mapNotNull {
            buildViewFor(path.createForChild(it), Integer.MAX_VALUE)
        }.takeIf(List<View>::isNotEmpty) ?: return null
        val viewCount = views.size
        // For example, 5 child views with maxLevels 3 keep the first 3.
        return if (viewCount > maxLevels) views.subList(0, maxLevels) else views
    }

    private fun buildDirectViewFor(schemaNode: DynamicValueType<*>, path: DynamicAttributePath<*>): View? {
        val valueView = buildValueView(schemaNode, path) ?: return null
        // The label may be null when localization is missing; the value view is still shown.
        return viewProvider.buildView(buildLabelView(path), listOf(valueView))
    }

    private fun buildAmountView(
        path: DynamicAttributePath<*>,
        composedAttribute: ComposedAttribute?
    ): View {
        // The order of these checks is localization, attribute, value. A missing one hides the
        // whole amount as an empty container.
        val label = getLocalization(path) ?: return buildEmptyContainerView()
        if (composedAttribute == null) return buildEmptyContainerView()
        // The value must be present; it is converted to Double before formatting.
        val amountValue: Double = composedAttribute.get(AmountSchema.VALUE)?.toDouble() ?: return buildEmptyContainerView()
        val currency: Currency? = composedAttribute.get(AmountSchema.CURRENCY)

        // create a label view
        val labelView = viewProvider.buildDisplayValueView(path, "$label:")

        // create the value view
        val amountView = currency?.let { viewProvider.buildAmountTextView(amountValue, it.currencySymbol ?: "") } ?:
            viewProvider.buildTextView("${amountValue.roundToDecimalPlaces(2)}")

        return viewProvider.buildView(labelView, listOf(amountView))

    }

    private fun getLocalization(path: DynamicAttributePath<*>): String? {
        val fullPath = path.fullPath.replace("${docTypeSchemaDTO.id}.", "")
        // With skipMissingLocalization true, which is the default, a missing dictionary entry
        // yields null and the label is not shown. Otherwise the schema key is used.
        val fallBack = if (!skipMissingLocalization) path.attribute?.key else null
        return i18nDictionary[fullPath] ?: fallBack
    }

    private fun buildLabelView(path: DynamicAttributePath<*>): View? {
        // Callers treat a null label differently: direct views still render, and flattened
        // children are skipped.
        val localizedLabel = getLocalization(path) ?: return null
        return viewProvider.buildDisplayValueView(path, "$localizedLabel:")
    }

    private fun buildEnumerationField(
        path: DynamicAttributePath<*>,
        attributeValue: ValueAttribute<*>
    ) =
        viewProvider.buildTextView(path, attributeValue)

    private fun buildDateTextField(
        path: DynamicAttributePath<*>,
        valueAttribute: ValueAttribute<*>
    ) = if (valueAttribute is ListAttribute<*> || valueAttribute is SetAttribute<*>) {
        viewProvider.getCollectionView(path, valueAttribute)
    } else {
        viewProvider.buildTextView(path, valueAttribute)
    }


    @Suppress("UNCHECKED_CAST")
    private fun buildNumericTextField(
        path: DynamicAttributePath<*>,
        valueAttribute: ValueAttribute<out Number>
    ) = if (valueAttribute is ListAttribute<*> || valueAttribute is SetAttribute<*>) {
        viewProvider.getCollectionView(path, valueAttribute)
    } else {
        viewProvider.buildTextView(path, valueAttribute)
    }


    private fun buildTextField(
        path: DynamicAttributePath<*>,
        valueAttribute: ValueAttribute<*>
    ) = if (valueAttribute is ListAttribute<*> || valueAttribute is SetAttribute<*>) {
        viewProvider.getCollectionView(path, valueAttribute)
    } else {
        viewProvider.buildTextView(path, valueAttribute)
    }

    // get a view for the composed types which must be treated as one element in the ui
    // for example year-month-day composed attribute should be treated like date
    private fun buildStrictlyCombinedFlattenViewFor(
        path: DynamicAttributePath<*>,
        composedAttribute: ComposedAttribute?,
        schemaNode: DynamicCompositionType<*>
    ): View {
        // Without instance data, an empty container is shown instead of null.
        if (composedAttribute == null) return buildEmptyContainerView()
        val composingTypes = schemaNode.composingTypes
        val views = mutableListOf<View>()

        composingTypes.forEach {
            // support only value types in strict combined list
            if (it is DynamicValueType<*>) {
                val childPath = path.createForChild(it)
                // A child missing either a label or a value is left out; the other children are
                // still shown.
                val displayValueView = buildLabelView(childPath) ?: return@forEach
                val valueView = getValueView(it, childPath, composedAttribute) ?: return@forEach
                // create a separate composed view with its own label view for each child
                views.add(viewProvider.buildView(displayValueView, listOf(valueView)))
            }
        }

        return if (views.isNotEmpty()) {
            // A separator takes the place of a heading label for the flattened group.
            val labelView = viewProvider.buildSeparator()
            viewProvider.buildComposedView(labelView, views)
        } else
            buildEmptyContainerView()
    }

    // get the value view based on the value of the given attribute
    private fun getValueView(
        schema: DynamicValueType<*>,
        path: DynamicAttributePath<*>,
        attribute: ComposedAttribute
    ): View? {
        val valueAttribute = getValueAttribute(schema.key, attribute) ?: return null
        if (valueAttribute.value == null) return null
        return buildValueView(schema, path, valueAttribute)
    }

    private fun getValueAttribute(key: String, attribute: ComposedAttribute): ValueAttribute<*>? {
        // The safe cast gives null, rather than throwing, when the key holds a non-value
        // attribute.
        return attribute[key] as? ValueAttribute<*>
    }

    // build a single value view
    private fun buildValueView(schemaNode: DynamicValueType<*>, path: DynamicAttributePath<*>): View? {
        val attr = this.getAttributeForPath(path)
        // An attribute that is absent is allowed and gives null. A non-value attribute at this
        // path throws IllegalArgumentException.
        require(attr == null || attr is ValueAttribute<*>) {
            "Value views can only be built for value attributes. Passed attribute: " + "Id: ${schemaNode.key} Attribute: $attr"
        }
        val valueAttribute = attr as ValueAttribute<*>? ?: return null
        if (valueAttribute.value == null) return null
        return buildValueView(schemaNode, path, valueAttribute)
    }

    private fun buildValueView(
        schemaNode: DynamicValueType<*>,
        path: DynamicAttributePath<*>,
        valueAttribute: ValueAttribute<*>
    ): View {
        val valueType = schemaNode.valueType
        val valueView = when (valueType) {
            AttributeValueType.TEXT -> buildTextField(path, valueAttribute)
            // The cast is unchecked because of erasure; it relies on the schema's valueType
            // matching the stored value.
            AttributeValueType.BOOLEAN -> viewProvider.buildCheckbox(
                path,
                valueAttribute as ValueAttribute<Boolean>
            )

            AttributeValueType.DOUBLE, AttributeValueType.INTEGER -> buildNumericTextField(
                path,
                valueAttribute as ValueAttribute<out Number>
            )

            AttributeValueType.DATE -> buildDateTextField(path, valueAttribute)
            AttributeValueType.ENUMERATION -> buildEnumerationField(path, valueAttribute)
            else -> error("Cannot build view for value type: ${schemaNode.valueType}")
        }
        return valueView
    }
}
