package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.deepCopy
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.FinalRequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

/**
 * Creates a final requested action by evaluating the visibility of each field in the response type tree.
 * This function ensures that the response type tree is visible and creates a deep copy of the response type tree
 * with filtered visibility. It then constructs and returns a FinalRequestedAction object with the updated properties.
 *
 * @return FinalRequestedAction object with the filtered response type tree and other action properties set,
 *         or null if the response type tree isn't visible.
 */
@Suppress("UNCHECKED_CAST")
fun RequestedAction.createFinalRequestedAction() =
    getResponseType().takeIf { !it.hidden }?.let {
        // Only the root's hidden flag is checked before this point;
        // ResponseTypeVisibilityPredicate filters the nodes during the copy. Because of type
        // erasure, the cast to DynamicType<Any> never fails here.
        it.deepCopy(ResponseTypeVisibilityPredicate) as DynamicType<Any>
    }?.let { newResponseType ->
        FinalRequestedAction(
            key = key,
            title = title,
            stepTitle = stepTitle,
            description = description,
            actionType = actionType,
            responseType = newResponseType,
            actionParameters = actionParameters,
        )
    }
