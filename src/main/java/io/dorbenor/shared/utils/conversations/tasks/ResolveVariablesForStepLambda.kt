package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

/**
 * A lambda function that resolves variables within a copy of a given `RequestedAction`.
 *
 * @property requestedAction The `RequestedAction` instance whose copy is resolved.
 * @property helper An instance of `ExtendedActionTaskHelper` that provides access to services and functions to resolve variables.
 */
class ResolveVariablesForStepLambda(
    private val requestedAction: RequestedAction,
    private val helper: ExtendedActionTaskHelper
) : (Unit) -> Operation<RequestedAction> {
    /**
     * Resolution runs on the deepCopy result, not on requestedAction itself;
     * RemoveUnresolvedVariablesLambda is then applied to the resolved action.
     */
    override fun invoke(it: Unit) = requestedAction.deepCopy().let { resultingAction ->
        with(helper) { resultingAction.resolveLiquidFunctions() }.with(RemoveUnresolvedVariablesLambda)
    }
}
