/*
 * Narrows the abstract automation to document payloads: its trigger, condition and action lists
 * all use DocumentApiDTO instead of any BaseDTO subtype.
 */
package io.dorbenor.shared.domain.automations

import io.dorbenor.shared.domain.automations.actions.AutomationAction
import io.dorbenor.shared.domain.automations.conditions.AutomationCondition
import io.dorbenor.shared.domain.automations.trigger.AutomationTrigger
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

/**
 * These overrides compile only because List is covariant and the base class declares each element
 * as out BaseDTO, which also means DocumentApiDTO extends BaseDTO.
 */
@Serializable
data class DocumentAutomation(
    override val title: String,
    override val active: Boolean,
    override val trigger: List<AutomationTrigger<DocumentApiDTO>>,
    override val conditions: List<AutomationCondition<DocumentApiDTO>>,
    override val actions: List<AutomationAction<DocumentApiDTO>>,
) : Automation()
