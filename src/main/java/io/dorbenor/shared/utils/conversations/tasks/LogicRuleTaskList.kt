/*
 * Runs a step-by-step conversation over a request's actions and rebuilds the remaining step list
 * whenever a result changes, by evaluating logic rules against the collected results. Navigation
 * methods move currentIndex over the rule-adjusted actions, while completedIndex records the
 * furthest step that forward reached, which is the limit for goToStep. Every result write goes
 * into the shared _results attribute and is then followed by evaluateRules. That method reverts
 * preselections made by rules that stopped matching, leaves already passed steps untouched and
 * rebuilds the current and later steps from originalActions. The top-level extensions check hidden
 * paths in dynamic types and copy attributes while dropping those whose type is hidden.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseSetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.SetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder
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
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.action.AddConstraintAction
import io.dorbenor.shared.logic.action.DisableSignatureAction
import io.dorbenor.shared.logic.action.FormFieldLogicAction
import io.dorbenor.shared.logic.action.FormVisibilityAction
import io.dorbenor.shared.logic.action.HideDecisionOptionAction
import io.dorbenor.shared.logic.action.HideMultipleChoiceOptionAction
import io.dorbenor.shared.logic.action.LogicAction
import io.dorbenor.shared.logic.action.PrefillLogicAction
import io.dorbenor.shared.logic.action.PreselectDecisionAction
import io.dorbenor.shared.logic.action.PreselectMultipleChoiceAction
import io.dorbenor.shared.logic.action.SetAdditionalResultAction
import io.dorbenor.shared.logic.action.SetHelpTextAction
import io.dorbenor.shared.logic.action.SetNextStepAction
import io.dorbenor.shared.logic.action.SetOptionalFieldAction
import io.dorbenor.shared.logic.action.SetOptionalStepAction
import io.dorbenor.shared.logic.action.SetReadOnlyAction
import io.dorbenor.shared.logic.action.SetShowSummaryAction
import io.dorbenor.shared.logic.action.StepAffectingAction
import io.dorbenor.shared.logic.action.StepLogicAction
import io.dorbenor.shared.logic.action.StepVisibilityAction
import io.dorbenor.shared.logic.action.Visibility
import io.dorbenor.shared.logic.condition.Combination
import io.dorbenor.shared.logic.condition.CombinationCondition
import io.dorbenor.shared.logic.condition.ConstraintLogicRuleCondition
import io.dorbenor.shared.logic.condition.InvertedCondition
import io.dorbenor.shared.logic.condition.LogicRuleCondition
import io.dorbenor.shared.logic.execution.toSimpleObject
import io.dorbenor.shared.logic.rules.LogicRule
import io.dorbenor.shared.utils.DynamicTypeHelper
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.SharedStringUtil
import io.dorbenor.shared.validation.validator.ConversationTaskValidator

/**
 * Holds mutable navigation state and writes into the caller's _results object in place, so results
 * set elsewhere on that object are seen by the rule checks here.
 */
class LogicRuleTaskList(
    private val resultService: ResultService,
    private val validator: ConversationTaskValidator,
    override val request: RequestActionMessageDTO,
    private val _results: BaseComposedAttribute) : TaskList {

    /**
     * Index into actions, not into originalActions. After evaluateRules removes the current step
     * (for example by hiding its type), it can point past the list, and currentStep then falls
     * back to a generated end step.
     */
    override var currentIndex = 0
        private set
    /**
     * Furthest index reached through forward; backward never lowers it, so a user can go back and
     * jump forward again to any step up to here.
     */
    private var completedIndex = 0

    private val log = getLogger()

    /**
     * Template list for rebuilding steps, always ending with an END action. For example, request
     * actions [a, b] become [a, b, generated-end]. An empty request list also gets the generated
     * end, because its last element is null and therefore not END.
     */
    private val originalActions = request.actions.toList().let {
        val last = it.lastOrNull()
        if (last?.actionType != RequestedActionType.END) {
            it + RequestedActionUtil.requestedActionForEnd("generated-end", request.showConfirmation)
        } else it
    }

    /**
     * A request without a rule container gets no rules, so evaluateRules only rebuilds the step
     * list from originalActions.
     */
    private val rules: List<LogicRule> = request.ruleContainer?.logicRules ?: emptyList()
    /**
     * Starts as the raw request actions without the generated end step and is only replaced by the
     * rule-adjusted list once evaluateRules completes.
     */
    override var actions: List<RequestedAction> = request.actions
        private set
    override val totalCount get() = actions.count()

    /**
     * calculated the step the user is currently in
     * when the user has already passed the last step, it returns the generated end step
     */
    override val currentStep: RequestedAction
        get() =
            if (actions.count() < currentIndex + 1)
                /**
                 * Example: with 3 actions and currentIndex 3, the count 3 is less than 4, so a
                 * fresh generated end step is returned instead of indexing out of range.
                 */
                RequestedActionUtil.requestedActionForEnd("generated-end", request.showConfirmation)
            else actions[currentIndex]

    /**
     * The furthest reached step counts as completed once it has a result, even before forward()
     * moves past it.
     */
    override val completedCount: Int
        get() = if (actions.getOrNull(completedIndex)?.let { _results.getAttribute(it.key) } != null) completedIndex + 1 else completedIndex

    /**
     * Looks the result up by the current step's key, which is the same key addStepResult writes
     * under for that step.
     */
    private fun currentStepResultExists() = _results.getAttribute(currentStep.key) != null

    /**
     * get the results for the conversation task
     */
    override val results: BaseComposedAttribute
        get() = _results.copy(actions)

    /**
     * get the additional results for the conversation task
     */
    override val additionalResults: Map<String, String>
        get() = buildMap<String, String> {
                     // Entries come from SetAdditionalResultAction instances of the rules that
                     // matched on the last evaluation. The set keeps insertion order, so a later
                     // action with the same resultKey overwrites an earlier one.
                     notTaskChangingActions.filterIsInstance<SetAdditionalResultAction>().forEach {
                         this[it.resultKey] = it.resultStatement
                     }
                 }

    /**
     * if [currentStep] is not the last step, it forwards the state to the next step which is recalculated according to
     * this engine's rules.
     * If an [canBeSkipped] optional step is being skipped, it will be recursively skipped until an unskipped step is
     * reached. Returns [currentStep] after the step is considered.
     */
    override fun forward(): RequestedAction {
        // Moves only when a next action exists and the current step either may be skipped or
        // already has a result. Otherwise the state is unchanged and the same step is returned.
        if (actions.count() - 1 > currentIndex && (currentStep.canBeSkipped || currentStepResultExists())) {
            currentIndex++
            if (currentIndex > completedIndex) {
                // completedIndex only ever grows here, which is what allows goToStep to target any
                // step up to the furthest one reached.
                completedIndex = currentIndex
            }
            // Optional steps set to SKIP, or to SKIP_PREFILLED with an existing result, are passed
            // by recursion. Example: from a, with b optional and SKIP and c required, one call
            // lands on c. The bound check above stops the recursion at the last action.
            if (currentStep.optional &&
                (
                   currentStep.optionalStepSkipMode == OptionalStepSkipMode.SKIP ||
                   currentStep.optionalStepSkipMode == OptionalStepSkipMode.SKIP_PREFILLED && currentStepResultExists()
                )
            ) {
                return forward()
            }
        }
        return currentStep
    }

    /**
     * Returns the following rule-adjusted action without moving, or null when the current step is
     * the last one.
     */
    override fun peek() = if (actions.count() - 1 > currentIndex) actions[currentIndex + 1] else null

    /**
     * if [currentStep] is not the first step, it switches to the previous one. Returns [currentStep] after this action
     */
    override fun backward(): RequestedAction {
        // At the first step this is a no-op that returns the same step.
        if (currentIndex > 0) {
            currentIndex--
        }
        return currentStep
    }

    /**
     * sets the current step ot the provided step
     *
     * fails if an action with the provided key is not within the current loaded actions
     * or the provided step is not within the visited steps
     */
    override fun goToStep(step: RequestedAction): RequestedAction {
        // indexOf compares by equality, so the step must equal the entry in the rule-adjusted
        // actions, not just share its key.
        val indexToGo = actions.indexOf(step)
        require(indexToGo >= 0) { "Action ${step.key} is not in current actions." }
        // Jumping past the furthest reached step is rejected, which stops users from skipping
        // steps that forward would have required.
        require(indexToGo <= completedIndex) { "Action ${step.key} is not in completed actions" }
        currentIndex = indexToGo
        return currentStep
    }

    /**
     * Fails with an error when no rule-adjusted action has this key, for example when a rule has
     * hidden that step.
     */
    override fun goToStep(key: String): RequestedAction {
        // The lookup goes through the rule-adjusted actions, so the action passed on is the entry
        // as rebuilt by evaluateRules.
        val action = actions.firstOrNull { it.key == key } ?: error("Could not find action with key $key.")
        return goToStep(action)
    }

    /**
     * Sets the current step's result through the type's own path and then re-runs the rules. The
     * returned operation completes only after evaluateRules has finished.
     */
    override fun <T> addStepResultWithType(type: DynamicType<T>, result: T?) =
        Operations.from {
            // Optional steps keep a null result as null. Required composition steps get an empty
            // composed attribute instead, so the step still counts as answered.
            val resultToSet = if (currentStep.optional) {
                result
            } else {
                if (result == null && type is DynamicCompositionType)
                    @Suppress("UNCHECKED_CAST")
                    BaseComposedAttribute() as T
                else result
            }
            if (resultToSet != null) {
                // When the cast yields null, return@from only leaves the lambda, so nothing is
                // stored but the rules are still evaluated afterwards.
                val modifiedResult = getMagicCastedResult(type, resultToSet) ?: return@from
                _results.set(type, modifiedResult)
            } else {
                _results.set(type, null)
            }
        }.flatMap { evaluateRules() }

    override fun addAttributeResult(
            path: String,
            attribute: Attribute?,
            overwriteNullAttribute: Boolean
    ) =
        if (!overwriteNullAttribute && _results.getAttributeWithNullAttribute(path) is NullAttribute) {
            Operations.just(Unit)
        } else {
            Operations.from { _results.setAttribute(path, attribute) }
                .flatMap { evaluateRules() }
        }

    /**
     * Only value types go through magicCasting; composition and other types are stored unchanged.
     */
    private fun <T> getMagicCastedResult(type: DynamicType<*>, result: T) =
        if (type is DynamicValueType<*>) {
            @Suppress("UNCHECKED_CAST")
            (resultService.magicCasting(type as DynamicValueType<T>, result) as T)
        } else result


    /**
     * first step in handling rule changes
     *
     * it takes the current rules and checks which are applicable and which are now not applicable any more.
     * it rereferences the results from the non-applying rules to revert changes which were caused by a
     * rule triggering.
     *
     */
    internal fun evaluateRules(): Operation<Unit> {
        log.debug { "evaluate rules: $rules" }
        // Every rule's condition is evaluated. Rules that do not match count as reverting only
        // when they were active on the previous evaluation, so rules that never applied trigger no
        // reverts.
        return Operations.collectAll(rules.map { rule -> matches(rule.condition).map { it to rule } }) { ruleMatches ->
            // split all rules marking which are currently applied and which are not needed
            val (applyingRules, otherRules) = ruleMatches.partition { it.first }
            applyingRules.map { it.second } to otherRules.filter { it.second in previousActiveRules }.map { it.second }
        }.map { (applyingRules, revertingRules) ->
            // collect all actions, which alter the results. These have to be reverted when the according rule is no
            // longer needed
            val actions = revertingRules.flatMap { rule -> rule.actions }
            // A rule-made preselection is cleared only while it is not user-sourced and still
            // equals what the action would generate. A user's change, or a later value, keeps it.
            actions.filterIsInstance<PreselectDecisionAction>()
                .forEach { action ->
                    // reverting for decisions only, which were not user provided
                    log.info { "reverting $action" }
                    val currentResult = _results.getAttribute(action.resultPath)
                    if (currentResult != null &&
                        currentResult.source !== AttributeSource.USER &&

                        // only if the result is still the one which was set by a rule, the result is reverted
                        action.generateResult(emptySet()).equalWithoutModified(currentResult)
                    ) {
                        _results.setAttribute(action.resultPath, null)
                    }
                }
            actions.filterIsInstance<PreselectMultipleChoiceAction>()
                .forEach { action ->
                    // reverting for multiple choices only, which were not user provided
                    log.info { "reverting $action" }

                    // Display hints come from the step's response schema in originalActions; first
                    // and the !! checks throw when the step or its field type cannot be found
                    // there.
                    val originalAction = originalActions.first { it.key == action.step }
                    val schema = originalAction.fieldResponseType!!

                    val type = DynamicTypeHelper.getType(schema, action.key)!!

                    val currentResult = _results.getAttribute(action.resultPath)
                    if (currentResult != null &&
                        currentResult.source !== AttributeSource.USER &&

                        // only if the result is still the one which was set by a rule, the result is reverted
                        action.generateResult(type.displayHints).equalWithoutModified(currentResult)
                    ) {
                        _results.setAttribute(action.resultPath, null)
                    }
                }
            // Additional results of reverting rules are removed before the applying rules add
            // theirs again below, so a result stays only while some matching rule still provides
            // it.
            notTaskChangingActions.removeAll(actions.filterIsInstance<SetAdditionalResultAction>().toSet())
            applyingRules
        }.map { rules ->
            val actions = rules.flatMap { rule -> rule.actions }
            val stepActions = actions.filterIsInstance<StepLogicAction>()
            val formFieldLogicActions = actions.filterIsInstance<FormFieldLogicAction>()
            val stepVisibilityActions = actions.filterIsInstance<StepAffectingAction>()
            val changedSteps = stepVisibilityActions.map { it.step }.toSet()
            notTaskChangingActions.addAll(actions.filterIsInstance<SetAdditionalResultAction>())

            // only take over the next step force operation, if it is relevant for the already completed actions
            val relevantNextStepAction = getRelevantNextStepAction(rules)

            // Steps before the current one are kept exactly as they are, so rule changes never
            // rewrite history the user has already passed.
            val previousActions = this.actions.subList(0, currentIndex)

            // The retained steps can only properly be altered within the unvisited steps
            val firstRetainedActionIndex = originalActions.indexOfFirst { it.key == currentStep.key }
            val firstRetainedAction = originalActions[firstRetainedActionIndex].let { originalRetainedAction ->
                stepActions
                    .filter { checkPath(it, originalRetainedAction.key) }
                    .filterIsInstance<SetOptionalStepAction>()
                    .fold(originalRetainedAction) { action, ruleAction -> action.apply(ruleAction)!! }
            }

            // Apply the rules to the unvisited actions
            val additionallyRetainedActions = originalActions.drop(firstRetainedActionIndex + 1)
                .mapNotNull { unalteredAction ->
                    // fold action with rules
                    stepActions.filter { checkPath(it, unalteredAction.key) }
                        .fold<StepLogicAction, RequestedAction?>(unalteredAction) { action, ruleAction ->
                            action?.apply(ruleAction)
                        }
                }

            // Example: current step a, later steps [b, c, d] and a relevant next-step target c
            // give [a, c, d]. When the target is absent or not among the later steps, nothing is
            // dropped.
            val nextStepIndex = additionallyRetainedActions.indexOfFirst { it.key == relevantNextStepAction?.step }
            val orderedRetainedActions = if (nextStepIndex != -1) {
                additionallyRetainedActions.drop(nextStepIndex)
            } else additionallyRetainedActions

            val retainedActions = listOf(firstRetainedAction) + orderedRetainedActions
            // Only steps that are the target of some StepAffectingAction get their field type,
            // options and preselections rebuilt; all other steps pass through unchanged.
            val alteredActions = retainedActions.map { unalteredAction ->
                if(unalteredAction.key in changedSteps) {
                    // The prefill builder calls back per schema node with its path, and every form
                    // field action whose path matches is applied to that node's builder.
                    val alteredResponseType = unalteredAction.fieldResponseType?.let { schema ->
                        return@let DynamicTypeHelper.getPreFilledType(schema) { builder, node ->
                            formFieldLogicActions
                                .filter { checkPath(it, node?.currentPath) }
                                .forEach { builder.apply(it) }
                        }
                    }
                    val alteredParameters = unalteredAction.actionParameters.toMutableMap()

                    // hide decision options (filter options from actionParams)
                    formFieldLogicActions
                        .filterIsInstance<HideDecisionOptionAction>()
                        .filter { checkPath(it, unalteredAction.key + "." +
                                DecisionResponseSchema.SELECTED_OPTION.key) }
                        .forEach { decisionOptionLogicAction ->
                            val optionString = alteredParameters["options"]
                            if (optionString == null) {
                                log.error(Exception("automatic stacktrace")) {
                                    "step ${unalteredAction.key} has no options set"
                                }
                            } else {
                                // Example: "yes,no,maybe" with hidden ["no"] becomes "yes,maybe".
                                // Empty entries from doubled commas are removed before trimming.
                                val options = optionString.split(",")
                                    .filter { it.isNotEmpty() }
                                    .map { it.trim() }
                                    .filter { it !in decisionOptionLogicAction.hiddenOptions }
                                alteredParameters["options"] = options.joinToString(",")
                            }
                        }

                    // preselect decisions or multiple choice (set results)
                    formFieldLogicActions
                        .filterIsInstance<PreselectDecisionAction>()
                        .filter { checkPath(it, unalteredAction.key + "." +
                                DecisionResponseSchema.SELECTED_OPTION.key) }
                        .forEach { preselectDecisionAction ->
                            // set the result only if the field has not been prefilled with a value
                            if (_results.getAttribute(preselectDecisionAction.resultPath) == null) {
                                val result = preselectDecisionAction.generateResult(emptySet())
                                _results.setAttribute(preselectDecisionAction.resultPath, result)
                            }
                        }
                    return@map unalteredAction.copy(
                        fieldResponseType = alteredResponseType as DynamicType<Any>?,
                        actionParameters = alteredParameters
                    )
                }
                return@map unalteredAction
            }.filter { unalteredOriginalAction ->
                unalteredOriginalAction.fieldResponseType?.hidden != true
            }
            // Saved so the next evaluation can tell which rules stopped matching and need their
            // preselections reverted.
            previousActiveRules = rules
            val alteredActionsWithResult = previousActions + alteredActions
            // When no END step remains, a generated end is appended. Otherwise everything after
            // the first END is dropped.
            val endStep = alteredActionsWithResult.indexOfFirst { it.actionType == RequestedActionType.END }
            this.actions = if (endStep == -1) {
                log.warn { "rules removed end step" }
                alteredActionsWithResult + RequestedActionUtil
                    .requestedActionForEnd("generated-end", request.showConfirmation)
            } else {
                // This actions is the local list of actions from the matching rules, not the step
                // list; any DisableSignatureAction among them sets signature_enabled to false on
                // the kept END step.
                val disableSignatures = actions.any { it is DisableSignatureAction }
                alteredActionsWithResult.subList(0, endStep) +
                    if (disableSignatures) {
                        val action = alteredActionsWithResult[endStep]
                        action.copy(actionParameters = action.actionParameters.toMutableMap().also {
                            it["signature_enabled"] = "false"
                        })
                    } else alteredActionsWithResult[endStep]
            }
        }
    }

    /**
     * Matches a path equal to the step key itself when that step's original response type key
     * equals the action key, so actions can address a step whose response has a single type.
     */
    private fun checkPathForActionWithValueType(
        step: String?,
        key: String?,
        path: String): Boolean {
        return if (path == step) {
            val action = originalActions.firstOrNull { it.key == step }
            action?.fieldResponseType?.key == key
        } else false
    }

    /**
     * A rule's SetNextStepAction counts only when every step its condition checks is at or before
     * the current step. Among those, the last one in rule order wins.
     */
    private fun getRelevantNextStepAction(rules: List<LogicRule>) = rules.filter { rule ->
        val reachedSteps = this.actions.subList(0, currentIndex + 1).map { it.key }
        (checkedSteps(rule.condition) - reachedSteps).isEmpty()
    }.flatMap { it.actions }.filterIsInstance<SetNextStepAction>().lastOrNull()

    /**
     * evaluates a rule condition against the set results
     */
    private fun matches(condition: LogicRuleCondition): Operation<Boolean> = when (condition) {
        is CombinationCondition ->
            condition.conditions
                .map { matches(it) }
                .let {
                    when (condition.combination) {
                        Combination.And -> Operations.collectAll(it) { booleans -> booleans.all { it } }
                        Combination.Or -> Operations.collectAll(it) { booleans -> booleans.any { it } }
                    }
                }
        is InvertedCondition ->
            matches(condition.condition).map { !it }
        is ConstraintLogicRuleCondition -> {
            // The step is looked up in the rule-adjusted actions, so a condition on a step that a
            // rule has removed evaluates to false.
            val action = actions.firstOrNull { it.key == condition.step }
            when {
                action == null -> Operation.just(false)
                action.fieldResponseType?.isHidden(condition.key) == true -> Operation.just(false) // if a field is hidden it should not trigger rules

                else -> {
                    // Without a key, the whole step result is validated. With a key, the step
                    // result must be a composed attribute and the nested attribute is checked,
                    // converted to a simple object for the validator.
                    val fieldResult = _results.getAttribute(condition.step)
                    val resultAttr = condition.key.let { key ->
                        if (key != null) (fieldResult as ComposedAttribute?)?.getAttribute(key) else fieldResult
                    }
                    val simpleObject = resultAttr.toSimpleObject()
                    log.debug {"check condition ${condition.condition} against $simpleObject"}
                    validator.isValid(condition.condition, simpleObject)
                }
            }
        }
    }

    /**
     * Collects every step key a condition tree reads; getRelevantNextStepAction uses it to check
     * that those steps were already reached.
     */
    private fun checkedSteps(condition: LogicRuleCondition): Set<String> = when (condition) {
        is CombinationCondition ->
            condition.conditions.flatMap { checkedSteps(it) }.toSet()
        is InvertedCondition -> checkedSteps(condition.condition)
        is ConstraintLogicRuleCondition -> setOf(condition.step)
    }

    /**
     * A null path never matches. The first matching branch wins, and decision preselections and
     * visibility actions never match while their step is the current one.
     */
    private fun checkPath(action: LogicAction, path: String?) = if (path == null) false else {
        // the path of a preselect decision is <step-key>.<response-key>
        when (action) {
            is PreselectDecisionAction ->
                path == action.step + "." + action.key && action.step != currentStep.key
            is FormFieldLogicAction ->
                path == action.step + "." + action.key ||
                    checkPathForActionWithValueType(action.step, action.key, path)
            is StepVisibilityAction ->
                path == action.step && action.step != currentStep.key
            is StepLogicAction ->
                path == action.step
            else -> error("action $action is not implemented")
        }
    }

    /**
     * Returns the step with one step-level rule applied, or null when the step is hidden, which
     * callers treat as removing it.
     */
    private fun RequestedAction.apply(action: StepLogicAction) =
        when (action) {
            is SetOptionalStepAction ->
                copy(
                    fieldResponseType = fieldResponseType?.let {
                        // Example: making a step optional removes DynAttrNotNull, and making it
                        // mandatory adds DynAttrNotNull only if it is missing, so no duplicate is
                        // created.
                        val constraints = when {
                            // if a field is changed to optional the DynAttrNotNull constraint has to be removed
                            action.optional -> (it.constraints - DynAttrNotNull())
                            // if a field is changed to mandatory, the DynAttrNotNull constraint has to exist
                            !it.constraints.contains(DynAttrNotNull()) -> it.constraints + DynAttrNotNull()
                            else -> it.constraints
                        }

                        // update dynamic type with changed constraints
                        it.builder().setConstraints(constraints).buildType() as DynamicType<Any>
                    },
                    optional = action.optional
                )
            is SetShowSummaryAction ->
                copy(
                    actionParameters = actionParameters.toMutableMap().also {
                        // The value is stored as the string "true" or "false" in the step
                        // parameters.
                        it["show-summary"] = action.showSummary.toString()
                    }
                )
            is StepVisibilityAction -> {
                when {
                    action.visibility == Visibility.Hide -> null

                    // if a field which was hidden is revealed, it has to go in to the forward path of results and
                    // therefore has to be set to hidden = false
                    fieldResponseType?.hidden == true -> {
                        // Revealing a step clears a hidden flag on its type, because the later
                        // filter would otherwise drop it again.
                        copy(
                            fieldResponseType = fieldResponseType?.builder()?.hidden(false)?.buildType() as DynamicType<Any>?,
                        )
                    }
                    else -> this
                }
            }
            else -> this
        }

    /**
     * Mutates the node builder in place, with one exception: multiple-choice preselection writes
     * into _results instead. Decision options and decision preselection are handled on the action
     * parameters in evaluateRules.
     */
    private fun DynamicTypeBuilder<*>.apply(action: FormFieldLogicAction) {
        log.debug { "try to apply action $action" }
        when (action) {
            is AddConstraintAction -> constraints.add(action.constraint)
            is FormVisibilityAction -> hidden(action.visibility == Visibility.Hide)
            is HideDecisionOptionAction -> {} // not handleable here, placeholder
            is HideMultipleChoiceOptionAction ->
                constraints.filterIsInstance<DynAttrValidValues>().let { validValuesConstraints ->
                    val changedConstraints = validValuesConstraints.map {
                        // Hidden options are removed from every valid-values constraint, and the
                        // old constraints are replaced by the reduced copies.
                        it.copy(validValues = it.validValues - action.hiddenOptions)
                    }
                    constraints.removeAll(validValuesConstraints)
                    constraints.addAll(changedConstraints)
                }

            is PrefillLogicAction -> {
                valueTemplate(action.statement)
                readOnly(action.readOnly)
            }
            is PreselectDecisionAction -> {} // not handleable here, placeholder
            is PreselectMultipleChoiceAction -> {
                // The preselection is generated with the node's display hints and stored only when
                // the field has no result yet.
                if (_results.getAttribute(action.resultPath) == null) {
                    val result = action.generateResult(displayHints)
                    _results.setAttribute(action.resultPath, result)
                }
            }
            is SetHelpTextAction -> setHelpText(action.helpTextStatement)
            is SetOptionalFieldAction -> {
                if (action.optional) {
                    // Example: a required field made optional loses DynAttrNotNull; making it
                    // required again adds DynAttrNotNull only if it is absent.
                    constraints.remove(DynAttrNotNull())
                } else if (!constraints.contains(DynAttrNotNull())) {
                    constraints.add(DynAttrNotNull())
                }
            }
            is SetReadOnlyAction -> {
                readOnly(action.readOnly)
            }
        }
    }

    /**
     * Rules that matched on the last evaluateRules run; it starts empty, so nothing is reverted on
     * the first evaluation.
     */
    private var previousActiveRules = emptyList<LogicRule>()

    /**
     * Holds the SetAdditionalResultAction instances of the currently matching rules that feed
     * additionalResults.
     */
    private val notTaskChangingActions = mutableSetOf<LogicAction>()

}

/**
 * Splits a dotted path into its parts before walking the type tree.
 */
fun DynamicType<*>.isHidden(path: String?): Boolean {
    return isHidden(SharedStringUtil.splitDottedPath(path))
}

/**
 * Returns true when this type or any type along the path is hidden. A name missing from a
 * composition yields false, and an empty path checks only this type.
 */
fun DynamicType<*>.isHidden(pathParts: List<String>): Boolean {
    if (this.hidden) {
        return true
    }

    if (this is DynamicCompositionType && pathParts.isNotEmpty()) {
        return this.getComposingType(pathParts[0])?.isHidden(pathParts.drop(1)) ?: false
    }

    return false
}

//TODO can this be better implemented?
fun BaseComposedAttribute.copy(actions: List<RequestedAction>): BaseComposedAttribute {
    // Builds a new root with the same source that holds only the keys of the given actions, with
    // explicit NullAttribute entries and attributes of hidden types left out.
    return BaseComposedAttribute().also { copy ->
        copy.source = this.source
        actions.forEach { action ->
            this.getAttribute(action.key).takeIf { it !is NullAttribute }?.let { attribute ->
                attribute.copy(action.fieldResponseType)?.let { copy.setAttribute(action.key, it) }
            }
        }
    }
}

/**
 * Copies an attribute against a target type. Null and NullAttribute are returned as they are, and
 * an attribute whose type is hidden becomes null.
 */
fun Attribute?.copy(type: DynamicType<*>?): Attribute? {
    val attribute = this
    return when {
        attribute == null || attribute is NullAttribute -> attribute
        type !== null && type.hidden -> null // filter out hidden attributes on copy
        attribute is ComposedAttribute -> {
            // Keeps the original modified state and source, and copies sub attributes recursively
            // against the matching composing types.
            val result = BaseComposedAttribute(attribute.modified, source = attribute.source) {
                // each sub attribute is copied against its composing type of the target type, dropping those that end up null
                val compositionType = type as? DynamicCompositionType
                val subAttributesHidden = attribute.attributesWithNullAttributes.map {
                    it.copy(attribute = it.attribute.copy(compositionType?.getComposingType(it.name)))
                }
                subAttributesHidden.filter { it.attribute != null }.forEach {
                    setAttribute(it.name, it.attribute)
                }
            }
            result
        }
        // List, set and value attributes are rebuilt with the same value, modified state,
        // contained type and source.
        attribute is ListAttribute<*> -> BaseListAttribute(
            value = attribute.value,
            modified = attribute.modified,
            type = attribute.containedType
        ).also { it.source = attribute.source }
        attribute is SetAttribute<*> -> BaseSetAttribute(
            value = attribute.value,
            modified = attribute.modified,
            type = attribute.containedType
        ).also { it.source = attribute.source }
        attribute is ValueAttribute<*> -> BaseValueAttribute(
            value = attribute.value,
            modified = attribute.modified,
            type = attribute.type
        ).also { it.source = attribute.source }
        else -> {
            // Unsupported attribute kinds are logged with a stack trace and returned unchanged,
            // without being copied.
            val logger = getLogger(attribute)
            logger.error(Exception("automatic stacktrace")) { "attribute type ${attribute::class} not configured, don't know how to copy it" }
            attribute
        }
    }

}
