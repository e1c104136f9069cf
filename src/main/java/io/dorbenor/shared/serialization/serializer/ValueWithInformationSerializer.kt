/*
 * Encodes supported values as a JSON object that pairs a type descriptor with the value, so a
 * decoder can choose the right serializer without knowing the static type. serialize asks
 * getSerializeInformation for a ValueSerializeInformation, writes it under one key, and writes the
 * value under another key using the serializer that the descriptor yields. deserialize reads the
 * descriptor first and then decodes the value with that descriptor's valueSerializer. Lists and
 * sets carry a nested descriptor taken from their non-null elements. serializeValue and
 * deserializeValue place such objects under a named key inside a larger JSON object.
 */
package io.dorbenor.shared.serialization.serializer

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import io.dorbenor.core.server.domain.dataObjects.DummyField
import io.dorbenor.shared.enums.EnumLookUpHelper
import io.dorbenor.shared.serialization.DateSerializer
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.query.EnumLookupHelperSerializer
import io.dorbenor.shared.serialization.serializer.query.QueryCriterionSerializer
import io.dorbenor.shared.serialization.serializer.query.SortOrderDTOSerializer
import io.dorbenor.shared.storage.query.EntityFieldHelper
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder
import io.dorbenor.shared.storage.query.SortOrderDTO
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

@OptIn(InternalSerializationApi::class)
object ValueWithInformationSerializer : KSerializer<Any> {

    /**
     * Key in the wrapper object that holds the ValueSerializeInformation written by serialize and
     * read back first by deserialize.
     */
    const val SERIALIZER_INFORMATION_KEY = "serializeInformation"
    const val VALUE_KEY = "value"

    override val descriptor: SerialDescriptor = buildSerialDescriptor("ValueWithInformationSerializer", StructureKind.OBJECT)

    /**
     * A single instance shared by every enum value, since all enums map to the one type name
     * "Enum".
     */
    private val enumSerializer = EnumLookupHelperSerializer(EnumLookUpHelper.GLOBAL_ENUM_HELPER)

    override fun serialize(encoder: Encoder, value: Any) {

        // Only JSON encoders are accepted, because the wrapper is built as a JsonElement and
        // written with encodeJsonElement.
        val output = encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")

        buildJsonObject {
            val serializeInformation = getSerializeInformation(value)
            put(SERIALIZER_INFORMATION_KEY, output.json.encodeToJsonElement(ValueSerializeInformation.serializer(), serializeInformation))
            // The value is written with the serializer derived from the same descriptor stored
            // above, so decoding picks the matching one. The cast is needed because
            // valueSerializer is typed KSerializer<out Any>.
            put(VALUE_KEY, output.json.encodeToJsonElement(serializeInformation.valueSerializer as KSerializer<Any>, value))
        }.let { output.encodeJsonElement(it) }
    }

    override fun deserialize(decoder: Decoder): Any {
        val input = decoder as? JsonDecoder ?: throw IllegalStateException("decoder should be for json")

        // Any input that is not a JSON object fails here, before either key is read.
        val jsonObject = input.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json")

        // The descriptor must be decoded before the value, because it supplies the serializer for
        // the value; a missing key fails on the non-null assertion.
        val serializeInformation = input.json.decodeFromJsonElement(
            ValueSerializeInformation.serializer(),
            jsonObject[SERIALIZER_INFORMATION_KEY]!!,
        )

        return input.json.decodeFromJsonElement(serializeInformation.valueSerializer, jsonObject[VALUE_KEY]!!)
    }

    /**
     * For example, 5 gets type "Int", and listOf(1, 2) gets type "List" with nested type "Int".
     * Any type not listed throws, so serialize rejects it.
     */
    private fun getSerializeInformation(value: Any): ValueSerializeInformation {
        return when (value) {
            //primitives and query types, named after the runtime class
            is String -> ValueSerializeInformation(value::class.simpleName!!)
            is Boolean -> ValueSerializeInformation(value::class.simpleName!!)
            is Int -> ValueSerializeInformation(value::class.simpleName!!)
            is Long -> ValueSerializeInformation(value::class.simpleName!!)
            is Double -> ValueSerializeInformation(value::class.simpleName!!)
            is QueryCriterion -> ValueSerializeInformation(value::class.simpleName!!)
            is DummyField -> ValueSerializeInformation(value::class.simpleName!!)
            is EntityFieldHelper -> ValueSerializeInformation(value::class.simpleName!!)
            is SortOrderDTO -> ValueSerializeInformation(SortOrderDTO::class.simpleName!!)

            //dates
            is DateTime -> ValueSerializeInformation(value::class.simpleName!!)
            is Date -> ValueSerializeInformation(value::class.simpleName!!)

            //collections
            is List<*> -> ValueSerializeInformation("List", getSerializeInformation(value))
            is Set<*> -> ValueSerializeInformation("Set", getSerializeInformation(value))

            //enums
            is Enum<*> -> ValueSerializeInformation("Enum")

            else -> throw IllegalArgumentException("type ${value::class} is not defined")
        }
    }

    /**
     * Non-null elements are mapped to type names and duplicates are removed. For example,
     * listOf(1, null, 2) yields ["Int"] and therefore "Int". An empty or all-null collection falls
     * back to "String". Mixed types, such as 1 and "a", throw. Only the element type name is kept,
     * not any deeper nested information.
     */
    private fun getSerializeInformation(values: Collection<Any?>): ValueSerializeInformation {
        val types: List<String> = values.mapNotNull { value -> if (value != null) getSerializeInformation(value) else null }.map { it.type }.distinct()
        if (types.isEmpty()) {
            return ValueSerializeInformation(String::class.simpleName!!)
        } else if (types.size == 1) {
            return ValueSerializeInformation(types.first())
        } else {
            throw IllegalArgumentException("collection has multiple types: $types")
        }
    }

    @Serializable
    data class ValueSerializeInformation(
        val type: String,
        val collectionSerializeInformation: ValueSerializeInformation? = null
    ) {

        /**
         * Recomputed on each access by matching type against the class simple names that
         * getSerializeInformation writes.
         */
        val valueSerializer: KSerializer<out Any>
            get() {
                return when (type) {
                    //primitives
                    String::class.simpleName -> String.serializer()
                    Boolean::class.simpleName -> Boolean.serializer()
                    Int::class.simpleName -> Int.serializer()
                    Long::class.simpleName -> Long.serializer()
                    Double::class.simpleName -> Double.serializer()
                    QueryCriterion::class.simpleName -> QueryCriterionSerializer

                    //utility classes
                    SortOrderDTO::class.simpleName -> SortOrderDTOSerializer
                    // "SortOrder" resolves to the same serializer as "SortOrderDTO".
                    SortOrder::class.simpleName -> SortOrderDTOSerializer
                    EntityFieldHelper::class.simpleName -> EntityFieldHelper.serializer()
                    DummyField::class.simpleName -> DummyField.serializer()

                    //collections
                    List::class.simpleName -> ListSerializer(collectionSerializeInformation!!.valueSerializer.nullable)
                    Set::class.simpleName -> SetSerializer(collectionSerializeInformation!!.valueSerializer.nullable)

                    //enums
                    Enum::class.simpleName -> enumSerializer

                    //dates
                    Date::class.simpleName -> DateSerializer
                    DateTime::class.simpleName -> DateTimeSerializer

                    else -> throw IllegalArgumentException("no serializer for $type registered")
                }
            }
    }


    /**
     * A null value writes nothing, so the key is absent rather than set to JSON null.
     */
    fun serializeValue(builder: JsonObjectBuilder, output: JsonEncoder, value: Any?, valueName: String = "value") {
        value?.let {
            builder.put(valueName, output.json.encodeToJsonElement(serializer = ValueWithInformationSerializer, value = it))
        }
    }

    /**
     * A missing key returns null. Any present element that is not a JSON object makes the
     * jsonObject accessor throw.
     */
    fun deserializeValue(jsonObject: JsonObject, input: JsonDecoder, valueName: String = "value"): Any? {
        return jsonObject[valueName]?.jsonObject?.let { input.json.decodeFromJsonElement(ValueWithInformationSerializer, it) }
    }

}
