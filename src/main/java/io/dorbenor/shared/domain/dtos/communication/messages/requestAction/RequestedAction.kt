/*
 * RequestedAction models one step that a conversation asks a user to perform: its kind, its key,
 * the shape of the expected response, the texts shown and free-form string parameters. The
 * response type comes either from the explicit fieldResponseType or from a template resolved by
 * TypeTemplateHelper, and required steps get a not-null constraint added; the validity,
 * inline-task and skip checks build on it. Variable handling follows HasVariables:
 * stringsWithVariables collects texts that may hold variables, replaceResolvedVariables
 * substitutes them and removeUnresolvedVariables strips what is left, with signer parameters
 * excluded throughout. Identity for equals and hashCode is the key alone, while selectedEquals
 * compares the configured settings.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import io.dorbenor.dynamicAttributes.shared.utils.TypeTemplateHelper
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.HasUsages
import io.dorbenor.shared.domain.HasVariables
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.tasks.NextTaskRule
import io.dorbenor.shared.domain.dtos.documents.DocumentEnhancementConfiguration
import io.dorbenor.shared.serialization.serializer.communication.RequestedActionSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.VariableHelper
import io.dorbenor.shared.utils.extensions.emptyToNull
import kotlinx.serialization.Serializable

/**
 * Serialization is delegated to RequestedActionSerializer instead of being generated from these
 * properties.
 */
@Serializable(with = RequestedActionSerializer::class)
data class RequestedAction(
    var actionType: RequestedActionType,
    var key: String,
    var fieldResponseType: DynamicType<Any>?,
    var template: String?,
    var templateOptions: Map<String, String>,
    var title: String?,
    var description: String?,
    var fieldDescription: String?,
    var optional: Boolean,
    var optionalStepSkipMode: OptionalStepSkipMode = DEFAULT_SKIP_MODE,
    var hideNavigation: Boolean,
    override var usages: MutableList<String>,
    var stepTitle: String,
    var actionParameters: MutableMap<String, String> = mutableMapOf(),
    var documentEnhancementConfiguration: DocumentEnhancementConfiguration? = null,
    var nextTaskRules: MutableList<NextTaskRule> = mutableListOf(),
    var readOnly: Boolean = false,
) : HasVariables, HasUsages {
    /**
     * Generated freshly for every instance rather than passed in, so deepCopy gives the copy a new
     * id.
     */
    var id: String = MyObjectId.get().toString()
    /**
     * Also new per instance and read-only, so a copy never shares the original's fceId.
     */
    val fceId: String = MyObjectId.get().toString()

    /**
     * Only a subset of fields is printed; templateOptions, actionParameters, usages and
     * nextTaskRules are left out.
     */
    override fun toString(): String =
        ObjectStringBuilder(RequestedAction::class.simpleName!!)
            .add(::actionType)
            .add(::key)
            .add(::fieldResponseType)
            .add(::title)
            .add(::description)
            .add(::fieldDescription)
            .add(::stepTitle)
            .add(::optional)
            .add(::optionalStepSkipMode)
            .toString()

    /**
     * The template name is chosen in order: an explicit template wins, then the action type's name
     * for ALWAYS_TEMPLATE_TYPES, or for DOCUMENT without a fieldResponseType. Otherwise
     * fieldResponseType is returned unchanged without an added not-null constraint, and `!!`
     * throws if it is null. Example: a DOCUMENT action with a fieldResponseType and no template
     * returns that type as is.
     */
    internal fun getResponseType(conversation: ConversationInterface? = null): DynamicType<*> = (template
        ?: if (
            actionType in ALWAYS_TEMPLATE_TYPES || (fieldResponseType == null && actionType in MAYBE_TEMPLATE_TYPES)
        ) {
            // The enum constant's name serves as the template name, e.g. "SIGNATURE".
            actionType.name
        } else null)?.let {
        TypeTemplateHelper.getTypeFromTemplate(key, it, templateOptions, conversation).let { type ->
            if (!optional) {
                // required steps get a not-null constraint added to the template type
                val constraints = listOf<DynamicAttributeConstraint>(DynAttrNotNull())
                // Copied into a new set so the constraints of the type returned by the helper are
                // not modified.
                val currentConstraints = type.constraints
                    .toMutableSet()
                currentConstraints.addAll(constraints)

                // Each supported subtype is rebuilt from the original plus the widened constraint
                // list; any other DynamicType subclass throws, so a new subtype needs its own
                // branch here.
                when (type) {
                    is DynamicSetType<*> -> DynamicSetType(type, currentConstraints.toList())
                    is DynamicListType<*> -> DynamicListType(type, currentConstraints.toList())
                    is DynamicValueType<*> -> DynamicValueType(type, currentConstraints.toList())
                    is WrappedDynamicType<*> -> WrappedDynamicType(type, currentConstraints.toList())
                    is DynamicCompositionType<*> -> DynamicCompositionType(type, currentConstraints.toList())
                    else -> throw UnsupportedOperationException("Don't know how to copy type: $type")
                }
            } else {
                // Optional steps keep the template type exactly as resolved.
                type
            }
        }
    } ?: fieldResponseType!!

    companion object {
        /**
         * Used as the constructor default for optionalStepSkipMode.
         */
        val DEFAULT_SKIP_MODE = OptionalStepSkipMode.SHOW

        /**
         * These types resolve through a template even with no fieldResponseType, which also makes
         * them valid on their own.
         */
        private val ALWAYS_TEMPLATE_TYPES = setOf(
            RequestedActionType.EXTERNAL,
            RequestedActionType.DECISION,
            RequestedActionType.SIGNATURE,
            RequestedActionType.HTML,
        )

        /**
         * DOCUMENT uses its template only when no explicit fieldResponseType is set.
         */
        private val MAYBE_TEMPLATE_TYPES = setOf(
            RequestedActionType.DOCUMENT,
        )

        /**
         * Parameter keys whose values are excluded from variable collection, substitution and
         * removal, so they stay verbatim.
         */
        private val NOT_RESOLVABLE_ACTION_PARAMETER = setOf(
            "signers",
            "dynamicSigners",
        )
    }

    val valid: Boolean
        get() {
            // When true, getResponseType never reaches the `!!` on a null fieldResponseType. A
            // DOCUMENT action with neither fieldResponseType nor template is invalid here even
            // though getResponseType would fall back to the "DOCUMENT" template.
            return fieldResponseType != null || template != null || actionType in ALWAYS_TEMPLATE_TYPES
        }

    /**
     * For EXTERNAL actions the description holds the URL.
     */
    val url get() = if (actionType == RequestedActionType.EXTERNAL) description else null

    val documentEnhancementConfigurationOrDefault
        get() = documentEnhancementConfiguration ?: DocumentEnhancementConfiguration()

    /**
     * getResponseType is called twice, rebuilding a template type each time. Example: a VALUE
     * action whose response is a composition of exactly one TEXT value type is true; two composing
     * types or another value type give false.
     */
    val validInlineTaskAction get() =
        // Only a VALUE action with a single text value can be shown inline
        getResponseType() is DynamicCompositionType<*> &&
            getResponseType()?.let { it as DynamicCompositionType<*> }?.run {
                composingTypes.size == 1 && actionType == RequestedActionType.VALUE &&
                    (composingTypes[0] as? DynamicValueType<*>)?.valueType?.let {
                        it == AttributeValueType.TEXT
                    } == true
            } == true

    /**
     * Only reached when validInlineTaskAction holds, so the cast and index 0 cannot fail.
     */
    val inlineTaskDynamicType get() = if (validInlineTaskAction) {
        (getResponseType() as DynamicCompositionType<*>)?.composingTypes?.get(0)
    } else null

    /**
     * Uses fieldResponseType, not getResponseType, so not-null constraints added for templates are
     * ignored. A null or non-composition type counts as skippable; a non-optional composition [A
     * with DynAttrNotNull, B] is not.
     */
    val canBeSkipped
        get() = optional || (
            (fieldResponseType as? DynamicCompositionType<*>)
                ?.composingTypes
                ?.any { it.constraints.any { constraint -> constraint is DynAttrNotNull } }
                ?.let { !it }
                ?: true
            )

    fun getActionParameter(key: String): String? = actionParameters[key]
    /**
     * A missing parameter gives false; only "true", ignoring case, gives true.
     */
    fun getActionParameterAsBoolean(key: String) = actionParameters[key].toBoolean()
    /**
     * Returns the previous value for the key, or null if there was none.
     */
    fun setActionParameter(key: String, value: String): String? = actionParameters.put(key, value)

    fun addNextTaskRule(rule: NextTaskRule) {
        nextTaskRules.add(rule)
    }

    /**
     * Only documentEnhancementConfiguration is copied; usages, actionParameters, templateOptions
     * and fieldResponseType are shared, so replacing variables in the copy's parameters also
     * changes the original's.
     */
    fun deepCopy(): RequestedAction = RequestedAction(
        actionType = this.actionType,
        key = this.key,
        fieldResponseType = this.fieldResponseType,
        template = this.template,
        templateOptions = this.templateOptions,
        title = this.title,
        description = this.description,
        fieldDescription = this.fieldDescription,
        optional = this.optional,
        optionalStepSkipMode = this.optionalStepSkipMode,
        hideNavigation = this.hideNavigation,
        usages = this.usages,
        stepTitle = this.stepTitle,
        actionParameters = this.actionParameters,
        documentEnhancementConfiguration = this.documentEnhancementConfiguration?.copy(),
        readOnly = this.readOnly,
    ).also {
        // Set after construction because the constructor call omits it; the copy holds the same
        // list instance.
        it.nextTaskRules = this.nextTaskRules
    }

    override val stringsWithVariables: Map<String, AttributeValueType>
        get() {
            // Keys are the raw texts, so identical texts collapse into one entry, and all are
            // typed TEXT.
            val result = mutableMapOf<String, AttributeValueType>()
            // Null or empty texts are skipped; parameter values below are added even when empty.
            title.emptyToNull()?.let { result[it] = AttributeValueType.TEXT }
            description.emptyToNull()?.let { result[it] = AttributeValueType.TEXT }
            stepTitle.emptyToNull()?.let { result[it] = AttributeValueType.TEXT }
            actionParameters.forEach {
                if (it.key !in NOT_RESOLVABLE_ACTION_PARAMETER) {
                    result[it.value] = AttributeValueType.TEXT
                }
            }
            return result
        }

    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        title = VariableHelper.replaceVariablesFromNullable(title, replacements)
        // If the helper yields null, the previous description is kept, unlike title, which takes
        // the result as is.
        description = VariableHelper.replaceVariablesFromNullable(description, replacements) ?: description
        stepTitle = VariableHelper.replaceVariables(stepTitle, replacements)
        actionParameters.entries.forEach { entry ->
            if (entry.key !in NOT_RESOLVABLE_ACTION_PARAMETER) {
                // setValue rewrites values in place while iterating, which is allowed because no
                // entries are added or removed.
                entry.setValue(VariableHelper.replaceVariables(entry.value, replacements))
            }
        }
    }
    /**
     * Applies the same field and parameter selection as replaceResolvedVariables but strips
     * placeholders instead of substituting them.
     */
    fun removeUnresolvedVariables() {
        title = VariableHelper.removeUnresolvedVariablesFromNullable(title)
        description = VariableHelper.removeUnresolvedVariablesFromNullable(description)
        stepTitle = VariableHelper.removeUnresolvedVariables(stepTitle)
        actionParameters.entries.forEach { entry ->
            if (entry.key !in NOT_RESOLVABLE_ACTION_PARAMETER) {
                entry.setValue(VariableHelper.removeUnresolvedVariables(entry.value))
            }
        }
    }

    /**
     * Both flags read parameter values as booleans, so a missing key means false.
     */
    fun isSignatureEnabled(): Boolean = getActionParameterAsBoolean("signature_enabled")
    fun isSummary(): Boolean = getActionParameterAsBoolean("show-summary")
    /**
     * Compares the configured behaviour but not title, description, fieldDescription, stepTitle,
     * nextTaskRules or id; two null templates compare as equal.
     */
    fun selectedEquals(that: RequestedAction?): Boolean {
        if (that == null) {
            return false
        }

        return this.optional == that.optional &&
            this.hideNavigation == that.hideNavigation &&
            this.readOnly == that.readOnly &&
            this.actionType == that.actionType &&
            that.fieldResponseType == this.fieldResponseType &&
            that.template.equals(this.template, false) &&
            that.templateOptions == this.templateOptions &&
            that.key == this.key &&
            this.optionalStepSkipMode == that.optionalStepSkipMode &&
            that.actionParameters == this.actionParameters &&
            that.usages == this.usages &&
            that.documentEnhancementConfiguration == this.documentEnhancementConfiguration
    }

    /**
     * Equality uses the key alone, so two actions with the same key but different types are equal
     * and collapse in sets or map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other == null || RequestedAction::class.java != other.javaClass) {
            return false
        }
        val action = other as RequestedAction
        return key == action.key
    }

    /**
     * Hashes the key alone, matching equals.
     */
    override fun hashCode(): Int {
        return key.hashCode()
    }
}
