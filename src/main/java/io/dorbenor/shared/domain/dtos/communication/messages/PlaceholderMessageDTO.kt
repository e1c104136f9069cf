/*
 * Defines a placeholder message whose type defaults to TASK_LIST. An optional sender id given to
 * the constructor is stored in the inherited senderId during init.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.serialization.serializer.communication.PlaceholderMessageSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PlaceholderMessageSerializer::class)
class PlaceholderMessageDTO(placeholderType: PlaceholderType = PlaceholderType.TASK_LIST, senderId: String? = null) :
    MessageDTO(type = MessageType.PLACEHOLDER) {

    var placeholderType = placeholderType

    init {
        this.senderId = senderId
    }

    /**
     * Adds the placeholder type to the base string form.
     */
    override fun toStringHelper() = super.toStringHelper().add(this::placeholderType)
}
