package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.participants.Participant

interface HasOverwritableTasks {
    val participants: List<Participant>

    /**
     * Temporary results are keyed by taskIdentifier; null when the task has none.
     */
    fun getTemporaryTaskResult(taskIdentifier: String): BaseComposedAttribute?

    fun addTemporaryTaskResult(taskIdentifier: String, attribute: Attribute)
}
