/*
 * Binds list-valued attributes to the shared collection serializer logic by supplying a list
 * element serializer and a way to build a BaseListAttribute from the decoded parts.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseListAttribute
import io.dorbenor.shared.domain.common.CollectionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

object BaseListAttributeSerializer : BaseCollectionAttributeSerializer<BaseListAttribute<*>>() {
	/**
	 * Wraps the element serializer so the collection is encoded as a List, which keeps element
	 * order and duplicates.
	 */
	override fun collectionSerializer(): (KSerializer<Any>) -> KSerializer<out Collection<Any>> = { ListSerializer(it) }
	override fun attributeConstructor(
		value: Collection<Any>?,
		modified: DateTime,
		containedType: CollectionType?,
		attributeGroup: String?
	): BaseListAttribute<*> = BaseListAttribute(
		value, modified, containedType, attributeGroup
	)
}
