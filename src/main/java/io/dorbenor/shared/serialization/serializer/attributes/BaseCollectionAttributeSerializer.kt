/*
 * Shared JSON handling for set and list attributes; subclasses supply only the collection
 * serializer and the constructor. Decoding reads containedType, picks an element serializer for
 * it, wraps that in the subclass's collection serializer and decodes the value array. Encoding
 * mirrors this and writes all fields into one object. ENUMERATION elements use a lookup serializer
 * bound to the global enum helper instead of the CollectionType mapping.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.CollectionAttribute
import io.dorbenor.shared.domain.common.CollectionType
import io.dorbenor.shared.enums.EnumLookUpHelper
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.query.EnumLookupHelperSerializer

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive

abstract class BaseCollectionAttributeSerializer<T : CollectionAttribute<*>> : AttributeSerializerBase<T>() {
    /**
     * decodeFromTree passes value as null when the JSON has no value field, and group as null when
     * attributeGroup is absent.
     */
    abstract fun attributeConstructor(value: Collection<Any>?, modified: DateTime, containedType: CollectionType?, attributeGroup: String?): T

    // Wraps the element serializer into the serializer of the concrete collection
    abstract fun collectionSerializer(): (KSerializer<Any>) -> KSerializer<out Collection<Any>>

    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor(this::class.simpleName!!, StructureKind.OBJECT)

    override fun decodeFromTree(input: JsonDecoder, tree: JsonObject, modified: DateTime): T {
        // containedType is required. A missing field throws NullPointerException, and an unknown
        // name, including a JSON null read as "null", makes valueOf throw
        // IllegalArgumentException.
        val containedType = CollectionType.valueOf(tree["containedType"]?.jsonPrimitive?.content!!)
        val serializer = when (containedType) {
            CollectionType.ENUMERATION -> EnumLookupHelperSerializer(EnumLookUpHelper.GLOBAL_ENUM_HELPER)
            else -> containedType.getSerializer()
        } as KSerializer<Any>
        val group = tree["attributeGroup"]?.jsonPrimitive?.content
        // Without a value field the attribute gets a null collection, not an empty one.
        val value = tree["value"]?.let {
            val collectionSerializer = collectionSerializer()
            val serializer = collectionSerializer(serializer)
            input.json.decodeFromJsonElement(serializer, it) as Collection<Any>
        }
        return attributeConstructor(value, modified, containedType, group)
    }

    override fun serialize(encoder: Encoder, value: T) {
        (encoder as? JsonEncoder)?.let {
            // Only ENUMERATION bypasses the !!, so any other attribute with a null containedType
            // throws before anything is written.
            val valueSerializer = when (value.containedType) {
                CollectionType.ENUMERATION -> EnumLookupHelperSerializer(EnumLookUpHelper.GLOBAL_ENUM_HELPER)
                else -> value.containedType!!.getSerializer()
            } as KSerializer<Any>
            // modified and source are always written. value and attributeGroup are left out when
            // null, and decodeFromTree reads them back as null.
            val object2Encode = buildJsonObject {
                put("type", it.json.encodeToJsonElement(value.type))
                put("containedType", it.json.encodeToJsonElement(value.containedType))
                put("modified", it.json.encodeToJsonElement(DateTimeSerializer, value.modified))
                value.value?.let { currentValue ->
                    val collectionSerializer = collectionSerializer()
                    val serializer = collectionSerializer(valueSerializer)
                    put("value", it.json.encodeToJsonElement(serializer as KSerializer<Collection<Any>>, currentValue as Collection<Any>))
                }
                put("source", it.json.encodeToJsonElement(AttributeSource.serializer(), value.source))
                value.attributeGroup?.let { group -> put("attributeGroup", it.json.encodeToJsonElement(group)) }
            }
            it.encodeJsonElement(object2Encode)
        } ?: throw IllegalStateException("encoder should be for json")
    }
}
