/*
 * Builds like its parent, then returns a copy of the action with template set to null and
 * fieldResponseType set to the built action's getResponseType(), since the parent always leaves
 * fieldResponseType null.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

class RequestedActionFromTemplateToTypeBuilder(
    actionType: RequestedActionType,
    template: String?,
    key: String,
    title: String,
    description: String?,
    stepTitle: String = title
) : RequestedActionFromTemplateBuilder(
    actionType = actionType,
    template = template,
    key = key,
    title = title,
    description = description,
    stepTitle = stepTitle
) {

    override fun build(): RequestedAction = super.build().run {
        copy(fieldResponseType = (fieldResponseType ?: getResponseType()) as DynamicType<Any>, template = null)
    }

}
