/*
 * Holds the fields shared by all requested-action builders and the chainable setters that change
 * them. Subclasses supply build, which turns the collected state into a RequestedAction. Each
 * setter returns thisBuilder(), so calls can be chained. The constructor checks its inputs before
 * any setter runs.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

abstract class RequestedActionBuilderBase<T : RequestedActionBuilderBase<T>>(
    val responseType: DynamicType<*>?,
    val template: String?,
    val actionType: RequestedActionType,
    val key: String,
    var title: String,
    var description: String?,
    var stepTitle: String = title,
    var usages: MutableList<String>,
    var actionParameters: MutableMap<String, String> = mutableMapOf(),
    var templateOptions: MutableMap<String, String> = mutableMapOf()
) {

    init {
        // Either a template or a response type must be given, and the key must be non-empty. The
        // title may be empty only for VALUE actions, so a VALUE action with an empty title passes.
        require(template != null || responseType != null) { "You have to provide either a template or a response type!" }
        require(key.isNotEmpty())
        require((actionType == RequestedActionType.VALUE) || title.isNotEmpty())
    }

    open fun thisBuilder() = this as T
    var fieldDescription: String? = null
    var isOptional = false
    var hideNavigation = false
    /**
     * Left null unless set; build uses RequestedAction.DEFAULT_SKIP_MODE in place of null.
     */
    var optionalStepSkipMode: OptionalStepSkipMode? = null

    fun setFieldDescription(fieldDescription: String) = thisBuilder().apply {
        this.fieldDescription = fieldDescription
    }

    fun setDescription(description: String) = thisBuilder().apply {
        this.description = description
    }

    /**
     * stepTitle took its default from the title given at construction; changing the title here
     * does not change it.
     */
    fun setTitle(title: String) = thisBuilder().apply {
        this.title = title
    }

    fun setOptional(optional: Boolean) = thisBuilder().apply {
        this.isOptional = optional
    }

    fun setStepTitle(stepTitle: String) = thisBuilder().apply {
        this.stepTitle = stepTitle
    }

    /**
     * Passing false stores DEFAULT_SKIP_MODE explicitly, which builds the same as leaving the mode
     * unset.
     */
    fun setAlwaysShowStep(alwaysShowStep: Boolean) =
        setOptionalStepSkipMode(if (alwaysShowStep) OptionalStepSkipMode.SHOW else RequestedAction.DEFAULT_SKIP_MODE)

    fun setHideNavigation(hideNavigation: Boolean) = thisBuilder().apply {
        this.hideNavigation = hideNavigation
    }

    /**
     * Stores the given map itself, so later addActionParameters calls write into the caller's map.
     * setUsages does the same with its list.
     */
    fun setActionParameters(actionParameters: MutableMap<String, String>) = thisBuilder().apply {
        this.actionParameters = actionParameters
    }

    fun addActionParameters(actionParameters: MutableMap<String, String>) = thisBuilder().apply {
        this.actionParameters.putAll(actionParameters)
    }

    fun setUsages(usages: MutableList<String>) = thisBuilder().apply {
        this.usages = usages
    }

    fun addUsages(usages: List<String>) = thisBuilder().apply {
        this.usages.addAll(usages)
    }

    fun setOptionalStepSkipMode(optionalStepSkipMode: OptionalStepSkipMode?) = thisBuilder().apply {
        this.optionalStepSkipMode = optionalStepSkipMode
    }

    fun addUsage(usage: String) = addUsages(listOf(usage))


    fun optional() = setOptional(true)
    fun required() = setOptional(false)

    abstract fun build(): RequestedAction

}
