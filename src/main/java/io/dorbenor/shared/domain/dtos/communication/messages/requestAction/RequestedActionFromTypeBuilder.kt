/*
 * Builds a RequestedAction from a response type with added constraints. It passes a null template,
 * so the base check requires a non-null response type.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

class RequestedActionFromTypeBuilder : RequestedActionBuilder<RequestedActionFromTypeBuilder> {


    /**
     * Takes stepTitle before description and accepts initial action parameters. The other
     * constructor takes description first and starts with an empty parameter map.
     */
    constructor(
        responseType: DynamicType<*>?,
        actionType: RequestedActionType,
        key: String,
        title: String,
        stepTitle: String = title,
        description: String?,
        actionParameters: MutableMap<String, String> = mutableMapOf(),
    ) : super(
        responseType = responseType,
        template = null,
        actionType = actionType,
        key = key,
        title = title,
        description = description,
        stepTitle = stepTitle,
        actionParameters = actionParameters
    )

    constructor(
        responseType: DynamicType<*>?,
        actionType: RequestedActionType,
        key: String,
        title: String,
        description: String?,
        stepTitle: String = title,
    ) : super(
        responseType = responseType,
        template = null,
        actionType = actionType,
        key = key,
        title = title,
        description = description,
        stepTitle = stepTitle,
    )
}
