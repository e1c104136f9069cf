package io.dorbenor.shared.domain.automations.conditions

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

/**
 * Defines a condition on multiple targets of type [TargetType] which may or may not be fulfilled. The set of supported
 * conditions is specified as a sealed interface rather than an open interface or class.
 */
@Serializable
public sealed interface AutomationCondition<TargetType : BaseDTO>
