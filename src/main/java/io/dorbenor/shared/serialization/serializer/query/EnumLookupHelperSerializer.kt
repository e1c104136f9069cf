/*
 * Serializes the constants of any enum known to an EnumLookUpHelper as one JSON string "<class
 * simple name>:<constant name>". On read it splits that string and asks the helper to find the
 * matching constant. Write and read share only this text format, and both need a kotlinx JSON
 * encoder or decoder.
 */
package io.dorbenor.shared.serialization.serializer.query

import io.dorbenor.shared.enums.EnumLookUpHelper
import io.dorbenor.shared.logging.getLogger
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.encodeToJsonElement

@OptIn(InternalSerializationApi::class)
class EnumLookupHelperSerializer<EnumType : Any>(private val enumLookupHelper: EnumLookUpHelper<EnumType>) : KSerializer<EnumType> {
    private val log = getLogger(this)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("QueryCriterionSerializer", SerialKind.CONTEXTUAL)
    /**
     * With limit 2 only the first colon separates, so "Color:A:B" yields class "Color" and value
     * "A:B". A string without a colon fails at the destructuring with an index error, and a JSON
     * null fails at contentOrNull!!.
     */
    override fun deserialize(decoder: Decoder): EnumType {
        val jsonDecoder = decoder as? JsonDecoder ?: throw IllegalStateException("decoder should be for json")
        val value = jsonDecoder.decodeJsonElement()
        // encoded as "<enum class simple name>:<constant name>"
        return (value as? JsonPrimitive ?: throw IllegalArgumentException("invalid json")).contentOrNull!!
            .split(":", limit = 2)
            .let { (name, value) ->
                enumLookupHelper.getEnum(name, value) ?: run {
                    // An unresolved pair is logged with a stack trace created on this line.
                    // error() then throws IllegalStateException with the same text.
                    log.error(Exception("automatic stacktrace")) { "cannot load enum for class: $name and value: $value" }
                    error("cannot load enum for class: $name and value: $value")
                }
            }
    }
    override fun serialize(encoder: Encoder, value: EnumType) {
        val json = encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")
        // EnumType is bounded only by Any, so the enum check can only happen at run time, and
        // anything that is not an enum is rejected.
        if (value is Enum<*>) {
            json.encodeJsonElement(
                "${value::class.simpleName}:${value.name}".let { stringToEncode ->
                    json.json.encodeToJsonElement(stringToEncode)
                }
            )
        } else {
            throw IllegalArgumentException("serializer only for enums")
        }
    }
}
