package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicImageType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTextType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicVideoType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicTypeHelperBase
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrSize
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.ComposedTypeHelper.ComposedDynamicTypeNode

object DynamicTypeHelper : DynamicTypeHelperBase() {
    @JvmField
    val log: Logger = getLogger()

    fun getType(dynamicType: DynamicType<*>?, parts: List<String>?): DynamicType<*>? {
        return if (parts.isNullOrEmpty()) dynamicType
        else {
            val rest = parts.subList(1, parts.size)
            // Each level consumes one key, so "a.b.c" walks three levels. Leftover keys can only
            // be resolved inside a composition type, so any other type ends the lookup with null.
            if (rest.isNotEmpty() && dynamicType !is DynamicCompositionType<*>) null // stop as the rest of the keys is not applicable.
            else getType((dynamicType as DynamicCompositionType<*>).getComposingType(parts[0]), rest)
        }
    }

    fun getType(dynamicType: DynamicType<*>?, path: String): DynamicType<*>? =
        getType(dynamicType, SharedStringUtil.splitDottedPath(path))


    /**
     * @param preFill the lambda to fill a DynamicTypeBuilder with your own data. For composition types the
     * composing types are taken from the already copied children of [node].
     *
     * @return A new DynamicType with what the [preFill] your function inserted.
     * Returns null if [node] is null.
     */
    fun getPreFilledType(
        preFill: (
            builder: DynamicTypeBuilder<*>,
            node: ComposedDynamicTypeNode,
            sourceNode: ComposedDynamicTypeNode?
        ) -> Unit,
        node: ComposedDynamicTypeNode?, sourceNode: ComposedDynamicTypeNode?
    ): DynamicType<*>? {
        // A missing node gives null instead of throwing.
        if (node == null) {
            log.warn { "Node not present" }
            return null
        } else {
            // This makes a fresh copy of the type, so preFill works on a new builder and the
            // source node's type is not touched. Wrapped types must match before the composition
            // branch, because `when` takes the first matching branch, and only that branch keeps
            // wrapperClass.
            val dynamicType = when (val type = node.type) {
                is DynamicSetType<*> -> build(type.builder<DynamicSetType.BuilderWithMasterData>()) as DynamicType<*>
                is DynamicListType<*> -> build(type.builder<DynamicListType.BuilderWithMasterData>()) as DynamicType<*>
                is DynamicValueType<*> -> build(type.builder<DynamicValueType.BuilderWithMasterData>()) as DynamicType<*>
                is WrappedDynamicType<*> -> type.builder<DynamicCompositionType.BuilderWithMasterData>()
                    .buildWrapped(type.wrapperClass) as DynamicType<*>
                is DynamicCompositionType<*> -> build(type.builder<DynamicCompositionType.BuilderWithMasterData>()) as DynamicType<*>
                is DynamicImageType -> build(type.builder<DynamicImageType.BuilderWithMasterData>()) as DynamicType<*>
                is DynamicVideoType -> build(type.builder<DynamicVideoType.BuilderWithMasterData>()) as DynamicType<*>
                is DynamicTextType -> build(type.builder<DynamicTextType.BuilderWithMasterData>()) as DynamicType<*>
                else -> throw UnsupportedOperationException("Don't know how to copy type: $type")
            }
            // the builder is the type's own; the type argument only names a builder for the compiler
            val builder: DynamicTypeBuilder<*> = dynamicType.builder<DynamicValueType.BuilderWithMasterData>()
            // preFill runs before the composing types are set, so for compositions any composing
            // types it sets are replaced by the copied children below.
            preFill(builder, node, sourceNode)
            return when (dynamicType) {
                is DynamicCompositionType<*> -> {
                    /**
                     * Because we do the depth first into the copiedChildren, those should be
                     * completely filled, respecting the displayLevel of their sub-types. So we can simply use them
                     * -> we can't copy the component itself, since we would copy its children twice.
                     */
                    val copiedChildren = node.copiedChildren?.filterNotNull() ?: emptyList()
                    // Null children are dropped, and a node without copied children gives a
                    // composition with no composing types.
                    val typedBuilder = (builder as DynamicCompositionType.BuilderWithMasterData)
                    typedBuilder.setComposingTypes(copiedChildren)
                    typedBuilder.build<ComposedAttribute>()
                }
                else -> build(builder)
            }
        }
    }

    /**
     * Return valid min and max values if present, return null otherwise.
     */
    fun getValidMinMax(dynamicType: DynamicType<*>): Pair<Int, Int>? {
        val attrSet = dynamicType.constraints

        if (attrSet.isEmpty()) {
            return null
        }

        // Only the first size constraint counts, and a type without one gives null.
        val dynAttrSize = attrSet.filterIsInstance<DynAttrSize>().firstOrNull() ?: return null
        return dynAttrSize.min to dynAttrSize.max
    }

    /**
     * Updates the key of the given type.
     * key should not be empty
     *
     * @param dynamicType any [DynamicType]
     * @param key the key to be updated
     * @return input type with the key replaced
     */
    fun withUpdatedKey(dynamicType: DynamicType<*>, key: String): DynamicType<*> {
        return when {
            // An empty key is rejected before the type is inspected, so this check applies to
            // every type.
            key.isEmpty() -> throw IllegalArgumentException("key should not be empty")
            // buildShallow changes only this type's key; its composing types keep their own keys.
            dynamicType is DynamicCompositionType<*> -> dynamicType.builder<DynamicCompositionType.BuilderWithMasterData>()
                .apply { setKey(key) }
                .buildShallow<ComposedAttribute>()
            // This branch must come before the value-type branch. Collections that are neither
            // list nor set fall back to the value builder.
            dynamicType is DynamicCollectionType<*> -> {
                val innerType = dynamicType.innerType
                when (dynamicType) {
                    is DynamicListType<*> -> {
                        val builder = dynamicType.builder<DynamicListType.BuilderWithMasterData>()
                        builder.setKey(key)
                        if (innerType != null) {
                            // The inner type is rebuilt recursively with the same key as its
                            // collection.
                            builder.innerType = withUpdatedKey(innerType, key)
                        }
                        build(builder)
                    }
                    is DynamicSetType<*> -> {
                        val builder = dynamicType.builder<DynamicSetType.BuilderWithMasterData>()
                        builder.setKey(key)
                        if (innerType != null) {
                            builder.innerType = withUpdatedKey(innerType, key)
                        }
                        build(builder)
                    }
                    else -> build(dynamicType.builder<DynamicValueType.BuilderWithMasterData>()
                        .apply { setKey(key) })
                }
            }
            dynamicType is DynamicValueType<*> -> build(dynamicType.builder<DynamicValueType.BuilderWithMasterData>()
                .apply { setKey(key) })
            else -> throw UnsupportedOperationException("Cannot update key for this type $dynamicType")
        }
    }

    /**
     * Variant of [getPreFilledType] for the case you don't have to reset all the children -> use this if you
     * fill your types based on the keys of their names.
     *
     * @param preFill the lambda to fill a DynamicTypeBuilder with your own data.
     * @return A new DynamicType with what the [preFill] your function inserted.
     */
    fun getPreFilledType(
        responseType: DynamicType<*>,
        preFill: (builder: DynamicTypeBuilder<*>, node: ComposedDynamicTypeNode) -> Unit
    ): DynamicType<*>? {
        // The tree is visited depth first, so each node's children are copied before the node
        // itself. The copy of a composition relies on this when it reads copiedChildren.
        return ComposedTypeHelper.visitDepthFirstDynamicTypeTree(responseType) { node ->
            getPreFilledType(
                preFill = { builder, targetNode, _ -> preFill(builder, targetNode) },
                node = node,
                sourceNode = null
            )
        }
    }

    /**
     * Return true if a type can hold a prefilled value: a leaf with a value template, or a collection whose inner
     * type or calculation fields are prefillable or that has a not null constraint. Collections with an external
     * dropdown source are never prefillable.
     *
     * @param type the [DynamicType] to check.
     */
    fun isPreFillableType(type: DynamicType<*>): Boolean {
        return when {
            type is DynamicCollectionType<*> -> {
                // Any hint with this prefix excludes the collection, whatever its inner type or
                // constraints.
                val hasExternalDropdownHint = type.displayHints.find { it.startsWith("EXTERNAL_DROPDOWN_SOURCE:") } != null
                if (hasExternalDropdownHint) return false
                val innerType = type.innerType ?: return false
                // These values are lazy and `||` short-circuits, so the calculation fields are
                // walked only when no inner subtype is prefillable.
                val hasPrefillableSubType by lazy {
                    // The walk finishes only if every node fails the check, i.e. none is
                    // prefillable. The negation is therefore true as soon as one node in the inner
                    // tree is prefillable.
                    !ComposedTypeHelper.dynamicTypeTreeCompletelyVisited(
                        type = innerType,
                        shouldKeepVisitingFunction = { !isPreFillableType(it.type) }
                    )
                }
                val hasPrefillableCalculationFields by lazy {
                    type.calculationFields != null && !ComposedTypeHelper.dynamicTypeTreeCompletelyVisited(
                        type = type.calculationFields,
                        shouldKeepVisitingFunction = { !isPreFillableType(it.type) }
                    )
                }
                hasPrefillableSubType || hasPrefillableCalculationFields || type.constraints.any { it is DynAttrNotNull }
            }
            else -> type.valueTemplate != null
        }
    }
}
