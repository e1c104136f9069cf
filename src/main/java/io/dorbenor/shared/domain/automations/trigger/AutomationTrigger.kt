/*
 * Sealed serializable trigger type, parameterized by the BaseDTO subtype it targets.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
sealed interface AutomationTrigger<TargetType : BaseDTO>
