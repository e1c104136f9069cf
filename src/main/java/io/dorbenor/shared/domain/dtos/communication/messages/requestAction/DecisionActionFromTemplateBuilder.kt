/*
 * Builds a DECISION requested action whose choices are stored in the action parameters under the
 * options key. Options are merged in as they are added, and build refuses to produce an action
 * without them.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOptionsHelper

/**
 * The action name is the lowercased DECISION type name, and the step title defaults to the title.
 */
class DecisionActionFromTemplateBuilder(
    key: String,
    title: String,
    description: String?,
    stepTitle: String = title,
) : RequestedActionBuilderBase<DecisionActionFromTemplateBuilder>(
    null,
    RequestedActionType.DECISION.name.lowercase(),
    RequestedActionType.DECISION,
    key,
    title,
    description,
    stepTitle,
    ArrayList(),
) {

    fun addDecisionOptions(decisionOptions: List<DecisionOption>) = addActionParameters(
        (with(DecisionOptionsHelper) { decisionOptions.toOptionStringsMap() } as MutableMap<String, String>).apply {
            // Reads the options stored before this batch is added, so that joinOptionKeys combines
            // the old and new keys instead of letting the new map overwrite them.
            val previousKeys = this@DecisionActionFromTemplateBuilder.actionParameters["options"]
            this["options"] = DecisionOptionsHelper.joinOptionKeys(previousKeys, this["options"])
        }
    )

    fun addDecisionOption(decisionOption: DecisionOption) = addDecisionOptions(listOf(decisionOption))

    /**
     * Throws IllegalArgumentException when the parameters are null or the options value is missing
     * or empty. A null skip mode falls back to RequestedAction.DEFAULT_SKIP_MODE.
     */
    override fun build(): RequestedAction {
        require(
            actionParameters
                ?.get("options")
                ?.isNotEmpty() == true
        ) {
            "Decision action was created without options, this should not happen! Decision should have at least one option"
        }
        return RequestedAction(
            actionType,
            key,
            responseType as DynamicType<Any>?,
            template,
            templateOptions,
            title,
            description,
            fieldDescription,
            isOptional,
            optionalStepSkipMode ?: RequestedAction.DEFAULT_SKIP_MODE,
            hideNavigation,
            usages,
            stepTitle,
            actionParameters = actionParameters,
        )
    }
}
