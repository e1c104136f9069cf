/*
 * Keeps a cursor over a request's actions and rebuilds the visible action list whenever results
 * change. evaluateRules keeps the actions before the cursor, walks on from the current step
 * through each step's first matching next-task rule (or the following request action), and appends
 * a generated end step when the walk does not reach one. forward, backward and goToStep move
 * currentIndex, while completedIndex records the furthest step reached and limits goToStep.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.OptionalStepSkipMode
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionUtil
import io.dorbenor.shared.domain.dtos.communication.tasks.NextTaskRule
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.validation.ConstraintValidatorContext
import io.dorbenor.shared.validation.ViolationBuilder
import io.dorbenor.shared.validation.validator.dynamicAttributes.StaticDynamicAttributeValidator

class RuleBasedTaskList(
    private val resultService: ResultService,
    override val request: RequestActionMessageDTO,
    private val _results: BaseComposedAttribute
) : TaskList {
    /**
     * Only forward raises it and nothing lowers it, so after backward the later steps stay
     * reachable through goToStep.
     */
    private var completedIndex = 0
    override var currentIndex = 0
        private set

    override var actions: List<RequestedAction> = request.actions

    /**
     * Runs after actions is assigned because Kotlin initialises properties and init blocks in
     * declaration order; placed above actions it would read an uninitialised list.
     */
    init {
        evaluateRules()
    }

    override val totalCount: Int
        get() = actions.size
    override val additionalResults: Map<String, String> = emptyMap()

    companion object {
        private val log = getLogger()
    }

    fun ruleApplies(
        action: RequestedAction,
        nextTaskRule: NextTaskRule,
        results: BaseComposedAttribute,
        validatorContext: ViolationBuilder
    ): Boolean {

        // A missing or NullAttribute result never matches; value results are validated directly,
        // decision results through their selected-option field.
        var resultAttribute: Attribute? = results.getAttribute(nextTaskRule.resultPath)
        if (resultAttribute == null || resultAttribute is NullAttribute) return false
        val schemaForAttribute: DynamicType<Any>
        when {
            resultAttribute is ValueAttribute<*> -> schemaForAttribute =
                getValueSchema(nextTaskRule, resultAttribute)

            action.actionType == RequestedActionType.DECISION && resultAttribute is BaseComposedAttribute -> {
                schemaForAttribute = getDecisionSchema(nextTaskRule)
                resultAttribute = results.getAttribute(schemaForAttribute.key)
                // A condition with null or empty valid values matches a decision where nothing was
                // selected, returning true without validation.
                if ((resultAttribute == null || resultAttribute is NullAttribute) && nextTaskRule.condition is DynAttrValidValues && (nextTaskRule.condition as DynAttrValidValues).validValues.isNullOrEmpty()) {
                    return true
                }
            }

            else -> {
                log.error(Exception("automatic stacktrace")) { "${nextTaskRule.resultPath} does not point to a usable attribute" }
                return false
            }
        }
        return StaticDynamicAttributeValidator.isValid(
            schemaForAttribute,
            resultAttribute,
            validatorContext
        )
    }

    /**
     * DynAttrNotNull makes a missing selection fail every other condition, and listOfNotNull drops
     * a null condition.
     */
    fun getDecisionSchema(nextTaskRule: NextTaskRule): DynamicType<Any> {
        return DynamicValueType.create(
            nextTaskRule.resultPath + "." + DecisionResponseSchema.SELECTED_OPTION.key
        )
            .ofValueType(DecisionResponseSchema.SELECTED_OPTION.valueType)
            .setConstraints(listOfNotNull(nextTaskRule.condition, DynAttrNotNull()))
            .build()
    }

    fun getValueSchema(
        nextTaskRule: NextTaskRule,
        resultAttribute: ValueAttribute<*>
    ): DynamicType<Any> = DynamicValueType.create(nextTaskRule.resultPath)
        .ofValueType(resultAttribute.type!!)
        .setConstraints(listOfNotNull(nextTaskRule.condition))
        .build()

    override val currentStep: RequestedAction
        get() =
            when {
                // Past the list end, e.g. index 4 of four actions, a fresh generated end step is
                // returned instead of throwing.
                actions.size < currentIndex + 1 -> RequestedActionUtil.requestedActionForEnd(
                    "generated-end",
                    request.showConfirmation
                )
                else -> actions[currentIndex]
            }

    /**
     * The furthest reached step counts as completed once a result exists under its key.
     */
    override val completedCount: Int
        get() = if (actions.getOrNull(completedIndex)?.let { _results.getAttribute(it.key) } != null) completedIndex + 1 else completedIndex

    override val results: BaseComposedAttribute
        get() = _results.copy(actions)

    fun currentStepResultExists(): Boolean = _results.getAttribute(currentStep.key) != null

    override fun forward(): RequestedAction {
        // Advances only when the cursor is not on the last action and the current step is
        // skippable or already has a result; otherwise the current step is returned unchanged.
        if (actions.size - 1 > currentIndex && (currentStep.canBeSkipped || currentStepResultExists())) {
            currentIndex += 1
            if (currentIndex > completedIndex) {
                completedIndex = currentIndex
            }
            // Optional steps with SKIP, or with SKIP_PREFILLED and a stored result, are passed by
            // recursing; recursion stops at the last action or a step that cannot be left, and
            // completedIndex is raised for each passed step.
            if (currentStep.optional && (currentStep.optionalStepSkipMode === OptionalStepSkipMode.SKIP || currentStep.optionalStepSkipMode === OptionalStepSkipMode.SKIP_PREFILLED && _results.attributeKeys.contains(
                    currentStep.key
                ))
            ) {
                return forward()
            }
        }
        return currentStep
    }

    override fun peek(): RequestedAction? {
        return if (actions.size - 1 > currentIndex) actions[currentIndex + 1] else null
    }

    override fun backward(): RequestedAction {
        if (currentIndex > 0) {
            currentIndex -= 1
        }
        return currentStep
    }

    override fun goToStep(step: RequestedAction): RequestedAction {
        val requestedActionIndex = actions.indexOf(step)
        if (requestedActionIndex < 0) {
            throw IllegalArgumentException("Action ${step.key} is not in current actions.")
        }
        // Only steps up to the furthest reached index may be visited; with completedIndex 2, index
        // 3 is rejected.
        if (requestedActionIndex > completedIndex) {
            throw IllegalArgumentException("Action ${step.key} is not in completed actions")
        }
        currentIndex = requestedActionIndex
        return currentStep
    }

    override fun goToStep(key: String): RequestedAction {
        // The key is looked up in the request, not in actions: an unknown key throws
        // IllegalStateException, a known key off the current path throws IllegalArgumentException
        // from goToStep.
        return request.getAction(key)?.let(::goToStep)
            ?: throw IllegalStateException("Could not find action with key $key.")
    }

    override fun <T> addStepResultWithType(type: DynamicType<T>, result: T?): Operation<Unit> {
        return Operations.from {
            // A required composed step answered with null is stored as an empty composed
            // attribute, so a result exists under its key.
            val transformedResult = if (!currentStep.optional && result == null && type is DynamicCompositionType<*>) {
                BaseComposedAttribute()
            } else {
                result
            }
            val castedResult = transformedResult?.let {
                // If casting yields null the lambda returns early, storing nothing and skipping
                // evaluateRules; a null result skips casting and is stored as null.
                getMagicCastedResult(type, transformedResult) ?: return@from
            }
            _results[type] = castedResult as T?
            evaluateRules()
        }
    }

    fun <T> getMagicCastedResult(type: DynamicType<*>, result: T?): T? =
        if (type is DynamicValueType<*>) {
            resultService.magicCasting(type, result) as T
        } else {
            result
        }

    override fun addAttributeResult(
        path: String,
        attribute: Attribute?,
        overwriteNullAttribute: Boolean
    ): Operation<Unit> =
        when {
            // With overwriting off, an existing NullAttribute at path is kept and rules are not
            // re-evaluated.
            !overwriteNullAttribute && _results.getAttributeWithNullAttribute(path) is NullAttribute -> Operations.just(
                Unit
            )
            else -> Operations.from {
                _results.setAttribute(path, attribute)
                evaluateRules()
            }
        }

    fun getNextStepByRule(
        action: RequestedAction,
        existingKeys: Set<String>
    ): RequestedAction? {
        val violationBuilder = ViolationBuilder.create(ConstraintValidatorContext())
        // Sets every key outside existingKeys to null on the attributes from the results getter,
        // so conditions only see answers from steps already on the walked path.
        val results = results
        results.attributeKeys.forEach { key ->
            if (key !in existingKeys) {
                results.setAttribute(key, null)
            }
        }
        // Rules aiming at a visited step are dropped to avoid cycles; the first rule with no
        // condition or a validating one wins, and a target key missing from the request falls
        // through to the next rule.
        return action.nextTaskRules
            .filter { !existingKeys.contains(it.nextStepKey) }
            .firstNotNullOfOrNull { rule ->
                if (rule.condition == null ||
                    ruleApplies(
                        action,
                        rule,
                        results,
                        violationBuilder
                    )
                ) {
                    request.getAction(rule.nextStepKey)
                } else {
                    null
                }
            }
    }

    fun getFollowingSteps(
        step: RequestedAction?,
        existingKeys: Set<String>
    ): List<RequestedAction> {
        // A null step ends the walk, an END step is kept as the last entry, and an already visited
        // step ends it too, which breaks loops.
        if (step == null) return emptyList()
        if (step.actionType == RequestedActionType.END) return listOf(step)
        if (existingKeys.contains(step.key)) return emptyList()
        val keys = existingKeys.plus(step.key)
        // without a matching rule, fall back to the step that follows in the request
        val nextStep = getNextStepByRule(step, keys) ?: request.actions.let { list ->
            val i = list.indexOf(step) + 1
            if (i < list.size) list[i] else null
        }
        val steps = getFollowingSteps(nextStep, keys)
        return listOf(step) + steps
    }

    fun evaluateRules() {
        // For request [A, B, C, END] with cursor 1 and no rules this gives [A] plus [B, C, END]; a
        // matching rule on B pointing to END gives [A, B, END].
        val subList = actions.subList(0, currentIndex).toMutableList()
        val keys = subList.map { it.key }.toSet()
        subList.addAll(getFollowingSteps(currentStep, keys))

        val last: RequestedAction? = subList.lastOrNull()
        // Covers walks that stop at a repeated step or run off the request, so the list always
        // finishes with an END step.
        if (last?.actionType != RequestedActionType.END) {
            subList.add(
                RequestedActionUtil.requestedActionForEnd(
                    "generated-end",
                    request.showConfirmation
                )
            )
        }

        actions = subList
    }
}
