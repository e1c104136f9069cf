/*
 * Binds set-valued attributes to the shared collection serializer logic by supplying a set element
 * serializer and a way to build a BaseSetAttribute from the decoded parts.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseSetAttribute
import io.dorbenor.shared.domain.common.CollectionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.SetSerializer

object BaseSetAttributeSerializer : BaseCollectionAttributeSerializer<BaseSetAttribute<*>>() {
	override fun collectionSerializer(): (KSerializer<Any>) -> KSerializer<out Collection<Any>> = { SetSerializer(it) }
	/**
	 * The set constructor here takes no group argument, so attributeGroup is assigned on the new
	 * instance through also before it is returned.
	 */
	override fun attributeConstructor(
		value: Collection<Any>?,
		modified: DateTime,
		containedType: CollectionType?,
		attributeGroup: String?
	): BaseSetAttribute<*> = BaseSetAttribute(
		value, modified, containedType
	).also { it.attributeGroup = attributeGroup }

}
