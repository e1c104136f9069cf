/*
 * Builds a RequestedAction whose input is described by a template rather than by a response type.
 * The builder passes no response type, so the base constructor's check requires a non-null
 * template. Template options and action parameters are collected in maps, and build passes them to
 * the action unchanged.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

open class RequestedActionFromTemplateBuilder : RequestedActionBuilderBase<RequestedActionFromTemplateBuilder> {
    constructor(
        actionType: RequestedActionType,
        template: String?,
        key: String,
        title: String,
        description: String?,
        stepTitle: String = title
    ) : super(
        responseType = null,
        template = template,
        actionType = actionType,
        key = key,
        title = title,
        description = description,
        stepTitle = stepTitle,
        usages = mutableListOf()
    )

    /**
     * Shortcut for VALUE actions, the one action type that may have an empty title; here the
     * description cannot be null.
     */
    constructor(
        template: String?,
        key: String,
        title: String,
        description: String,
        stepTitle: String = title
    ) : this(RequestedActionType.VALUE, template, key, title, description, stepTitle)

    fun setTemplateOptions(templateOptions: MutableMap<String, String>) = apply {
        this.templateOptions = templateOptions
    }

    /**
     * Numbers are stored in their toString form, so 2.5 becomes "2.5".
     */
    fun setTemplateOption(optionName: String, optionValue: Number) =
        setTemplateOption(optionName, optionValue.toString())

    fun setTemplateOption(optionName: String, optionValue: String) = apply {
        this.templateOptions[optionName] = optionValue
    }

    fun setActionParameter(key: String, info: String) = apply {
        actionParameters[key] = info
    }

    /**
     * fieldResponseType is always null here, because the constructor passes no response type.
     */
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
    )

}
