/*
 * Chooses how to decode a Logo by reading the JSON object's "type" field and mapping its LogoType
 * to that type's serializer. Any logo whose type cannot be resolved goes to
 * UnknownLogoDeserializer instead, so decoding does not fail.
 */
package io.dorbenor.shared.serialization.serializer

import io.dorbenor.shared.ui.Logo
import io.dorbenor.shared.ui.LogoType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object LogoSerializer : JsonContentPolymorphicSerializer<Logo>(Logo::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Logo> {
        return try {
            // A non-object element, a missing or null "type", or a name with no matching LogoType
            // constant makes this line throw.
            val type = LogoType.valueOf(element.jsonObject["type"]!!.jsonPrimitive.contentOrNull!!)
            type.serializer
        } catch (exception: Exception) {
            // Every such exception lands here, including an IllegalArgumentException from valueOf.
            UnknownLogoDeserializer
        }
    }
}
