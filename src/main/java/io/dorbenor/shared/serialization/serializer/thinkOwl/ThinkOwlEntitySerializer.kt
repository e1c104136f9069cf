/*
 * Deserializes JSON into a ThinkOwlEntity by looking at the content before it picks a concrete
 * serializer. An object whose className equals the simple name of ThinkOwlCaseField is read as
 * ThinkOwlCaseField, and anything else is read as SimpleThinkOwlEntity.
 */
package io.dorbenor.shared.serialization.serializer.thinkOwl

import io.dorbenor.shared.thinkowl.SimpleThinkOwlEntity
import io.dorbenor.shared.thinkowl.ThinkOwlCaseField
import io.dorbenor.shared.thinkowl.ThinkOwlEntity
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

object ThinkOwlEntitySerializer : JsonContentPolymorphicSerializer<ThinkOwlEntity>(ThinkOwlEntity::class) {
    @OptIn(InternalSerializationApi::class)
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ThinkOwlEntity> {
        // A missing key, a JSON null (contentOrNull gives null) or any other string picks
        // SimpleThinkOwlEntity, and an element that is not an object makes jsonObject throw.
        return (if (element.jsonObject["className"]?.jsonPrimitive?.contentOrNull == ThinkOwlCaseField::class.simpleName) {
            ThinkOwlCaseField::class
        } else {
            SimpleThinkOwlEntity::class
        }).serializer()
    }
}
