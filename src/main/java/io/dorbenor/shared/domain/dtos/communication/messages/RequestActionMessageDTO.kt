/*
 * Holds a request for the user to take one or more actions, along with its display texts, status,
 * priority, usage tags and extra result entries, and turns it into an ActionResultMessageDTO once
 * results arrive. Texts that may contain variables are gathered by stringsWithVariables.
 * replaceResolvedVariables then fills in known values and removeUnresolvedVariables strips the
 * rest, and each pass also runs on every action. Several getters derive their value instead of
 * returning what was stored, and copy builds a new instance through the full constructor.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.shared.domain.HasUsages
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.tasks.HasIdentifier
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskStatus
import io.dorbenor.shared.logic.rules.RequestActionRuleContainer
import io.dorbenor.shared.serialization.serializer.communication.RequestActionMessageSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.VariableHelper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RequestActionMessageSerializer::class)
class RequestActionMessageDTO(
    title: String?,
    override var identifier: String?
) : MessageDTO(MessageType.REQUEST_ACTION), HasIdentifier, HasUsages {
    /**
     * Secondary constructors delegate here, so a null identifier fails with
     * IllegalArgumentException however the object is built.
     */
    init {
        require(identifier != null)
    }

    /**
     * The display mode of this action
     */
    var displayType: RequestActionDisplayType? = null

    /**
     * The priority value for this dto.
     */
    var priority: Int = 0
        set(value) {
            // Zero passes this check and only negative values throw an IllegalStateException. The
            // full constructor assigns priority through this setter, so a negative value there
            // also fails construction.
            if (value < 0) {
                error(
                    "Priority for task with identifier '${this.identifier}' is invalid. Only positive " +
                        "numbers allowed."
                )
            }
            field = value
        }

    /**
     * The vararg array is copied into a new mutable list, which replaces the default empty one.
     */
    constructor(
        title: String?,
        identifier: String?,
        vararg actions: RequestedAction
    ) : this(title, identifier) {
        this.actions = actions.toMutableList()
    }

    /**
     * The primary constructor and all property initializers run before this body, so each
     * assignment here overwrites a default. The parameter order is identifier then title, the
     * reverse of the primary constructor. The list and map arguments are stored as given, not
     * copied.
     */
    constructor(
        identifier: String?,
        title: String?,
        status: String?,
        showConfirmation: Boolean,
        allowMultipleResults: Boolean,
        optional: Boolean,
        alwaysShowSteps: Boolean,
        thankYouMessage: String?,
        submitMessage: String?,
        actions: MutableList<RequestedAction>,
        tags: List<String>,
        description: String?,
        iconCode: String?,
        progressType: ProgressType?,
        usages: MutableList<String>,
        additionalResults: MutableMap<String, String>,
        editableResult: Boolean,
        priority: Int,
        originalIdentifier: String? = null
    ) : this(title, identifier) {
        this.status = status
        this.showConfirmation = showConfirmation
        this.allowMultipleResults = allowMultipleResults
        this.optional = optional
        this.alwaysShowSteps = alwaysShowSteps
        this.thankYouMessage = thankYouMessage
        this.submitMessage = submitMessage
        this.actions = actions
        this.tags = tags
        this.description = description
        this.iconCode = iconCode
        this.progressType = progressType
        this.usages = usages
        this.additionalResults = additionalResults
        this.editableResult = editableResult
        this.priority = priority
        this.originalIdentifier = originalIdentifier
    }

    var ruleContainer: RequestActionRuleContainer? = null

    /**
     * Starts from the base class map and adds each non-empty text of this message as a TEXT key.
     * It then merges each action's map, whose entries overwrite equal keys already present. For
     * example, a title "Hi {x}" with a null description adds only the title key.
     */
    override val stringsWithVariables: MutableMap<String, AttributeValueType> get() {
        val resultMap = super.stringsWithVariables
        val title = this.title
        if (!title.isNullOrEmpty()) {
            resultMap[title] = AttributeValueType.TEXT
        }
        val description = this.description
        if (!description.isNullOrEmpty()) {
            resultMap[description] = AttributeValueType.TEXT
        }
        val submitMessage = this.submitMessage
        if (!submitMessage.isNullOrEmpty()) {
            resultMap[submitMessage] = AttributeValueType.TEXT
        }
        val thankYouMessage = this.thankYouMessage
        if (!thankYouMessage.isNullOrEmpty()) {
            resultMap[thankYouMessage] = AttributeValueType.TEXT
        }
        actions.forEach { action ->
            resultMap.putAll(action.stringsWithVariables)
        }
        return resultMap
    }

    /**
     * The status of this action
     */
    var status: String? = null

    var title: String? = title

    /**
     * If this is true a confirmation is shown; only applies when there is more than one action
     */
    var showConfirmation: Boolean = true
        get() = actions.size > 1 && field

    var allowMultipleResults = false

    /**
     * Indicates whether answer to this request is needed to proceed and it can be skipped
     */
    var optional: Boolean = false

    var alwaysShowSteps: Boolean = false

    /**
     * Shown after the user submitted a result for this message
     */
    var thankYouMessage: String? = null

    /**
     * Submit message shown within the task
     */
    var submitMessage: String? = null

    /**
     * The Actions that can be taken for this instance
     */
    var actions: MutableList<RequestedAction> = mutableListOf()

    var tags: List<String> = listOf()

    var description: String? = null

    var iconCode: String? = null

    /**
     * Declared with BAR as its default, but a null assigned later reads back as STEPPER, so reads
     * never return null.
     */
    var progressType: ProgressType? = ProgressType.BAR
        get() {
            return field ?: ProgressType.STEPPER
        }

    override var usages: MutableList<String> = arrayListOf()

    /**
     * Options for the inline display type. If more than one action is added we ignore them all.
     */

    val inlineOptions: InlineAction? get() {
        // Built fresh on every read, and null unless isValidInlineTask holds. The question comes
        // from the single action's title. Answers gather every valid value from the action's
        // DynAttrValidValues constraints in order: constraints with [a, b] and [c] give [a, b, c].
        // If there are no values, a free text answer is allowed instead. A valid inline action
        // whose inlineTaskDynamicType is null still yields null.
        return if (isValidInlineTask()) {
            val inlineAction = InlineAction()
            val action = actions[0]
            inlineAction.question = action.title

            val values = mutableListOf<String>()
            val dynamicType = action.inlineTaskDynamicType ?: return null
            dynamicType.constraints
                .mapNotNull { it as? DynAttrValidValues }
                .mapNotNull { it.validValues }
                .forEach { values.addAll(it) }
            if (values.size > 0) {
                inlineAction.answers = values
            } else {
                inlineAction.allowTextResponse = true
            }
            inlineAction
        } else {
            null
        }
    }

    /**
     * Whether this RequestActionDTO is an inline action
     */
    fun isValidInlineTask(): Boolean {
        // A null displayType yields false. Otherwise the display type must be INLINE, there must
        // be exactly one action, and that action must be flagged validInlineTaskAction.
        return displayType?.let { displayTypeNullSafe ->
            (displayTypeNullSafe == RequestActionDisplayType.INLINE) &&
                (actions.size == 1) && actions[0].validInlineTaskAction
        } ?: false
    }

    /**
     * A status listed in TaskStatus.ALL makes the actions irrelevant. Without one, there must be
     * at least one action, because allActionsValid alone returns true for an empty list.
     */
    override fun isValid(): Boolean {
        return super.isValid() && (TaskStatus.ALL.contains(status) ||
            (actions.isNotEmpty() && allActionsValid()))
    }

    /**
     * When several actions share a key, only the first in list order is returned. Returns null
     * when none match.
     */
    fun getAction(key: String): RequestedAction? {
        return actions.firstOrNull { key == it.key }
    }

    fun addAction(action: RequestedAction) {
        actions.add(action)
    }

    /**
     * Returns at the first invalid action. An empty list gives true.
     */
    private fun allActionsValid(): Boolean {
        actions.forEach {
            if (!it.valid) {
                return false
            }
        }
        return true
    }

    var originalIdentifier: String? = null

    override fun toStringHelper(): ObjectStringBuilder<*> {
        return super.toStringHelper()
            .add(::identifier)
            .add(::originalIdentifier)
            .add(::actions)
    }

    /**
     * Holds the additional results
     */
    var additionalResults: MutableMap<String, String> = mutableMapOf()

    /**
     * Entries with keys that already exist are overwritten.
     */
    fun addAdditionalResults(additionalResults: Map<String, String>) {
        this.additionalResults.putAll(additionalResults)
    }

    fun addAdditionalResult(key: String, value: String) {
        additionalResults[key] = value
    }

    var editableResult: Boolean = false

    /**
     * The base class values are replaced first, then the four nullable texts, then each action in
     * list order.
     */
    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        super.replaceResolvedVariables(replacements)
        with(VariableHelper) {
            title = title.replaceVariablesFromNullable(replacements)
            description = description.replaceVariablesFromNullable(replacements)
            thankYouMessage = thankYouMessage.replaceVariablesFromNullable(replacements)
            submitMessage = submitMessage.replaceVariablesFromNullable(replacements)
        }
        actions.forEach { it.replaceResolvedVariables(replacements) }
    }

    /**
     * Only the title is mandatory. If it is null, or empty once its unresolved variables are
     * removed, an IllegalStateException is thrown. By then the base class stripping has already
     * run, while the title and the other texts remain unchanged. Description and the two messages
     * may end up null or empty.
     */
    override fun removeUnresolvedVariables() {
        super.removeUnresolvedVariables()
        with(VariableHelper) {
            val newTitle = title?.removeUnresolvedVariables()
            if (newTitle.isNullOrEmpty()) {
                error("RequestActionMessageDTO title is null or empty")
            }
            title = newTitle
            description = description.removeUnresolvedVariablesFromNullable()
            thankYouMessage = thankYouMessage.removeUnresolvedVariablesFromNullable()
            submitMessage = submitMessage.removeUnresolvedVariablesFromNullable()
        }
        actions.forEach { action ->
            action.removeUnresolvedVariables()
        }
    }

    /**
     * The actions, tags, usages and additionalResults objects are passed by reference, so the copy
     * shares them with the original. showConfirmation and progressType are read through their
     * getters. A single action therefore stores false, and a null progress type stores STEPPER.
     * ruleContainer and displayType are not constructor parameters, so they are set afterwards.
     */
    fun copy() = let { original ->
        RequestActionMessageDTO(
            original.identifier,
            original.title,
            original.status,
            original.showConfirmation,
            original.allowMultipleResults,
            original.optional,
            original.alwaysShowSteps,
            original.thankYouMessage,
            original.submitMessage,
            original.actions,
            original.tags,
            original.description,
            original.iconCode,
            original.progressType,
            original.usages,
            original.additionalResults,
            original.editableResult,
            original.priority,
            originalIdentifier = originalIdentifier
        ).also {
            it.ruleContainer = ruleContainer
            it.displayType = displayType
            it.copyBaseAttributes(original)
        }
    }

    /**
     * The result reuses this message's usages and additionalResults objects and is always created
     * as not removed and visible. onlyVisibleFor is carried over. submitMessage becomes the
     * result's message only when it is non-empty; otherwise the constructor's message stays.
     */
    fun asResultMessage(results: BaseComposedAttribute): ActionResultMessageDTO {
        val message = ActionResultMessageDTO(
            identifier,
            id,
            results,
            usages,
            displayType,
            remove = false,
            visible = true,
            additionalResults = this.additionalResults
        )
        message.onlyVisibleFor = this.onlyVisibleFor
        if (!submitMessage.isNullOrEmpty()) {
            message.message = submitMessage
        }
        return message
    }

    /**
     * The serialVersionUID is used only by Java serialization's version check, and nothing in this
     * class reads it.
     */
    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 485373571663651727L
    }
}
