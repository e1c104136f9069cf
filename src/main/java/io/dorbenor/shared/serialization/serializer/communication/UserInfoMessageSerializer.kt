/*
 * Converts a user-information message to and from JSON by overriding the two hooks of
 * MessageBaseSerializer. deserializeSpecific builds the DTO from an object tree that has already
 * been parsed. serializeSpecific returns a builder block that adds this message's own field.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.UserInformationMessageDTO
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder

object UserInfoMessageSerializer : MessageBaseSerializer<UserInformationMessageDTO>(kClass = UserInformationMessageDTO::class) {
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): UserInformationMessageDTO {
        val userInformationMessage = UserInformationMessageDTO()
        // If the key is missing, the field keeps whatever the no-argument constructor set. A
        // present value is decoded with the same Json instance as the surrounding decoder.
        tree["userInformation"]?.let {
            userInformationMessage.userInformation = input.json.decodeFromJsonElement(BaseComposedAttribute.serializer(), it)
        }
        return userInformationMessage
    }

    /**
     * Returns a lambda instead of writing directly, so the caller can apply it inside its own JSON
     * object builder; the key is written every time.
     */
    override fun serializeSpecific(output: JsonEncoder, value: UserInformationMessageDTO): JsonObjectBuilder.() -> Unit = {
        put("userInformation", output.json.encodeToJsonElement(BaseComposedAttribute.serializer(), value.userInformation))
    }
}
