/*
 * Builds an editable Android view tree from a document type's schema, filling each field from an
 * existing composed attribute, and later reads the edited values back into a new composed
 * attribute. The constructor flattens the given attribute into a map keyed by dotted paths
 * relative to the schema, and every lookup strips "<schema id>." from a path's fullPath before
 * querying that map. build walks the schema recursively through buildViewFor, which dispatches on
 * the node kind, while every actual widget comes from the EditableViewProvider. getSchemaValue
 * walks the top-level schema children again and asks the provider for current values, keeping
 * read-only fields only when they differ from what was loaded.
 */
package com.dorbenor.shared.clients.helpers

import android.view.View
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.validation.Violation

class EditableDocumentTypeViewBuilder(
        val docTypeSchemaDTO: DocumentTypeSchemeDTO,
        attribute: ComposedAttribute,
        private val viewProvider: EditableViewProvider,
        private val skipMissingLocalization: Boolean = true,
) {
    /**
     * Maps dotted relative paths such as "address.city" to attributes, and the root attribute is
     * stored under the empty key.
     */
    private val pathBased = mutableMapOf<String, Attribute>()
    val i18nDictionary by lazy { docTypeSchemaDTO.i18nDictionary }

    init {
        pathBased[""] = attribute
        fillMaps(pathBased, attribute, "")
    }

    /**
     * Recursively stores each child under prefix plus name and descends into composed children
     * with "path." as the new prefix. For example, child "address" holding "city" yields the keys
     * "address" and "address.city". A repeated path throws, and a child with a null attribute
     * fails on the !!.
     */
    fun fillMaps(pathBased: MutableMap<String, Attribute>, baseAttribute: ComposedAttribute, pathPrefix: String) {
        baseAttribute.attributes.forEach {
            val path = pathPrefix + it.name
            val attribute = it.attribute!!
            val oldValue = pathBased.put(path, attribute)
            if (oldValue != null) {
                throw IllegalStateException("Duplicated attribute path: $path")
            }
            if (attribute is ComposedAttribute) {
                fillMaps(pathBased, attribute, "$path.")
            }
        }
    }

    fun getAttributeForPath(path: DynamicAttributePath<*>): Attribute? {
        // Every occurrence of "<id>." is removed, so with id "doc" the fullPath "doc.address.city"
        // looks up "address.city".
        return pathBased[path.fullPath.replace(docTypeSchemaDTO.id + ".", "")]
    }

    /**
     * A missing attribute or a null source counts as editable.
     */
    fun isReadOnly(path: DynamicAttributePath<*>): Boolean = getAttributeForPath(path)?.source?.readOnly
            ?: false

    fun getSource(path: DynamicAttributePath<*>): AttributeSource = getAttributeForPath(path)?.source
            ?: AttributeSource.default

    fun build(): View? {

        // Without a schema definition an empty container is returned, and the root itself has no
        // child limit.
        val valueView = docTypeSchemaDTO.schemaDefinition?.let { schemaDefinition ->
            buildViewFor(DynamicAttributePath(schemaDefinition), Int.MAX_VALUE)
        } ?: buildEmptyContainerView()
        return valueView
    }

    fun buildViewFor(path: DynamicAttributePath<*>, childLimit: Int): View?
    {
        val schemaNode = path.attribute as DynamicType<*>
        // A limit of 0 yields an empty container instead of any content.
        if (childLimit == 0) return buildEmptyContainerView()
        // A composition with a concreteType is rendered flat as labelled value fields instead of
        // recursing. The cast throws if the attribute stored at this path is not composed.
        return if (schemaNode is DynamicCompositionType<*> && schemaNode.concreteType != null)
            buildStrictlyCombinedFlattenViewFor(path, getAttributeForPath(path) as ComposedAttribute?, schemaNode)
        else when (schemaNode) {
            is DynamicValueType<*> -> buildDirectViewFor(schemaNode, path)
            is DynamicCompositionType<*> -> buildContainerViewFor(schemaNode, path, childLimit)
            else -> throw IllegalArgumentException("Unsupported schema type: $schemaNode")
        }
    }

    fun buildEmptyContainerView(): View {
        return viewProvider.buildComposedView(null, emptyList())
    }

    fun buildContainerViewFor(schemaNode: DynamicCompositionType<*>,
                              path: DynamicAttributePath<*>, childLimit: Int): View? =
        buildViewsForChildren(schemaNode, path, childLimit)?.let {
            viewProvider.buildComposedView(buildDisplayValueView(path), it)
        }

    fun buildViewsForChildren(schemaNode: DynamicCompositionType<*>,
                              path: DynamicAttributePath<*>,
                              childLimit: Int
    ): List<View>? {
        val childViews = mutableListOf<View>()
        // only views that were actually built count towards the limit
        var builtCount = 0
        // Children always get Int.MAX_VALUE, so the limit applies only at this level. For example,
        // with limit 2 and children A (no view), B, C and D, only B and C are built.
        for (subNode in schemaNode.composingTypes) {
            if (builtCount >= childLimit) break
            buildViewFor(path.createForChild(subNode), Int.MAX_VALUE)?.let { childView ->
                builtCount++
                childViews.add(childView)
            }
        }
        // Returns null instead of an empty list so callers can drop compositions that have no
        // visible children.
        if (childViews.isEmpty()) return null
        return childViews
    }

    fun buildDirectViewFor(schemaNode: DynamicValueType<*>,
                           path: DynamicAttributePath<*>
    ): View? = buildValueView(schemaNode, path)
        ?.let { valueView ->
            viewProvider.buildView(path, buildDisplayValueView(path), listOf(valueView))
        }

    fun buildDisplayValueView(path: DynamicAttributePath<*>): View? =
            getLocalization(path)?.let {
                viewProvider.buildDisplayValueView(path, it, isReadOnly(path))
            }

    fun getLocalization(path: DynamicAttributePath<*>): String? {
        val fullPath = path.fullPath.replace("${docTypeSchemaDTO.id}.", "")
        // A missing dictionary entry gives null when skipMissingLocalization is set and otherwise
        // falls back to the schema node's key. A null result means no label view is built.
        return i18nDictionary[fullPath] ?: if (skipMissingLocalization) null else path.attribute?.key
    }

    fun buildStrictlyCombinedFlattenViewFor(path: DynamicAttributePath<*>,
                                            attribute: ComposedAttribute?,
                                            schemaNode: DynamicCompositionType<*>): View? {
        val localization = getLocalization(path)
        val displayValueView = localization?.let {
            viewProvider.buildDisplayValueView(path, it, isReadOnly(path))
        }
        val valueViews = mutableListOf<View>()
        // Only value children are rendered here, and any other child kind is skipped.
        schemaNode.composingTypes.forEach { subNode ->
            (subNode as? DynamicValueType<*>)?.let {
                val subPath = path.createForChild(subNode)
                val displayValueView = getLabelView(subPath)
                val valueView = getValueView(it, subPath, attribute)
                valueViews.add(viewProvider.buildView(subPath, displayValueView, listOf(valueView)))
            }
        }
        return viewProvider.buildView(path, displayValueView, valueViews)
    }

    fun getLabelView(path: DynamicAttributePath<*>): View? {
        return getLocalization(path)?.let {
            viewProvider.buildDisplayValueView(path, it, isReadOnly(path))
        }
    }

    fun getValueView(subNode: DynamicValueType<*>,
                     subPath: DynamicAttributePath<*>,
                     attribute: ComposedAttribute?): View {
        // With no stored composed attribute, the value comes from the provider for the sub path.
        // Otherwise it is the attribute's entry under the child key, or null if that entry is not
        // a value attribute.
        val valueAttribute = if (attribute == null) viewProvider.buildValueType(subPath)
        else
            getValueAttribute(subNode.key, attribute)
        return buildValueView(subNode, subPath, valueAttribute)
    }

    fun getValueAttribute(key: String, attribute: ComposedAttribute): ValueAttribute<*>? {
        return attribute.get(key) as? ValueAttribute<*>
    }

    fun buildValueView(schemaNode: DynamicValueType<*>, path: DynamicAttributePath<*>): View {
        val valueAttribute = getAttributeForPath(path)
        // A null attribute is allowed and produces an empty field, but a non-value attribute at a
        // value path throws.
        if (valueAttribute != null && valueAttribute !is ValueAttribute<*>) {
            throw IllegalArgumentException("Value views can only be built for value attributes. Passed attribute: Id: ${schemaNode.key} Attribute: $valueAttribute")
        }
        return buildValueView(schemaNode, path, valueAttribute as ValueAttribute<*>?)
    }

    /**
     * INTEGER and DOUBLE share the numeric field, and any other value type throws.
     */
    fun buildValueView(schemaNode: DynamicValueType<*>, path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<*>?): View = when (schemaNode.valueType) {
        AttributeValueType.INTEGER, AttributeValueType.DOUBLE -> viewProvider.buildNumericTextField(path, valueAttribute as ValueAttribute<Number>?)
        AttributeValueType.BOOLEAN -> viewProvider.buildCheckbox(path, valueAttribute as ValueAttribute<Boolean>?)
        AttributeValueType.TEXT -> viewProvider.buildTextField(path, valueAttribute)
        AttributeValueType.DATE -> viewProvider.buildDateTextField(path, valueAttribute)
        AttributeValueType.ENUMERATION -> viewProvider.buildEnumerationField(path, valueAttribute)
        else -> throw IllegalStateException("Cannot build view for value type: ${schemaNode.valueType}")
    }

    /**
     * Requires the schema definition to be a composition, otherwise the !! or the cast throws.
     * List and set children are never collected.
     */
    fun getSchemaValue(): ComposedAttribute {
        val path = DynamicAttributePath(docTypeSchemaDTO.schemaDefinition!!)
        val composingTypes = (docTypeSchemaDTO.schemaDefinition as DynamicCompositionType<*>).composingTypes
        val attribute = BaseComposedAttribute()
        composingTypes.filterNot { it is DynamicListType<*> || it is DynamicSetType<*> }.forEach { type ->
            val childPath = path.createForChild(type)
            val originalAttribute = getAttributeForPath(childPath)
            val valueToSet = getAttributeValue(childPath)
            // Editable fields are always written. Read-only fields are written only when the
            // current value differs from the loaded one as judged by equalWithoutModified.
            when {
                !isReadOnly(childPath) -> attribute[type as DynamicType<Attribute>] = valueToSet
                !isSameValue(originalAttribute, valueToSet) -> attribute[type as DynamicType<Attribute>] = valueToSet
            }
        }
        return attribute
    }

    fun isSameValue(
        originalAttribute: Attribute?,
        valueToSet: Attribute?
    ): Boolean {
        // Two nulls count as the same, but exactly one null counts as a difference.
        return if (originalAttribute == null && valueToSet == null) {
            true
        } else if (originalAttribute == null || valueToSet == null) {
            false
        } else {
            originalAttribute.equalWithoutModified(valueToSet)
        }
    }

    fun getAttributeValue(path: DynamicAttributePath<*>): Attribute? {
        return when (path.attribute) {
            is DynamicValueType<*> -> {
                viewProvider.buildValueType(path)
            }
            is DynamicCompositionType<*> -> {
                buildCompositionType(path)
            }
            else -> {
                // Schema nodes that are neither value nor composition contribute no value.
                null
            }
        }
    }

    /**
     * Handles only flat compositions, so any non-value child throws. An empty result is replaced
     * by NullAttribute.
     */
    fun buildCompositionType(path: DynamicAttributePath<*>) = run {
        require(path.attribute is DynamicCompositionType<*>)
        val dataType = path.attribute
        val composingTypes = dataType.composingTypes
        val result = BaseComposedAttribute()
        var finalResult: Attribute? = result
        composingTypes.forEach { childType: DynamicType<*> ->
            if (childType is DynamicValueType<*>) {
                val childPath = path.createForChild(childType)
                val source = getSource(childPath)
                val originalAttribute = getAttributeForPath(childPath)
                val readonly = isReadOnly(childPath)
                result[childType as DynamicType<Attribute>] = viewProvider.buildValueType(childPath)
                    ?.apply {
                        // An unchanged read-only value gets the originally loaded source copied
                        // onto it, so that source survives the round trip.
                        if (readonly && equalWithoutModified(originalAttribute)) {
                            this.source = source
                        }
                    }
            } else {
                throw IllegalArgumentException("attribute $childType is not DynamicValueType")
            }
        }
        if (result.isEmpty) {
            finalResult = NullAttribute()
        }
        finalResult
    }

    fun displayViolations(violations: List<Violation>) {
        // The schema id is passed as keyOfCurrentSchema.
        viewProvider.displayViolations(violations, docTypeSchemaDTO.id)
    }
}
