/*
 * Validates an attribute against its dynamic type and gives each violation a localized message.
 * validateAttribute passes validateConstraint to OperationDynamicAttributeValidator as the check
 * for each constraint. It then runs localizeMessage per violation and fills in context variables,
 * all chained as Operations.
 */
package io.dorbenor.shared.validation.validator

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.StaticDynAttrConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.helper.DynamicAttributeConstraintUtil
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.LocalizationService
import io.dorbenor.shared.utils.Variables
import io.dorbenor.shared.utils.VariableHelper
import io.dorbenor.shared.validation.validator.dynamicAttributes.FailedConstraintWithContext
import io.dorbenor.shared.validation.validator.dynamicAttributes.OperationDynamicAttributeValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.StaticDynAttrValidatorFactory

class DocumentValidator(val i18nHelper: I18NHelper, val localizationService: LocalizationService) {

    /**
     * Always runs full validation.
     */
    fun validate(type: DynamicType<*>, attribute: Attribute?): Operation<ValidationResult> {
        return validateAttribute(type, attribute, true)
    }

    fun validateAttribute(type: DynamicType<*>, attribute: Attribute?, fullValidation: Boolean): Operation<ValidationResult> {
        // validateConstraint is the callback used for each constraint.
        val validator = OperationDynamicAttributeValidator(fullValidation, ::validateConstraint)
        // With no context or no variables the localized text is kept unchanged; combineAll gathers
        // every pair into one Operation.
        return validator.isValid(type, attribute).flatMap { violations ->
            Operations.combineAll(violations.map { violation -> this.localizeMessage(violation.constraint).map { message -> violation to (violation.context?.variables?.let { vars -> VariableHelper.replaceVariables(message, vars) } ?: message) } })
        }.map { violations ->
            // replace each violation's message with its localized form
            ValidationResult(violations.map { (violation, message) ->
                violation.copy(message = message)
            })
        }
    }

    /**
     * Any constraint other than StaticDynAttrConstraint throws at call time instead of failing the
     * returned Operation.
     */
    fun validateConstraint(constraint: DynamicAttributeConstraint, value: Any?, attribute: Attribute?): Operation<FailedConstraintWithContext?> {
        return when (constraint) {
            is StaticDynAttrConstraint -> Operations.from {
                // The attribute argument is not used on this path.
                StaticDynAttrValidatorFactory.createValidator(constraint).validOrConstraint(constraint, value)
            }
            else -> throw IllegalStateException("constraint $constraint is not supported for documents")
        }
    }

    /**
     * Example: "Too short" is returned as is, while "{a.b}" goes through i18nHelper and, if the
     * result is still braced, through localizationService.
     */
    fun localizeMessage(dynamicAttributeConstraint: DynamicAttributeConstraint): Operation<String> {
        val messageTemplate = dynamicAttributeConstraint.messageTemplate
        // a plain message without variables or message key is used as is
        if (messageTemplate.isNotEmpty() && !Variables.isOrContainsVariable(messageTemplate) && !messageTemplate.isMessageKey()) {
            return Operation.just(messageTemplate)
        }
        // Checked after the literal case, so a plain template wins over the generated weekday
        // message.
        if (dynamicAttributeConstraint.constraintType == ConstraintType.FORBIDDEN_WEEKDAYS) {
            return Operation.just(DynamicAttributeConstraintUtil.getDynamicViolationMessage(dynamicAttributeConstraint, i18nHelper)!!)
        }
        val rawMessage = i18nHelper.getValue(dynamicAttributeConstraint.messageTemplate)
        // A result still in braces is looked up again as a key.
        return if (rawMessage.isMessageKey()) {
            localizationService.getLocalizedString(rawMessage)
        } else {
            Operation.just(rawMessage)
        }
    }

    companion object {
        /**
         * True for "{x}" or "{}"; a lone "{" or an empty string gives false.
         */
        fun String.isMessageKey(): Boolean {
            return startsWith("{") && endsWith("}")
        }
    }
}
