/*
 * Serializable message bundle for a module, holding its messages, usages and ordered tags, where
 * the first tag serves as the bundle's group.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.HasUsages
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
class MessageBundleDTO(var moduleId: String): BaseDTO(), HasUsages {
    var name:String? = null
    var messages:List<MessageDTO> = mutableListOf()
    var description:String? = null
    override var usages: MutableList<String> = mutableListOf()
    /**
     * Reading needs at least one tag, since iterator().next() throws on an empty set.
     */
    var group:String
        get() = tags.iterator().next()
        set(group) {
            // Putting group at the front and keeping only first copies moves it to the front: tags
            // {a, b} with group b become {b, a}, and an old group stays as a later tag.
            val result = tags.toMutableList().apply { add(0, group) }
            tags = LinkedHashSet(result)
        }
    var locked: Boolean = false
    var tags: Set<String> = mutableSetOf()
        set(value) {
            // The LinkedHashSet copy keeps insertion order, which group relies on.
            field = LinkedHashSet(value)
        }

    /**
     * Defaults to the module id.
     */
    val externalId: String = moduleId

    override fun toString(): String {
        return ObjectStringBuilder(MessageBundleDTO::class.simpleName!!)
            .add(::name)
            .add(::messages)
            .add(::description)
            .add(::moduleId)
            .add(::usages)
            .add(::locked)
            .add(::tags)
            .toString()
    }
}
