/*
 * A CHANGE_IDENTIFIERS message carrying a map from string to string of changed identifiers,
 * serialized by its own serializer. It always reports itself as not visible.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.dtos.communication.HasVisibility
import io.dorbenor.shared.serialization.serializer.communication.ChangeIdentifiersMessageSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ChangeIdentifiersMessageSerializer::class)
class ChangeIdentifiersMessageDTO (
    var changedIdentifiers: MutableMap<String, String>,
) : MessageDTO(MessageType.CHANGE_IDENTIFIERS), HasVisibility {

    /**
     * Fixed at false with no constructor parameter to override it, so every instance is hidden to
     * anything that checks HasVisibility.
     */
    override val visible = false

    /**
     * Lets callers also set the inherited senderId; with only the map, the primary constructor is
     * chosen instead.
     */
    constructor(changedIdentifiers: MutableMap<String, String>, senderId: String? = null) : this(changedIdentifiers) {
        this.senderId = senderId
    }

    override fun toStringHelper(): ObjectStringBuilder<*> = super.toStringHelper().add(this::changedIdentifiers)

    companion object {
        private const val serialVersionUID = 2660377235666085492L
    }
}
