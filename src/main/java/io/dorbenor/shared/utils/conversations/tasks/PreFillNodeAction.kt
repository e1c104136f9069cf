/*
 * Prepares one node of a composed dynamic type for prefilling. It fills variables into the help
 * text and field description from the current attributes and supplies fallbacks for value types.
 * It also translates the hint, then resolves and strips any remaining variables on the builder.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.ComposedTypeHelper

class PreFillNodeAction(
    private val helper: ExtendedActionTaskHelper,
    private val currentAttributes: Map<String, String>,
    private val action: RequestedAction,
    private val hintTranslations: Map<String, String>
) : (DynamicTypeBuilder<*>, ComposedTypeHelper.ComposedDynamicTypeNode?) -> Unit {
    override fun invoke(builder: DynamicTypeBuilder<*>, node: ComposedTypeHelper.ComposedDynamicTypeNode?) {
        // The node must be non-null, or this throws.
        val type = node!!.type
        var helpText = helper.i18nHelper.fillVariablesNullable(type.helpText, currentAttributes)
        var fieldDescription = helper.i18nHelper.fillVariablesNullable(type.fieldDescription, currentAttributes)
        if (type is DynamicValueType<*>) {
            if (builder is DynamicValueType.BuilderWithMasterData) {
                builder.fieldSuffix = helper.i18nHelper.fillVariablesNullable(type.fieldSuffix, currentAttributes)
            }
            val currentPath = node.currentPath
            // Only top-level fields fall back to the action's field description
            if (!currentPath.contains(".") && fieldDescription.isNullOrEmpty()) {
                fieldDescription = action.fieldDescription
            }
            // A missing or empty help text is replaced by one built from the type's constraints.
            if (helpText.isNullOrEmpty()) {
                helpText = helper.createConstraintBasedHelpText(type.constraints)
            }
            // The current hint text is the lookup key. If there is no translation for it, the hint
            // stays unchanged.
            val hint = hintTranslations[builder.hintText]
            builder.hintText(hint ?: builder.hintText)
        }
        helpText?.let { builder.setHelpText(it) }
        fieldDescription?.let { builder.setFieldDescription(it) }
        // Resolution runs before removal, so removal drops only placeholders the helper could not
        // fill.
        with(helper) { builder.resolveAndReplaceVariables() }
        builder.removeUnresolvedVariables()
    }
}
