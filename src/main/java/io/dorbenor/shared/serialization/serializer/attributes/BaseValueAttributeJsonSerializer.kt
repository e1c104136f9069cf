/*
 * Converts value attributes to and from a JSON object holding type, modified, value, source and,
 * for enumerations, the enum class name. Encoding picks the payload serializer in one of three
 * ways: from the global enum helper by the enum's simple class name, from the attribute type, or
 * from the value's runtime class. Decoding reads the type back, resolves the serializer the same
 * way and builds the attribute through BaseValueAttribute.ofValueType. A NullAttribute encodes as
 * JSON null, and a tree without a type decodes to a NullAttribute.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.enums.EnumLookUpHelper
import io.dorbenor.shared.serialization.DateSerializer
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.ClassNameUtil
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@OptIn(InternalSerializationApi::class)
object BaseValueAttributeJsonSerializer : AttributeSerializerBase<ValueAttribute<*>>() {

	/**
	 * Key under which the enum's simple class name is written, so that decodeFromTree can find the
	 * same serializer again.
	 */
	const val ENUM_CLASS_NAME = "enumClassName"

	/**
	 * The descriptor has a contextual kind and no elements, because serialize builds the JSON
	 * shape by hand.
	 */
	override val descriptor: SerialDescriptor = buildSerialDescriptor(
		"BaseValueAttributeJsonSerializer",
		SerialKind.CONTEXTUAL
	)

	override fun serialize(encoder: Encoder, value: ValueAttribute<*>) {
		// Only JSON formats work, since the output is assembled as a JsonObject, and any other
		// encoder throws IllegalStateException.
		val jsonEncoder = encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")
		if (value is NullAttribute) {
			jsonEncoder.encodeJsonElement(JsonNull)
			return
		}
		// The first part is the payload serializer and the second is the enum simple class name,
		// which is set only for ENUMERATION. A null value is paired with a nullable String
		// serializer that goes unused, because the value key is then left out.
		val serializer: Pair<KSerializer<*>?, String?> = when {
			value.value == null -> String.serializer().nullable to null
			// For an enum constant of a class named Color, both the helper lookup key and the
			// stored name are "Color".
			value.type == AttributeValueType.ENUMERATION -> value.value!!.let { enumVal ->
				enumVal::class.simpleName!!.let { name ->
					EnumLookUpHelper.GLOBAL_ENUM_HELPER.getSerializer(name) to name
				}
			}
			else -> {
				// Use the serializer registered for the attribute type, otherwise pick one by the value's runtime class
				(value.type?.getSerializer() ?: when (value.value) {
					is String -> String.serializer()
					is Int -> Int.serializer()
					is Boolean -> Boolean.serializer()
					is Long -> Long.serializer()
					is Double -> Double.serializer()
					is Date -> DateSerializer
					is DateTime -> DateTimeSerializer
					else -> error("no serializer found for: $value")
				}) to null
			}
		}
		jsonEncoder.encodeJsonElement(
			buildJsonObject {
				put("type", jsonEncoder.json.encodeToJsonElement(AttributeValueType.serializer().nullable, value.type))
				put("modified", jsonEncoder.json.encodeToJsonElement(DateTimeSerializer, value.modified))
				// A null value leaves out the value key entirely, and decoding then passes null on
				// to ofValueType.
				value.value?.let { attributeValue ->
					put("value", jsonEncoder.json.encodeToJsonElement(serializer.first as KSerializer<Any>, attributeValue))
				}
				put("source", jsonEncoder.json.encodeToJsonElement(AttributeSource.serializer(), value.source))
				if (serializer.second != null) {
					put(ENUM_CLASS_NAME, serializer.second!!)
				}
			}
		)
	}

	override fun decodeFromTree(input: JsonDecoder, tree: JsonObject, modified: DateTime): ValueAttribute<*> {
		// A missing type, or one holding JSON null, skips this block and yields a NullAttribute,
		// while valueOf throws for an unknown type name.
		tree["type"]?.jsonPrimitive?.contentOrNull?.let {
			val type = AttributeValueType.valueOf(it)
			val serializer = if (type == AttributeValueType.ENUMERATION) {
				val enumClassName = tree[ENUM_CLASS_NAME]
					?.jsonPrimitive?.content
					?: error("no value for enum class found: $tree")
				// The stored name is shortened first, so it matches the simple-name key that was
				// used when encoding.
				EnumLookUpHelper.GLOBAL_ENUM_HELPER.getSerializer(ClassNameUtil.getShortClassName(enumClassName))
			} else {
				type.getSerializer()
			}
			val value = tree["value"]?.let { valueElement ->
					if (type == AttributeValueType.DATE_TIME) {
						input.json.decodeFromJsonElement(
							deserializer = DateTimeSerializer,
							element = valueElement
						)
					} else {
						input.json.decodeFromJsonElement(
							deserializer = serializer,
							element = valueElement
						)
					}
			}

			// modified arrives as a parameter rather than being read from the tree here.
			return BaseValueAttribute.ofValueType(
				type,
				modified,
				value
			)
		}
		return NullAttribute()
	}
}
