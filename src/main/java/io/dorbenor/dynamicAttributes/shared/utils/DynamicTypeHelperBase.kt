/*
 * Turns a generic builder into a built dynamic type by dispatching on its concrete
 * builder-with-master-data class. The value, list and set builders are built with Any? as the type
 * argument, and composition builders are built with ComposedAttribute. Video, image and text
 * builders take no type argument. Any other builder, including variants that are not the
 * master-data builders, ends in an IllegalStateException that names the builder.
 */
package io.dorbenor.dynamicAttributes.shared.utils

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

open class DynamicTypeHelperBase {
	companion object {
		/**
		 * Callers receive DynamicType<*>, so the type argument chosen in each branch is not
		 * visible to them.
		 */
		fun build(builder: DynamicTypeBuilder<*>): DynamicType<*> {
			return when (builder) {
				is DynamicValueType.BuilderWithMasterData -> {
					builder.build<Any?>()
				}
				is DynamicListType.BuilderWithMasterData -> {
					builder.build<Any?>()
				}
				is DynamicSetType.BuilderWithMasterData -> {
					builder.build<Any?>()
				}
				is DynamicCompositionType.BuilderWithMasterData -> {
					builder.build<ComposedAttribute>()
				}
				is DynamicVideoType.BuilderWithMasterData -> {
					builder.build()
				}
				is DynamicImageType.BuilderWithMasterData -> {
					builder.build()
				}
				is DynamicTextType.BuilderWithMasterData -> {
					builder.build()
				}
				else -> {
					throw IllegalStateException("I don't know how to build builder type: $builder")
				}
			}
		}
	}
}
