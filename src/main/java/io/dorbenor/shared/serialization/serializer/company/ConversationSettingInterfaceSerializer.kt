/*
 * Picks the concrete serializer for a ConversationSettingInterface by reading the "type" field of
 * the incoming JSON object. This lets either ConversationSettingDTO or
 * DocumentConversationSettingDTO be decoded wherever the interface type is declared.
 */
package io.dorbenor.shared.serialization.serializer.company

import io.dorbenor.shared.domain.dtos.company.ConversationSettingDTO
import io.dorbenor.shared.domain.dtos.company.DocumentConversationSettingDTO
import io.dorbenor.shared.domain.dtos.company.interfaces.ConversationSettingInterface
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ConversationSettingInterfaceSerializer :
    JsonContentPolymorphicSerializer<ConversationSettingInterface>(ConversationSettingInterface::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ConversationSettingInterface> {
        // The type key must exist and hold a string that exactly matches an enum constant name,
        // e.g. "DOCUMENT_CONVERSATION_SETTING"; otherwise !! or valueOf throws, and a non-object
        // element fails at jsonObject.
        val type = element.jsonObject["type"]!!.jsonPrimitive.contentOrNull!!.let {
            ConversationSettingDTO.Type.valueOf(it)
        }
        return getSerializer(type)
    }

    /**
     * The when covers every enum case with no else branch, so adding a Type constant stops
     * compilation until a branch is added here.
     */
    private fun getSerializer(type: ConversationSettingDTO.Type): KSerializer<out ConversationSettingInterface> = when (type) {
        ConversationSettingDTO.Type.CONVERSATION_SETTING -> ConversationSettingDTO.serializer()
        ConversationSettingDTO.Type.DOCUMENT_CONVERSATION_SETTING -> DocumentConversationSettingDTO.serializer()
    }

}
