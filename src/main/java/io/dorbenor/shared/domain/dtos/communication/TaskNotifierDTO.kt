/*
 * Notification DTO that tells a receiver to push a module, carrying the module id and optionally
 * the affected task identifiers; equality and hash code combine both with the parent's.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.utils.ObjectStringBuilder

import kotlinx.serialization.Serializable

@Serializable
class TaskNotifierDTO(
    var moduleId: String
) : NotifierDTO(NotifierDTO.NotifierAction.PUSH_MODULE) {

    var taskIdentifiers: List<String>? = null

    override fun toString(): String {
        return ObjectStringBuilder(this::class.simpleName!!)
            .add(::taskIdentifiers)
            .add(::moduleId)
            .toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskNotifierDTO) return false
        if (!super.equals(other)) return false
        return taskIdentifiers == other.taskIdentifiers && moduleId == other.moduleId
    }

    override fun hashCode(): Int {
        // A null taskIdentifiers hashes to zero through Kotlin's nullable hashCode extension.
        return super.hashCode() + taskIdentifiers.hashCode() + moduleId.hashCode()
    }
}
