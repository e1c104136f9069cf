/*
 * Builds an HTML RequestedAction with no response type and the template name "html". The HTML body
 * and an optional summary flag are kept as string entries in the base class's actionParameters
 * map. Calls chain by returning the builder, and addHTMLContent must run with non-empty content
 * before build.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

class HTMLActionFromTemplateBuilder(
    key: String, title: String, description: String?
) :
    RequestedActionBuilderBase<HTMLActionFromTemplateBuilder>(
        responseType = null,
        template = "HTML".lowercase(),
        actionType = RequestedActionType.HTML,
        key = key,
        title = title,
        description = description,
        usages = mutableListOf()
    ) {

    init {
        // Seeds the field description with the title when the builder is constructed.
        fieldDescription = title
    }

    fun addHTMLContent(html: String): HTMLActionFromTemplateBuilder {
        actionParameters["html"] = html
        return this
    }

    /**
     * Null removes the "html-summary" entry; true or false is stored as the string "true" or
     * "false".
     */
    fun showStepInSummary(show: Boolean?): HTMLActionFromTemplateBuilder {
        if (show == null)
            actionParameters.remove("html-summary")
        else
            actionParameters["html-summary"] = show.toString()
        return this
    }

    override fun build(): RequestedAction {
        // Only a present, non-empty "html" entry builds; missing or "" throws, and an unset skip
        // mode falls back to RequestedAction.DEFAULT_SKIP_MODE.
        return if (actionParameters["html"]?.isNotEmpty() == true) {
            RequestedAction(
                actionType = actionType,
                key = key,
                fieldResponseType = responseType as DynamicType<Any>?,
                template = template,
                templateOptions = templateOptions,
                title = title,
                description = description,
                fieldDescription = fieldDescription,
                optional = isOptional,
                optionalStepSkipMode = optionalStepSkipMode
                    ?: RequestedAction.DEFAULT_SKIP_MODE,
                hideNavigation = hideNavigation,
                usages = usages,
                stepTitle = stepTitle,
                actionParameters = actionParameters
            )
        } else {
            throw IllegalArgumentException("HTML action was created without content, this should not happen!")
        }
    }
}
