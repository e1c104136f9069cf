/*
 * Result of an external validation: a validity flag with an optional severity and message, either
 * of which may be null.
 */
package io.dorbenor.shared.domain.dtos.externalValidation

import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import kotlinx.serialization.Serializable

@Serializable
class ExternalValidationResponse(
    val valid: Boolean,
    val severity: ConstraintSeverity?,
    val message: String?,
)
