/*
 * Builds a RequestedAction from a response type plus extra validation constraints. Setters
 * inherited from the base class fill the shared fields, addConstraints collects constraints in
 * this builder, and build creates the action. build then replaces the action's response type with
 * a new type of the same kind, whose constraints are the union of the type's own and the collected
 * ones. The self-typed parameter T lets subclasses chain setters and get their own type back.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint

open class RequestedActionBuilder<T : RequestedActionBuilder<T>>(
    responseType: DynamicType<*>?,
    template: String?,
    actionType: RequestedActionType,
    key: String,
    title: String,
    description: String?,
    stepTitle: String = title,
    actionParameters: MutableMap<String, String> = mutableMapOf(),
    templateOptions: MutableMap<String, String> = mutableMapOf()
) : RequestedActionBuilderBase<RequestedActionBuilder<T>>(
    responseType = responseType,
    template = template,
    actionType = actionType,
    key = key,
    title = title,
    description = description,
    stepTitle = stepTitle,
    usages = mutableListOf(),
    actionParameters = actionParameters,
    templateOptions = templateOptions
) {

    /**
     * Kept as a set, so a constraint equal to one already added is stored only once.
     */
    private val constraints: MutableCollection<DynamicAttributeConstraint> = mutableSetOf()

    @Suppress("UNCHECKED_CAST")
    override fun thisBuilder(): T {
        // This unchecked cast holds when T is the concrete subclass, as in
        // RequestedActionFromTypeBuilder, which passes itself as T.
        return this as T
    }

    fun addConstraints(vararg constraints: DynamicAttributeConstraint) =
        addConstraints(constraints.toList())

    fun addConstraints(constraints: Collection<DynamicAttributeConstraint>): RequestedActionBuilder<T> = thisBuilder().apply {
        this.constraints.addAll(constraints)
    }

    override fun build(): RequestedAction = RequestedAction(
        actionType = actionType,
        key = key,
        fieldResponseType = responseType as DynamicType<Any>?,
        template = template,
        templateOptions = templateOptions,
        title = title,
        description = description,
        fieldDescription = fieldDescription,
        optional = isOptional,
        optionalStepSkipMode = optionalStepSkipMode ?: RequestedAction.DEFAULT_SKIP_MODE,
        hideNavigation = hideNavigation,
        usages = usages,
        stepTitle = stepTitle,
        actionParameters = actionParameters
    ).apply {
        // getResponseType is read from the built action, not from the builder; a null result stops
        // the build with IllegalArgumentException.
        val originalResponseType = getResponseType()
            ?: throw IllegalArgumentException("Action was created without response type, this should not happen!")
        if (!isOptional) {
            // Required actions get a not-null constraint. It is added to this builder's own set,
            // so it stays there after build returns.
            constraints.add(DynAttrNotNull())
        }
        if (constraints.isNotEmpty()) {
            // Copy the response type with its own constraints merged with the added ones
            val newConstraints = (originalResponseType.constraints.toMutableSet()) + constraints
            // Example: a list type carrying {A}, with B added and the action required, becomes a
            // new list type carrying {A, B, DynAttrNotNull}. The first matching branch wins. A
            // type outside these five kinds fails with UnsupportedOperationException.
            fieldResponseType = when (originalResponseType) {
                is DynamicSetType<*> -> DynamicSetType(originalResponseType, newConstraints.toList())
                is DynamicListType<*> -> DynamicListType(originalResponseType, newConstraints.toList())
                is DynamicValueType<*> -> DynamicValueType(originalResponseType, newConstraints.toList())
                is WrappedDynamicType<*> -> WrappedDynamicType(originalResponseType, newConstraints.toList())
                is DynamicCompositionType<*> -> DynamicCompositionType(
                    originalResponseType,
                    newConstraints.toList()
                )

                else -> throw UnsupportedOperationException("Don't know how to copy type: $originalResponseType")
            } as DynamicType<Any>
        }
    }
}
