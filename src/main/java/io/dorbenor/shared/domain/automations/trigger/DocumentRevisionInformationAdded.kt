/*
 * Serializable document trigger for added revision information, with an optional lock duration in
 * years.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

/**
 * lockDurationInYears defaults to null, so it may be left out.
 */
@Serializable
data class DocumentRevisionInformationAdded(val lockDurationInYears: Int? = null) :
    AutomationTrigger<DocumentApiDTO>
