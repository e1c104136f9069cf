/*
 * Upload trigger for DocumentApiDTO that holds no properties.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

@Serializable
class DocumentUploaded: AutomationTrigger<DocumentApiDTO> {
    /**
     * Any two instances are equal and share the class hash, because no field can tell them apart.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DocumentUploaded
    }

    override fun hashCode(): Int {
        return this::class.hashCode()
    }

    override fun toString(): String = "DocumentUploaded()"
}
