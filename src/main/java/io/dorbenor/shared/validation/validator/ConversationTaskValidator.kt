/*
 * Checks dynamic attribute values against their schema constraints and turns range constraints
 * into concrete bounds. validateAttribute hands each constraint to validateConstraint, which picks
 * a validator by constraint class; four of those validators take the shared conversation logic
 * executor. Every failure then gets a localized message with its variables filled in. Range
 * handling resolves each logic range constraint, turns the first into a list of ranges and narrows
 * that list with each further constraint through the companion helpers; resolveAbsoluteRange
 * reduces the list to integer bounds. Results come back as Operations, so the executor,
 * localization and external calls can complete asynchronously.
 */
package io.dorbenor.shared.validation.validator

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrExternalConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrLogicCompare
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrLogicConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrLogicRange
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrTableConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.StaticDynAttrConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.helper.DynamicAttributeConstraintUtil
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.LocalizationService
import io.dorbenor.shared.logic.execution.ConversationLogicExecutor
import io.dorbenor.shared.utils.VariableHelper
import io.dorbenor.shared.utils.Variables
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.extensions.emptyToNull
import io.dorbenor.shared.validation.ViolationContext
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrExternalValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrLogicCompareValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrLogicRangeValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrLogicValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrTableValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.FailedConstraintWithContext
import io.dorbenor.shared.validation.validator.dynamicAttributes.OperationDynamicAttributeValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.RangeValue
import io.dorbenor.shared.validation.validator.dynamicAttributes.ResolvedIncludingRange
import io.dorbenor.shared.validation.validator.dynamicAttributes.ResolvedRangeConstraint
import io.dorbenor.shared.validation.validator.dynamicAttributes.StaticDynAttrValidatorFactory

/**
 * Holds only the collaborators handed to the per-constraint validators; every field is a val and
 * the class keeps no mutable state.
 */
class ConversationTaskValidator(
    val i18nHelper: I18NHelper,
    val localizationService: LocalizationService,
    val conversationLogicExecutor: ConversationLogicExecutor,
    val taskHelper: ExtendedActionTaskHelper,
    val apiCallHelper: ApiCallHelper
) {
    /**
     * Returns the executor's preload Operation unchanged, so callers that need the executor's data
     * can chain validation after it.
     */
    internal fun prepareValidator(): Operation<Unit> {
        return conversationLogicExecutor.preloadData()
    }

    fun <T> validate(type: DynamicType<T>, value: T, fullValidation: Boolean): Operation<ValidationResult> {
        // Wraps the typed value in an Attribute of the same type, so typed callers and attribute
        // callers share one validation path.
        return validateAttribute(type, BaseComposedAttribute.convertToAttribute(type, value), fullValidation)
    }

    fun resolveRangeConstraints(type: DynamicValueType<*>): Operation<List<ResolvedIncludingRange>> {
        // Resolves one range per DynAttrLogicRange constraint, in the order they appear in
        // type.constraints; other constraint kinds are ignored here.
        return Operations.collect(type.constraints.filterIsInstance<DynAttrLogicRange>().map {
            DynAttrLogicRangeValidator(conversationLogicExecutor, it).resolveRange(type.valueType)
        }).map { constraints ->
            if (constraints.isNotEmpty()) {
                // The first constraint seeds the list, as two pieces if it is inverted, and each
                // later one narrows it through combineRanges. For example, [5..10] followed by an
                // inverted 7..8 gives onlyBelow(7) + onlyAbove(8), which is [5..7) and (8..10].
                // With no range constraints the list is empty.
                constraints.drop(1).fold(constraints.first().toIncludingRange()) { combinedRanges, resolvedRangeConstraint ->
                    combineRanges(combinedRanges, resolvedRangeConstraint)
                }
            } else emptyList()
        }
    }

    fun resolveAbsoluteRange(type: DynamicValueType<*>): Operation<Pair<Int?, Int?>> {
        return resolveRangeConstraints(type).map { result ->
            if (result.isEmpty()) {
                // With no range constraints both sides are left unbounded.
                null to null
            } else {
                // This is the lower floor: 1 when the type carries a not-null constraint,
                // otherwise 0. It applies even when the ranges give no lower bound.
                val first = if (DynAttrNotNull() in type.constraints) 1 else 0
                // Only the first range's begin and the last range's end are read, so gaps between
                // pieces are ignored. An exclusive begin moves up by one, and the floor wins if it
                // is larger: an exclusive begin of 3 with not-null gives max(1, 4) = 4. A begin
                // that is missing or not an Int leaves just the floor.
                result.first().beginValue?.value?.let { it as? Int }?.let {
                    if (result.first().beginValue!!.includingValue) it else it + 1
                }.let { if (it != null) first.coerceAtLeast(it) else first } to result.last().endValue?.value?.let { it as? Int }?.let {
                    // An exclusive end moves down by one, so an exclusive 10 gives 9. An unbounded
                    // or non-Int end leaves the upper bound null.
                    if (result.last().endValue!!.includingValue) it else it - 1
                }
            }
        }
    }

    fun isValid(constraint: DynamicAttributeConstraint, value: Any?): Operation<Boolean> {
        // A null failure means the constraint held. No attribute is passed, so an external
        // constraint is checked with a null attribute.
        return validateConstraint(constraint, value, null).map { it == null }
    }

    fun validateAttribute(type: DynamicType<*>, attribute: Attribute, fullValidation: Boolean): Operation<ValidationResult> {
        // The attribute validator calls back into validateConstraint for each constraint;
        // fullValidation is passed to it unchanged.
        return OperationDynamicAttributeValidator(fullValidation, ::validateConstraint).isValid(type, attribute).flatMap { validations ->
            Operations.combineAll(validations.map { validationError ->
                localizeMessage(validationError.constraint, validationError.context).map { localizedMessage ->
                    validationError to (validationError.context?.variables?.let {
                        // Context variables are substituted a second time because text fetched by
                        // key in localizeMessage is not substituted there.
                        VariableHelper.replaceVariables(localizedMessage, it)
                    } ?: localizedMessage)
                }
            })
        }.map {
            // Each violation keeps its data and only receives the finished message.
            ValidationResult(it.map { (violation, message) ->
                violation.copy(message = message)
            })
        }
    }

    /**
     * Static constraints are checked synchronously inside the Operation, while the other kinds may
     * run logic or external calls. The table validator receives this instance, so its checks go
     * through the same dispatch. External constraints receive the attribute rather than the value.
     * An unknown constraint class throws IllegalStateException immediately, before any Operation
     * is returned.
     */
    fun validateConstraint(
        constraint: DynamicAttributeConstraint,
        value: Any?,
        attribute: Attribute?
    ): Operation<FailedConstraintWithContext?> {
        return when (constraint) {
            is StaticDynAttrConstraint -> Operations.from { StaticDynAttrValidatorFactory.createValidator(constraint).validOrConstraint(constraint, value) }
            is DynAttrLogicConstraint -> DynAttrLogicValidator(conversationLogicExecutor, constraint).validOrConstraint(value)
            is DynAttrLogicRange -> DynAttrLogicRangeValidator(conversationLogicExecutor, constraint).validOrConstraint(value)
            is DynAttrLogicCompare -> DynAttrLogicCompareValidator(conversationLogicExecutor, constraint).validOrConstraint(value)
            is DynAttrTableConstraint -> DynAttrTableValidator(this, constraint).validOrConstraint(value)
            is DynAttrExternalConstraint -> DynAttrExternalValidator(taskHelper, conversationLogicExecutor, constraint, apiCallHelper).getFailingConstraints(attribute)
            else -> error("No validator for constraint type ${constraint::class.simpleName}")
        }
    }

    fun localizeMessage(dynamicAttributeConstraint: DynamicAttributeConstraint, violationContext: ViolationContext?): Operation<String> {
        // The current conversation attributes are merged with the violation variables; on a shared
        // name the violation variable wins.
        val localizedMessage = VariableHelper.replaceVariables(
            dynamicAttributeConstraint.messageTemplate,
            taskHelper.localConversation.ask().getCurrentAttributes() + (violationContext?.variables ?: emptyMap())
        )
        return when {
            // The substituted template is used as it is when it is non-empty, contains no variable
            // according to Variables and is not in {key} form, for example a plain sentence
            // without placeholders.
            localizedMessage.isNotEmpty() && !Variables.isOrContainsVariable(localizedMessage) && !localizedMessage.isMessageKey() -> Operation.just(localizedMessage)
            // forbidden weekday constraints build their message from the constraint itself
            dynamicAttributeConstraint.constraintType == ConstraintType.FORBIDDEN_WEEKDAYS -> Operation.just(
                DynamicAttributeConstraintUtil.getDynamicViolationMessage(dynamicAttributeConstraint, i18nHelper)!!
            )
            else -> {
                // Looks up the raw template rather than the substituted text. If the lookup still
                // yields a {key}, the localization service resolves it asynchronously.
                val message = i18nHelper.getValue(dynamicAttributeConstraint.messageTemplate)
                if (message.isMessageKey()) {
                    localizationService.getLocalizedString(message)
                } else {
                    Operation.just(message)
                }
            }
        }
    }

    companion object {
        /**
         * Braces at both ends mark a message key, so "{x}" and even "{}" count.
         */
        fun String.isMessageKey() = startsWith("{") && endsWith("}")

        /**
         * An inverted constraint excludes its span, so it becomes the two outer pieces: up to
         * begin and from end, each keeping its own inclusion flag. A missing side drops its piece,
         * and an inverted constraint with no bounds yields an empty list. A normal constraint
         * gives a single range that may be open-ended.
         */
        fun ResolvedRangeConstraint.toIncludingRange(): List<ResolvedIncludingRange> {
            return if (inverted) {
                listOfNotNull(
                    beginValue?.let { ResolvedIncludingRange(null, it) },
                    endValue?.let { ResolvedIncludingRange(it, null) }
                )
            } else {
                listOf(ResolvedIncludingRange(beginValue, endValue))
            }
        }

        /**
         * Narrows the existing pieces with one more constraint. A normal constraint clips to its
         * bounds using inclusive cutoffs. An inverted one keeps the parts below begin and above
         * end using exclusive cutoffs and joins them. At least one bound must be set, otherwise
         * the !! throws.
         */
        internal fun combineRanges(
            resolvedIncludingRanges: List<ResolvedIncludingRange>,
            resolvedRangeConstraint: ResolvedRangeConstraint
        ): List<ResolvedIncludingRange> {
            val begin = resolvedRangeConstraint.beginValue
            val end = resolvedRangeConstraint.endValue
            return if (!resolvedRangeConstraint.inverted) {
                when {
                    begin == null -> onlyBelowIncluding(resolvedIncludingRanges, end!!)
                    end == null -> onlyAboveIncluding(resolvedIncludingRanges, begin)
                    else -> onlyAboveIncluding(onlyBelowIncluding(resolvedIncludingRanges, end), begin)
                }
            } else {
                when {
                    begin == null -> onlyAbove(resolvedIncludingRanges, end!!)
                    end == null -> onlyBelow(resolvedIncludingRanges, begin)
                    else -> onlyBelow(resolvedIncludingRanges, begin) + onlyAbove(resolvedIncludingRanges, end)
                }
            }
        }

        /**
         * Keeps what lies above endValue, exclusive. Ranges ending before the cutoff are dropped.
         * Only the first survivor is trimmed, so later ranges are taken to lie wholly above the
         * cutoff. For example, [5..10] with 8 gives (8..10].
         */
        fun onlyAbove(resolvedIncludingRanges: List<ResolvedIncludingRange>, endValue: Any): List<ResolvedIncludingRange> {
            val cutoffValue = RangeValue(endValue, false)
            return resolvedIncludingRanges.filter {
                it.endValue == null || it.endValue > cutoffValue
            }.emptyToNull()
                ?.let { rangesToModify ->
                    val firstRange = rangesToModify.first().takeIf {
                        // A first range that already starts above the cutoff is kept unchanged.
                        it.beginValue == null || it.beginValue <= cutoffValue
                    }
                    listOf(
                        firstRange?.let { ResolvedIncludingRange(cutoffValue, it.endValue) } ?: rangesToModify.first()
                    ) + rangesToModify.drop(1)
                }.orEmpty()
        }

        /**
         * Mirrors onlyAbove: keeps what lies below beginValue, exclusive, trimming only the last
         * survivor's end. For example, [5..10] with 7 gives [5..7).
         */
        fun onlyBelow(resolvedIncludingRanges: List<ResolvedIncludingRange>, beginValue: Any): List<ResolvedIncludingRange> {
            val cutoffValue = RangeValue(beginValue, false)
            return resolvedIncludingRanges.filter {
                it.beginValue == null || it.beginValue < cutoffValue
            }.emptyToNull()
                ?.let { rangesToModify ->
                    val lastRange = rangesToModify.last().takeIf {
                        it.endValue == null || it.endValue >= cutoffValue
                    }
                    rangesToModify.dropLast(1) + (
                        lastRange?.let { ResolvedIncludingRange(it.beginValue, cutoffValue) } ?: rangesToModify.last()
                    )
                }.orEmpty()
        }

        /**
         * Keeps values at or above beginValue. A range ending exactly on the cutoff value survives
         * only if that end is inclusive, so [1..5] with 5 becomes [5..5].
         */
        fun onlyAboveIncluding(resolvedIncludingRanges: List<ResolvedIncludingRange>, beginValue: Any): List<ResolvedIncludingRange> {
            val cutoffValue = RangeValue(beginValue, true)
            return resolvedIncludingRanges.filter {
                it.endValue == null || it.endValue > cutoffValue || it.endValue.value == cutoffValue.value && it.endValue.includingValue
            }.emptyToNull()
                ?.let { rangesToModify ->
                    val first = rangesToModify.first().takeIf {
                        // Only a first range starting below the cutoff is moved up; one starting
                        // at or above it stays as it is.
                        it.beginValue == null || it.beginValue < cutoffValue
                    }
                    listOf(
                        first?.let { ResolvedIncludingRange(cutoffValue, it.endValue) } ?: rangesToModify.first()
                    ) + rangesToModify.drop(1)
                }.orEmpty()
        }

        /**
         * Keeps values at or below the given bound; the parameter is named beginValue, but
         * combineRanges passes the constraint's end. For example, [1..10] with 6 gives [1..6].
         */
        fun onlyBelowIncluding(
            resolvedIncludingRanges: List<ResolvedIncludingRange>,
            beginValue: Any
        ): List<ResolvedIncludingRange> {
            val cutoffValue = RangeValue(beginValue, true)
            return resolvedIncludingRanges.filter {
                it.beginValue == null || it.beginValue < cutoffValue || it.beginValue.value == cutoffValue.value && it.beginValue.includingValue
            }.emptyToNull()
                ?.let { rangesToModify ->
                    val last = rangesToModify.last().takeIf {
                        // Only a last range reaching beyond the cutoff has its end replaced.
                        it.endValue == null || it.endValue > cutoffValue
                    }
                    rangesToModify.dropLast(1) + (
                        last?.let { ResolvedIncludingRange(it.beginValue, cutoffValue) } ?: rangesToModify.last()
                    )
                }.orEmpty()
        }
    }
}
