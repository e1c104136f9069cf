/*
 * Models the result of a requested action: per-step results keyed by step, plus flags for
 * visibility, removal, usages and task completion. The composed result stored under endStepKey
 * drives signature subtasks. When that result's signature configuration lists more than one
 * signer, getNewSubtasks builds one Task per signer, and resultsForSubtasks maps the "subtask:"
 * result keys to subtask ids. Those ids are built and recognized by SubTaskUtil from this
 * message's identifier, so a message that is itself a subtask produces no further subtasks.
 * Equality, hashing and toString cover every constructor field plus hiddenInNewDesign.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfiguration
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfigurationSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignatureSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.HasUsages
import io.dorbenor.shared.domain.IsRemovable
import io.dorbenor.shared.domain.dtos.communication.HasVisibility
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.FinalRequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.tasks.HasIdentifier
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.serialization.serializer.communication.ActionResultMessageSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ActionResultMessageSerializer::class)
class ActionResultMessageDTO(
    override var identifier: String? = null,
    var requestMessageId: String?,
    var stepResults: BaseComposedAttribute = BaseComposedAttribute(),
    override var usages: MutableList<String> = mutableListOf(),
    var displayType: RequestActionDisplayType? = null,
    override var remove: Boolean = false,
    override val visible: Boolean = true,
    var additionalResults: MutableMap<String, String> = mutableMapOf(),
    var endStepKey: String? = null,
    var finishesTask: Boolean = true,
    var finalActions: List<FinalRequestedAction>? = null,
) : MessageDTO(MessageType.ACTION_RESULT), HasIdentifier, HasVisibility, HasUsages, IsRemovable {
    /**
     * Not a constructor parameter, so it can only be set after construction, yet equals, hashCode
     * and toString still compare and print it.
     */
    var hiddenInNewDesign = false

    /**
     * Construction throws IllegalArgumentException when identifier is null, despite the null
     * default; the identifier!! uses below rely on it still being non-null.
     */
    init {
        require(identifier != null)
    }

    val isSubtask get() = SubTaskUtil.isSubTaskId(identifier)

    /**
     * True only when the end-step result exists, holds a signature configuration, and that
     * configuration has at least two signers; a single signer yields no subtasks.
     */
    val hasSubtasks: Boolean
        get() {
            val endStepResults = getEndStepResults()?: return false
            val signatureConfiguration = getSignatureConfiguration(endStepResults)
            return signatureConfiguration != null && signatureConfiguration.signers.size > 1
        }

    /**
     * Keys without the "subtask:" prefix are dropped. For identifier "T1" and key "subtask:abc",
     * the result holds SubTaskUtil.createSubTaskId("T1", "abc"). replace strips every occurrence
     * of the prefix text, not just the leading one.
     */
    val resultsForSubtasks: Set<String> get() {
        val endStepResults = getEndStepResults()
        return if (hasSubtasks && endStepResults != null) {
            endStepResults.attributeKeys.filter { it.startsWith("subtask:") }
                .map { SubTaskUtil.createSubTaskId(identifier!!, it.replace("subtask:", "")) }.toSet()
        } else {
            emptySet()
        }
    }

    /**
     * Rechecks identifier because it is a var and may have been set to null after the init check.
     */
    override fun isValid(): Boolean {
        return super.isValid() && identifier != null
    }

    /**
     * The new instance receives the same stepResults, usages, additionalResults and finalActions
     * objects, so the copy and the original share those mutable collections; copyBaseAttributes is
     * then called with this as the source.
     */
    fun copy(): ActionResultMessageDTO {
        return ActionResultMessageDTO(
            identifier,
            requestMessageId,
            stepResults,
            usages,
            displayType,
            remove,
            visible,
            additionalResults,
            endStepKey,
            finishesTask,
            finalActions,
        ).also {
            it.copyBaseAttributes(this)
        }
    }

    /**
     * Returns a value only for INLINE display. It takes the step result under the action's key,
     * then the entry named by the inline dynamic type's key, and stringifies it if it is a value
     * attribute. The cast throws ClassCastException when that step holds a non-composed attribute.
     */
    fun getInlineTaskResult(requestedAction: RequestedAction): String? {
        if (displayType == RequestActionDisplayType.INLINE) {
            val result = stepResults.getAttribute(requestedAction.key) as ComposedAttribute?
            if (result != null) {
                val inlineTaskResult = requestedAction.inlineTaskDynamicType?.let { result.getAttribute(it.key) }
                if (inlineTaskResult is BaseValueAttribute<*>) {
                    return inlineTaskResult.value.toString()
                }
            }
        }
        return null
    }

    fun getNewSubtasks(i18NHelper: I18NHelper): List<Task> {
        // A subtask never spawns subtasks of its own, which keeps nesting to one level.
        if (isSubtask) {
            return emptyList()
        }
        val newTasks = mutableListOf<Task>()
        val endStepResults = getEndStepResults()?: return newTasks
        val signatureConfiguration = getSignatureConfiguration(endStepResults) ?: return newTasks

        //Create tasks for signatures
        if (signatureConfiguration.signers.size > 1) {
            // This check and the signer check below throw IllegalStateException inside the loop,
            // so one bad signer aborts the whole list rather than returning a partial one.
            if (requestMessageId == null) {
                error("requestMessageId of ActionResultMessage with $id is missing. This should only be the case for very old conversations and never include signing")
            }
            signatureConfiguration.signers.forEach { signer ->
                if (signer.id == null) {
                    error("Id not set for $signer")
                }
                // A signer without a label falls back to its number; for signatureNumber 2 the
                // title becomes the localized prefix followed by " 2".
                val taskName = signer.label ?: signer.signatureNumber.toString()
                val name = "${i18NHelper.getValue("com.dorbenor.i18n.html.signature.task-name-prefix")} $taskName"
                val newTask = Task(
                    identifier = SubTaskUtil.createSubTaskId(identifier!!, signer.id!!),
                    messageId = requestMessageId!!,
                    type = MessageType.REQUEST_ACTION,
                    title = name

                )
                // A signature already recorded in the end-step results marks the subtask as
                // submitted and points its resultId at this message's id.
                val participantSignature = endStepResults[UserSignatureSchema.getParticipantSignature(signer.id!!)]
                if (participantSignature != null) {
                    newTask.status = "submitted"
                    newTask.resultId = id
                }
                newTask.assignee = signer.id
                newTask.parentTaskId = identifier
                newTasks.add(newTask)
            }
        }
        return newTasks
    }

    /**
     * Null when endStepKey is unset or when the attribute under it is not composed, so every
     * caller treats that case as "no subtasks".
     */
    private fun getEndStepResults(): ComposedAttribute? = endStepKey?.let {
        val result = stepResults.getAttribute(it)
        if (result is ComposedAttribute) {
            result
        } else {
            null
        }
    }

    private fun getSignatureConfiguration(endStepResults: ComposedAttribute): SignatureConfiguration? =
        endStepResults.get(SignatureConfigurationSchema.SIGNATURE_CONFIGURATION)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionResultMessageDTO) return false
        if (!super.equals(other)) return false

        if (identifier != other.identifier) return false
        if (requestMessageId != other.requestMessageId) return false
        if (stepResults != other.stepResults) return false
        if (usages != other.usages) return false
        if (displayType != other.displayType) return false
        if (remove != other.remove) return false
        if (visible != other.visible) return false
        if (additionalResults != other.additionalResults) return false
        if (endStepKey != other.endStepKey) return false
        if (finishesTask != other.finishesTask) return false
        if (finalActions != other.finalActions) return false
        if (hiddenInNewDesign != other.hiddenInNewDesign) return false

        return true
    }

    /**
     * Uses the same fields as equals, folded with the usual 31 multiplier and 0 for nulls, so
     * equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (identifier?.hashCode() ?: 0)
        result = 31 * result + (requestMessageId?.hashCode() ?: 0)
        result = 31 * result + stepResults.hashCode()
        result = 31 * result + usages.hashCode()
        result = 31 * result + (displayType?.hashCode() ?: 0)
        result = 31 * result + remove.hashCode()
        result = 31 * result + visible.hashCode()
        result = 31 * result + additionalResults.hashCode()
        result = 31 * result + (endStepKey?.hashCode() ?: 0)
        result = 31 * result + finishesTask.hashCode()
        result = 31 * result + (finalActions?.hashCode() ?: 0)
        result = 31 * result + hiddenInNewDesign.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionResultMessageDTO(identifier=$identifier, requestMessageId='$requestMessageId', stepResults=$stepResults, usages=$usages, displayType=$displayType, remove=$remove, visible=$visible, additionalResults=$additionalResults, endStepKey=$endStepKey, finishesTask=$finishesTask, finalActions=$finalActions, hiddenInNewDesign=$hiddenInNewDesign)"
    }

    companion object {
        private const val serialVersionUID = 1788669729582978360L
    }
}
