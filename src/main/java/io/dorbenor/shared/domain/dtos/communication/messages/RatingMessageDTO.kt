/*
 * Rating message holding a star count and an optional comment, typed as RATING and serialized
 * through RatingMessageSerializer. It adds the comment to the base class's variable handling:
 * stringsWithVariables reports it as TEXT, and replaceResolvedVariables or
 * removeUnresolvedVariables rewrite it after the base class has processed its own strings.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.HasVisibility
import io.dorbenor.shared.serialization.serializer.communication.RatingMessageSerializer
import io.dorbenor.shared.utils.VariableHelper
import kotlinx.serialization.Serializable

/**
 * A DTO representing a rating message.
 */
@Serializable(with = RatingMessageSerializer::class)
class RatingMessageDTO(
    var nrOfStars: Int,
    var comment: String? = null
) : MessageDTO(MessageType.RATING), HasVisibility {

    /**
     * Runs the primary constructor first, then sets the inherited senderId.
     */
    constructor(nrOfStars: Int, comment: String? = null, senderId: String? = null) : this(nrOfStars, comment) {
        super.senderId = senderId
    }

    // Alias for "comment"
    var commment: String?
        get() = comment
        set(value) {
            comment = value
        }
    override val visible: Boolean = false

    override val stringsWithVariables: MutableMap<String, AttributeValueType> get() {
        val strings = super.stringsWithVariables
        // The comment text itself is the map key, so a null comment adds no entry.
        comment?.let { strings[it] = AttributeValueType.TEXT } ?: Unit
        return strings
    }

    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        super.replaceResolvedVariables(replacements)
        // A null comment goes through the nullable helper rather than being skipped here.
        this.comment = VariableHelper.replaceVariablesFromNullable(comment, replacements)
    }

    override fun removeUnresolvedVariables() {
        super.removeUnresolvedVariables()
        this.comment = VariableHelper.removeUnresolvedVariablesFromNullable(comment)
    }

    companion object {
        private const val serialVersionUID: Long = 5271424383459318108L
    }
}
