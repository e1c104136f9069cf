/*
 * Identifies a dynamic attribute by the chain of composition types that enclose it, and serves
 * that chain as an entity field. The dotted string built once by the companion toString is
 * returned for every path the EntityField contract asks for. It also drives equality, hashing and
 * toString, so paths with the same keys are equal even when their type objects differ.
 * createForChild adds one level to the chain.
 */
package io.dorbenor.dynamicAttributes.shared.utils

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
class DynamicAttributePath<T>(
	val pathToAttribute: List<@Serializable(with = DynamicTypePolymorphSerializer::class) DynamicCompositionType<*>?>,
	@Serializable(with = DynamicTypePolymorphSerializer::class)
	override val attribute: DynamicType<T>?
) : EntityField {
	/**
	 * This is computed eagerly in the constructor, so a null attribute throws here even though the
	 * declared type allows null.
	 */
	val fullPath: String = toString(attribute!!, *(pathToAttribute as List<DynamicCompositionType<*>>).toTypedArray())

	/**
	 * With the default empty list, the path is just the attribute key.
	 */
	constructor(attr: DynamicType<T>, pathToAttr: List<DynamicCompositionType<*>> = listOf()) : this(pathToAttr, attr)

	override val serverPath: String
		get() = fullPath

	override val apiPath: String
		get() = fullPath

	override val clientPath: String
		get() = fullPath

	override val searchPath: String
		get() = fullPath

	override val parts: List<EntityField>
		get() = throw UnsupportedOperationException()

	/**
	 * Example: the path "address.street" with child "number" gives the path list [address, street]
	 * and "address.street.number".
	 */
	fun <V> createForChild(child: DynamicType<V>): DynamicAttributePath<V> {
		if (attribute !is DynamicCompositionType<*>) {
			throw IllegalStateException(
				"Only composition types can have children. " +
					"Child \"${child.key}\" cannot be create for attribute \"${attribute?.key}\""
			)
		}
		// The list is copied first, so this path's own list stays unchanged.
		val pathToChild = pathToAttribute.toMutableList() as MutableList<DynamicCompositionType<*>>
		pathToChild.add(attribute as DynamicCompositionType<*>)
		return DynamicAttributePath<V>(attr = child, pathToAttr = pathToChild)
	}

	override fun hashCode(): Int {
		// Both the hash and equals depend only on fullPath, which keeps them consistent for use in
		// maps and sets.
		return 31 + fullPath.hashCode()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null) return false
		if (other !is DynamicAttributePath<*>) return false

		return fullPath == other.fullPath
	}

	override fun toString(): String {
		return fullPath
	}

	companion object {
		// Keys of the enclosing compositions joined by '.', followed by the attribute key
		fun toString(attribute: DynamicType<*>, vararg pathToAttribute: DynamicCompositionType<*>): String {
			// For example, "number" inside "address" and then "street" gives
			// "address.street.number".
			var convertedPath = ""
			pathToAttribute.forEach { p: DynamicCompositionType<*> ->
				convertedPath += p.key + "."
			}
			convertedPath += attribute.key
			return convertedPath
		}
	}
}
