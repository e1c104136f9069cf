/*
 * A BONUS-typed message that carries a point count and is serialized by its own serializer.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.serialization.serializer.communication.BonusMessageSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BonusMessageSerializer::class)
class BonusMessageDTO (
    var points: Int
): MessageDTO(type = MessageType.BONUS){

    /**
     * A call with points alone resolves to the primary constructor; this one applies once senderId
     * or message is passed, and it sets those inherited fields afterwards.
     */
    constructor(points: Int, senderId: String? = null, message: String? = null) : this(points) {
        this.senderId = senderId
        this.message = message
    }

    /**
     * Adds points to the inherited string form.
     */
    override fun toStringHelper(): ObjectStringBuilder<*> = super.toStringHelper().add(this::points)

    companion object {
        private const val serialVersionUID = 1289462482241714474L
    }

}
