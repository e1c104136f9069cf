/*
 * Tags serializable automation actions with the DTO type they act on.
 */
package io.dorbenor.shared.domain.automations.actions

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

/**
 * Being sealed, every implementation must sit in this package and module, so serialization knows
 * all of them.
 */
@Serializable
sealed interface AutomationAction<out TargetType : BaseDTO>
