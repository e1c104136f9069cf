/*
 * Walks attribute trees and dynamic type trees, handing each node and its dotted path to a
 * caller-supplied function. visitComposedTree pairs each named attribute with a type from a
 * resolver, then descends into nested composed attributes using the composition's own composing
 * types. The two CompletelyVisited methods walk pre-order and stop the whole walk once the
 * callback returns false. visitDepthFirstDynamicTypeTree walks post-order, optionally in step with
 * a second type tree matched by key, and hands each composition the results already returned for
 * its children.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.logging.getLogger

object ComposedTypeHelper {
    /**
     * Carries the resolved type and the full dotted path of the attribute, so nested nodes get
     * paths such as "a.b".
     */
    class AttributeNode(attribute: Attribute, val type: DynamicType<*>, val currentPath: String) :
        AttributeNodeBase(attribute)

    /**
     * Holds only the attribute, for walks such as attributeTreeCompletelyVisited that resolve no
     * type and build no path.
     */
    open class AttributeNodeBase(val attribute: Attribute)


    private val log = getLogger(this)

    /**
     * Starts with no prefix, so top-level paths equal the bare attribute names.
     */
    fun visitComposedTree(
        composed: ComposedAttribute,
        typeResolver: (String) -> DynamicType<*>?,
        visitor: (AttributeNode) -> Unit,
        allowedPaths: Set<String>?
    ) {
        visitComposedTree(composed, typeResolver, visitor, null, allowedPaths)
    }

    private fun visitComposedTree(
        composed: ComposedAttribute,
        typeResolver: (String) -> DynamicType<*>?,
        visitor: (AttributeNode) -> Unit,
        prefix: String?,
        allowedPaths: Set<String>?
    ) {
        for (namedAttribute in composed.attributes) {
            val currentKey = namedAttribute.name

            // The filter checks the bare name, not a dotted path. A null set allows every name,
            // and an empty set skips every top-level attribute.
            if (allowedPaths != null && !allowedPaths.contains(currentKey)) {
                continue
            }

            // For example, prefix "a" and key "b" give "a.b", while a top-level key "b" stays "b".
            val attributePath = if (prefix != null) "$prefix.$currentKey" else currentKey
            // The resolver gets the bare key, not the full path.
            val currentType = typeResolver.invoke(currentKey)
            if (currentType == null) {
                log.debug { "no type found: $currentKey" }
                // A key with no type is skipped; the siblings after it are still visited.
                continue
            }
            val currentAttribute = namedAttribute.attribute
            when (currentAttribute) {
                is ValueAttribute<*> ->
                    visitor.invoke(
                        AttributeNode(
                            currentAttribute,
                            currentType,
                            attributePath
                        )
                    )

                is ComposedAttribute -> {
                    // A composed attribute whose type is not a composition throws
                    // IllegalStateException, which ends the entire walk, not just this branch.
                    check(currentType is DynamicCompositionType<*>) {
                        "Type for composed attribute at path $attributePath was not a composition type!"
                    }
                    // The parent is visited before its children, so a visitor sees each composed
                    // node ahead of everything nested under it.
                    visitor.invoke(
                        AttributeNode(
                            currentAttribute,
                            currentType,
                            attributePath
                        )
                    )
                    // Nested keys resolve through the composition's own composing types. The allowed
                    // paths apply only to the top level.
                    visitComposedTree(
                        currentAttribute,
                        { key -> currentType.getComposingType(key) },
                        visitor,
                        attributePath,
                        null
                    )
                }

                else -> error("Encountered an attribute that was neither value nor composed?")
            }
        }
    }

    /**
     * Wraps a plain consumer so that it always answers true, so every node is visited. The Boolean
     * result of the walk is discarded.
     */
    fun visitDynamicTypeTree(type: DynamicType<*>, typeNodeConsumer: (DynamicTypeNode) -> Unit) {
        dynamicTypeTreeCompletelyVisited(type, {
            typeNodeConsumer(it)
            true
        })
    }

    // Using this method with a visitor that modifies the attributes will lead to undefined behavior
    fun attributeTreeCompletelyVisited(
        attribute: Attribute,
        shouldKeepVisitingFunction: (AttributeNodeBase) -> Boolean
    ): Boolean {
        // Pre-order: the callback sees a node before its children, and a false here skips those
        // children.
        if (!shouldKeepVisitingFunction.invoke(AttributeNodeBase(attribute))) {
            return false
        }
        if (attribute is BaseComposedAttribute) {
            for (namedAttribute in attribute.attributes) {
                // The !! throws NullPointerException if a named attribute holds no attribute.
                if (!attributeTreeCompletelyVisited(
                        namedAttribute.attribute!!,
                        shouldKeepVisitingFunction
                    )
                ) {
                    // A false anywhere below is passed straight up, so no later siblings are
                    // visited at any level.
                    return false
                }
            }
        }
        return true
    }

    /**
     * copiedChildren lists what the visitor returned for each composing type, in composingTypes
     * order. An entry is null where a child produced nothing.
     */
    class ComposedDynamicTypeNode(
        type: DynamicType<*>,
        path: String,
        val copiedChildren: List<DynamicType<*>?>? = null
    ) : DynamicTypeNode(type, path)

    open class DynamicTypeNode(val type: DynamicType<*>, val currentPath: String)

    // Using this method with a visitor that modifies the types will lead to undefined behavior
    fun dynamicTypeTreeCompletelyVisited(
        type: DynamicType<*>,
        shouldKeepVisitingFunction: (DynamicTypeNode) -> Boolean
    ) = dynamicTypeTreeCompletelyVisited(type, shouldKeepVisitingFunction, null)

    private fun dynamicTypeTreeCompletelyVisited(
        type: DynamicType<*>,
        shouldKeepVisitingFunction: (DynamicTypeNode) -> Boolean,
        prefix: String?,
        separator: String = "."
    ): Boolean {
        /**
         * Children of a composition are joined with ".", while the calculation fields and inner
         * type of a collection are joined with an empty separator.
         */
        val currentPath = SharedStringUtil.joinWithSeparator(prefix, type.key, separator = separator)
        if (!shouldKeepVisitingFunction.invoke(DynamicTypeNode(type, currentPath))) {
            return false
        }
        if (type is DynamicCompositionType<*>) {
            // Composing types are visited in list order. The first false stops the remaining
            // siblings and the walk above them.
            for (composingType in type.composingTypes) {
                if (!dynamicTypeTreeCompletelyVisited(
                        composingType,
                        shouldKeepVisitingFunction,
                        currentPath
                    )
                ) {
                    return false
                }
            }
        } else if (type is DynamicCollectionType<*>) {
            // Calculation fields and the inner type are appended to the collection path without a separator
            val calculationFieldsType = type.calculationFields
            // Calculation fields are visited before the inner type. When they are absent, that
            // part counts as finished.
            val calculationFieldsAreValid =
                calculationFieldsType?.let {
                    dynamicTypeTreeCompletelyVisited(
                        it,
                        shouldKeepVisitingFunction,
                        currentPath,
                        ""
                    )
                } ?: true
            // The && short-circuits, so the inner type is never visited once the calculation-field
            // walk has stopped.
            val innerTypeIsValid = calculationFieldsAreValid &&
                type.innerType?.let {
                    // The inner type is rebuilt through its builder with key "#innerType". Its
                    // path is therefore the collection path followed directly by "#innerType".
                    dynamicTypeTreeCompletelyVisited(
                        it.builder().setKey("#innerType").buildType(),
                        shouldKeepVisitingFunction,
                        currentPath,
                        ""
                    )
                } ?: true
            // The walk reports false if either part stopped, so callers stop as well.
            if (!calculationFieldsAreValid || !innerTypeIsValid) {
                return false
            }
        }
        return true
    }

    /**
     * Single-tree variant: it passes no second type, and the wrapped visitor ignores the second
     * node.
     */
    fun visitDepthFirstDynamicTypeTree(
        type: DynamicType<*>,
        visitor: (currentType: ComposedDynamicTypeNode) -> DynamicType<*>?
    ): DynamicType<*>? {
        return visitDepthFirstDynamicTypeTree(
            type = type,
            visitor = { currentType, _ -> visitor(currentType) },
            secondType = null,
            prevKey = null
        )
    }

    fun visitDepthFirstDynamicTypeTree(
        type: DynamicType<*>,
        secondType: DynamicType<*>?,
        visitor: (currentType: ComposedDynamicTypeNode, currentSecondType: ComposedDynamicTypeNode?) -> DynamicType<*>?,
        prevKey: String?
    ): DynamicType<*>? {
        // The second tree's node reuses this path, so both nodes handed to the visitor carry the
        // first tree's key path.
        val navigationKey = SharedStringUtil.joinWithSeparator(prevKey, type.key, separator = ".")
        val previousType = secondType?.let {
            ComposedDynamicTypeNode(it, navigationKey)
        }
        // Value and multimedia types are leaves, so the visitor's result for them is returned
        // directly.
        return if (type is DynamicValueType<*> || type is DynamicMultimediaType<*>) {
            visitor.invoke(
                ComposedDynamicTypeNode(type, navigationKey),
                previousType
            )
        } else {
            // Descends only when there is no second type, or when the second type is also a
            // composition. Otherwise the visitor is not called for this subtree.
            if (type is DynamicCompositionType<*> && (secondType == null || secondType is DynamicCompositionType<*>)) {
                // Children are handled before their parent (post-order). Each child is matched by
                // key in the second tree; a missing match gives null, so that child is walked
                // alone.
                val copiedChildren = type.composingTypes.map { composingType ->
                    val previousChild = (secondType as? DynamicCompositionType<*>)?.getComposingType(composingType.key)
                    visitDepthFirstDynamicTypeTree(
                        composingType,
                        previousChild,
                        visitor,
                        navigationKey
                    )
                }
                // The visitor's return value becomes this call's result, which the parent level
                // collects into its copiedChildren.
                visitor.invoke(
                    ComposedDynamicTypeNode(type, navigationKey, copiedChildren),
                    previousType
                )
            } else {
                null
                // TODO: currently missing support for ListTypes
            }
        }
    }

}
