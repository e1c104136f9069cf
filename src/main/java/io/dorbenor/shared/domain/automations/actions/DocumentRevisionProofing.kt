/*
 * Document action carrying one RevisionInformation value and nothing else.
 */
package io.dorbenor.shared.domain.automations.actions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.RevisionInformation
import kotlinx.serialization.Serializable

/**
 * Because the type parameter is covariant, this action also fits wherever an AutomationAction of
 * BaseDTO is expected.
 */
@Serializable
data class DocumentRevisionProofing(
    val revisionInformation: RevisionInformation
) : AutomationAction<DocumentApiDTO>
