/*
 * Holds a serializable conversation template whose tags are an insertion-ordered set, with the
 * first tag read as its group, so reading the group throws when there are no tags. Both the group
 * setter and the tags setter rebuild a LinkedHashSet, keeping order and uniqueness.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
class ConversationTemplateDTO(
    var templateId: String
): BaseDTO() {
    var name: String? = null
    // The group is the first tag; setting it puts the new group in front of the existing tags
    var group: String
        get() = tags.first()
        set(group) {
            // If the group is already a tag, the set keeps its first copy, so tags {a, b} with
            // group b become {b, a}.
            val tmpTags = tags.toMutableList()
            tmpTags.add(0, group)
            tags = LinkedHashSet(tmpTags)
        }
    var conversationSettings: CreateConversationDTO? = null
    var initialBundles: List<String> = mutableListOf()
    var uniqueKind: Boolean = false
    var description: String? = null
    var companySettingId: String? = null
    var onboardingVersion: String? = null
    var locked: Boolean = false
    var tags: Set<String> = LinkedHashSet()
        set(newValue) {
            // Copying keeps the caller's order and stops later changes to the passed set from
            // reaching this field.
            field = LinkedHashSet(newValue)
        }
    /**
     * Taken once from templateId at construction; reassigning templateId later leaves it
     * unchanged.
     */
    val externalId: String = templateId

    override fun toString(): String {
        return ObjectStringBuilder(this::class.simpleName!!)
            .add(::name)
            .add(::conversationSettings)
            .add(::initialBundles)
            .add(::uniqueKind)
            .add(::description)
            .add(::templateId)
            .add(::locked)
            .add(::tags)
            .toString()
    }
}
