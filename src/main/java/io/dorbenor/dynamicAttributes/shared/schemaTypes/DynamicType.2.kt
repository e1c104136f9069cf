package io.dorbenor.dynamicAttributes.shared.schemaTypes

/**
 * Returns null when selector rejects this type, so its whole subtree is dropped without visiting
 * the children.
 */
@Suppress("UNCHECKED_CAST")
fun <Type : DynamicType<*>> Type.deepCopy(selector: (DynamicType<*>) -> Boolean): Type? {
    // Only composition types recurse, and rejected children vanish through mapNotNull. Other
    // supported kinds are rebuilt from their own builder, and any other type throws
    // IllegalArgumentException.
    return if (selector(this)) {
        (when (this) {
            is DynamicCompositionType -> {
                (builder() as DynamicCompositionType.BuilderWithMasterData).setComposingTypes(
                    composingTypes.mapNotNull { type -> type.deepCopy(selector) }
                )
            }

            is DynamicListType -> {
                builder() as DynamicListType.BuilderWithMasterData
            }

            is DynamicSetType -> {
                builder() as DynamicSetType.BuilderWithMasterData
            }

            is DynamicValueType<*, *, *> -> {
                builder() as DynamicValueType.BuilderWithMasterData
            }

            is DynamicImageType -> {
                builder() as DynamicImageType.BuilderWithMasterData
            }

            is DynamicTextType -> {
                builder() as DynamicTextType.BuilderWithMasterData
            }

            is DynamicVideoType -> {
                builder() as DynamicVideoType.BuilderWithMasterData
            }

            else -> throw IllegalArgumentException("type ${this::class} not supported")
        } as DynamicTypeBuilder<*>).buildType() as Type
    } else {
        null
    }
}
