/*
 * Carries the settings for a creation-related notifier: a module, an optional email template, a
 * delay in hours and task identifiers, all serializable through kotlinx. Hours and task
 * identifiers are set after construction, so cloning, equality and hashing handle them explicitly
 * beside the constructor arguments.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
class CreateCreationRelatedNotifierDTO(var moduleId: String?, var emailTemplateId: String? = null) {

    /**
     * The text output leaves out emailTemplateId, so two unequal objects can print the same.
     */
    override fun toString(): String =
        ObjectStringBuilder(CreateCreationRelatedNotifierDTO::class.simpleName!!).add(this::hoursAfterCreation).add(this::moduleId)
            .add(this::taskIdentifiers).toString()

    var hoursAfterCreation: Int = 0
    var taskIdentifiers: List<String>? = null

    fun createClone(): CreateCreationRelatedNotifierDTO {
        val dto = CreateCreationRelatedNotifierDTO(moduleId, emailTemplateId)
        dto.hoursAfterCreation = hoursAfterCreation
        // The clone shares the same list instance rather than copying it.
        dto.taskIdentifiers = taskIdentifiers
        return dto
    }


    /**
     * Returns `true` if this object is equal to the other object, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class matching means a subclass instance never equals this one.
        if (other?.javaClass != CreateCreationRelatedNotifierDTO::class.java) return false
        other as CreateCreationRelatedNotifierDTO

        if (moduleId != other.moduleId) return false
        if (emailTemplateId != other.emailTemplateId) return false
        if (hoursAfterCreation != other.hoursAfterCreation) return false
        if (taskIdentifiers != other.taskIdentifiers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = moduleId?.hashCode() ?: 0
        result = 31 * result + (emailTemplateId?.hashCode() ?: 0)
        result = 31 * result + hoursAfterCreation
        result = 31 * result + (taskIdentifiers?.hashCode() ?: 0)
        return result
    }
}
