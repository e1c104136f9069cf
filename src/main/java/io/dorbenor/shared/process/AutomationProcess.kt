/*
 * Holds the serializable state of one automation run: the triggering event and user, a status map
 * keyed by action index, and the errors for each action. Summary sets and a Progress value are
 * derived lazily from the actions map on first access. Equality, hashing and the string form cover
 * the constructor fields except retryable.
 */
package io.dorbenor.shared.process

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.automations.Automation
import io.dorbenor.shared.domain.automations.events.TriggerEvent
import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

@Serializable
// id, created, modified, deleted and version are BaseDTO's, serialized with it
class AutomationProcess(
	override val status: ServerProcessStatus,
	val triggeringUser: String,
	override val dismissed: Boolean,
	val detailString: String?,
	val actions: Map<Int, StepProcessStatus>,
	val actionErrors: Map<Int, MultiProcessError>,
	val automation: Automation,
	val event: TriggerEvent,
	val retryable: Boolean = false,
) : ServerProcess() {
	val finishedActions: Set<Int> by lazy { actions.filterValues { it == StepProcessStatus.Finished }.keys }
	val failedActions: Set<Int> by lazy { actions.filterValues { it == StepProcessStatus.Failed }.keys }
	val actionIndices: Set<Int> by lazy { actions.keys }
	/**
	 * Failed actions count as done alongside finished ones, so progress can reach its total even
	 * when steps fail; e.g. actions {0=Finished, 1=Failed, 2=any other status} gives total 3,
	 * finished 2.
	 */
	val progress: Progress by lazy { Progress(total = actionIndices.size, finished = finishedActions.size + failedActions.size) }

	/**
	 * Two processes that differ only in retryable compare equal; hashCode below mixes the same
	 * fields, so it stays consistent with this.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AutomationProcess) return false

		if (status != other.status) return false
		if (triggeringUser != other.triggeringUser) return false
		if (dismissed != other.dismissed) return false
		if (detailString != other.detailString) return false
		if (actions != other.actions) return false
		if (actionErrors != other.actionErrors) return false
		if (automation != other.automation) return false
		return event == other.event
	}

	override fun hashCode(): Int {
		var result = status.hashCode()
		result = 31 * result + triggeringUser.hashCode()
		result = 31 * result + dismissed.hashCode()
		result = 31 * result + (detailString?.hashCode() ?: 0)
		result = 31 * result + actions.hashCode()
		result = 31 * result + actionErrors.hashCode()
		result = 31 * result + automation.hashCode()
		result = 31 * result + event.hashCode()
		return result
	}

	override fun toString(): String {
		return "AutomationProcess(status=$status, triggeringUser=$triggeringUser, dismissed=$dismissed, detailString=$detailString, actions=$actions, actionErrors=$actionErrors, automation=$automation, event=$event)"
	}
}
