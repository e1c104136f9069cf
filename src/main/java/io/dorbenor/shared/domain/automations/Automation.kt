package io.dorbenor.shared.domain.automations

import io.dorbenor.shared.domain.automations.actions.AutomationAction
import io.dorbenor.shared.domain.automations.conditions.AutomationCondition
import io.dorbenor.shared.domain.automations.trigger.AutomationTrigger
import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
abstract class Automation : BaseDTO() {
    abstract val title: String
    abstract val active: Boolean
    /*
    * A set of trigger events that will initiate the automation.
    * */
    abstract val trigger: List<AutomationTrigger<out BaseDTO>>
    /*
    * A set of conditions that will restrict the automation to only run for selected documents.
    * */
    abstract val conditions: List<AutomationCondition<out BaseDTO>>
    /*
    * A set of actions that will be executed when the automation is triggered and the conditions matched.
    * */
    abstract val actions: List<AutomationAction<out BaseDTO>>


}
