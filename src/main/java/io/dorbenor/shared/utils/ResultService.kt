/*
 * Finds which fields of a dynamic type tree a ResultProvider can prefill, fetches their values and
 * turns them into system-sourced attributes. getFillableTypesMap walks the type tree, descending
 * into collection calculation fields, and records a path for every node the provider accepts.
 * getResultFor requests a value for each such path, converts each value with getAttribute, and
 * gathers the non-null attributes. Conversion goes through magicCasting, which coerces raw values
 * to the AttributeValueType of the schema, element by element for lists and sets.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.extensions.toBoolean
import io.dorbenor.shared.utils.extensions.toDate
import io.dorbenor.shared.utils.extensions.toDouble
import io.dorbenor.shared.utils.extensions.toInt
import io.dorbenor.shared.utils.extensions.toLong
import io.dorbenor.shared.utils.extensions.toTime

object ResultService {

    private val log = getLogger()

    /**
     * A field the provider can fill, identified by its path in the type tree.
     */
    data class PrefillAble(val path: String, val type: DynamicType<*>)
    data class PrefillResult(val key: String, val type: DynamicType<*>, val attribute: Attribute?)

    /**
     * Nodes that fail isFillableType are still visited for their calculation fields, so fillable
     * fields nested under a non-fillable collection are found too.
     */
    fun getFillableTypesMap(type: DynamicType<*>, resultProvider: ResultProvider): List<PrefillAble> {
        val prefillTypes = mutableListOf<PrefillAble>()
        ComposedTypeHelper.visitDynamicTypeTree(type) { node ->
            // Nodes below an inner type are skipped
            if (node.currentPath.contains("#innerType")) return@visitDynamicTypeTree
            val nodeType = node.type
            if (resultProvider.isFillableType(nodeType, node.currentPath)) {
                prefillTypes += PrefillAble(node.currentPath, nodeType)
            }
            if (nodeType is DynamicCollectionType<*>) {
                // Calculation fields are searched with a fresh recursive walk, so their paths
                // start at that subtree's root and are rebased by plain string concatenation onto
                // the collection's path.
                nodeType.calculationFields?.let { calculationFields ->
                    prefillTypes += getFillableTypesMap(calculationFields, resultProvider).map {
                        it.copy(path = node.currentPath + it.path)
                    }
                }
            }
        }
        return prefillTypes
    }

    /**
     * Converts value to the Kotlin type matching attributeValueType, leaving it unchanged for any
     * other or null type; the cast to T is unchecked and is not verified here.
     */
    private fun <T : Any> magicCast(attributeValueType: AttributeValueType?, value: Any?): T? {
        var fetchResultValue = value
        try {
            when (attributeValueType) {
                AttributeValueType.TEXT -> fetchResultValue = fetchResultValue?.toString()
                AttributeValueType.TIME -> fetchResultValue = fetchResultValue?.toTime()
                AttributeValueType.INTEGER -> fetchResultValue = fetchResultValue?.toInt()
                AttributeValueType.LONG -> fetchResultValue = fetchResultValue?.toLong()
                AttributeValueType.DOUBLE -> fetchResultValue = fetchResultValue?.toDouble()
                AttributeValueType.BOOLEAN -> fetchResultValue = fetchResultValue?.toBoolean()
                AttributeValueType.DATE -> fetchResultValue = fetchResultValue?.toDate()
                else -> {}
            }
        } catch (e: NumberFormatException) {
            log.error { "Trying to magic cast the result $value but its type does not match the attribute value type $attributeValueType" }
            fetchResultValue = null
        }
        @Suppress("UNCHECKED_CAST")
        return fetchResultValue as T?
    }

    /**
     * Fields whose provider value is null, or whose value cannot be turned into an attribute, are
     * left out, so the returned list can be shorter than the list of fillable fields.
     */
    fun getResultFor(type: DynamicType<*>, resultProvider: ResultProvider, additionalAttributes: Map<String, Any?> = emptyMap()): Operation<List<PrefillResult>> {
        val resultFields = getFillableTypesMap(type, resultProvider)
        // Shared accumulator that every per-field map callback appends to; the final block of
        // collect hands it back as the operation's result.
        val result = mutableListOf<PrefillResult>()
        return Operations.collect(resultFields.map { field ->
            val fieldType = field.type
            resultProvider.getResultValue(fieldType, field.path, additionalAttributes).map {
                it?.let {
                    val convertToAttribute = getAttribute(fieldType, it)
                    convertToAttribute?.source = AttributeSource.SYSTEM
                    if (convertToAttribute != null) {
                        result += PrefillResult(field.path, fieldType, convertToAttribute)
                    }
                }
            }
        }) {
            result
        }
    }

    /**
     * Plain value types are coerced first, and a failed coercion returns null before any attribute
     * is built; collection types are checked first because they also pass the DynamicValueType
     * test, and their raw value goes straight to convertToAttribute.
     */
    fun <T> getAttribute(type: DynamicType<*>, result: T): Attribute? {
        var value = result
        if (type is DynamicValueType<*> && type !is DynamicCollectionType<*>) {
            @Suppress("UNCHECKED_CAST")
            value = magicCasting(type as DynamicValueType<T>, value) ?: return null
        }
        return BaseComposedAttribute.convertToAttribute(type as DynamicType<T>, value)?.also { it.source = AttributeSource.SYSTEM }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> magicCasting(valueType: DynamicValueType<T>, value: Any?): T? {
        // A list or set type yields a new collection of converted elements; any other collection
        // type yields null.
        return when {
            value == null -> null
            valueType is DynamicCollectionType<*> -> when (valueType) {
                is DynamicListType<*> -> magicCollectionCast(valueType.containedType, value, mutableListOf())
                is DynamicSetType<*> -> magicCollectionCast(valueType.containedType, value, mutableSetOf())
                else -> null
            }
            else -> magicCast<Any>(valueType.valueType, value)
        } as T?
    }

    /**
     * Fills castedObjects and returns it. An Iterable has its null elements dropped and each
     * remaining element converted, keeping only non-null results; any other value is wrapped as a
     * single element. Passing a set removes duplicates that appear after conversion.
     */
    private fun magicCollectionCast(
        attributeValueType: AttributeValueType?,
        value: Any?,
        castedObjects: MutableCollection<Any?>,
    ): Collection<*> {
        if (value is Iterable<*>) {
            castedObjects.addAll(value.filterNotNull().mapNotNull {
                magicCast<Any>(attributeValueType, it)
            })
        } else {
            magicCast<Any>(attributeValueType, value)?.also {
                castedObjects += it
            }
        }

        return castedObjects
    }
}
