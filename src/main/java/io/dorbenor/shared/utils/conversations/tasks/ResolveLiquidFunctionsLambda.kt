package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

/**
 * Class representing a lambda function that resolves LiquidFunctions.
 *
 * @property possibleStatements A list of possible statements that can be resolved.
 * @property helper An instance of `ExtendedActionTaskHelper` that provides access to the logic executor.
 * @property thisResolveLiquidFunctions The requested action the resolved statements are applied to.
 */
class ResolveLiquidFunctionsLambda(
    private val possibleStatements: List<String>,
    private val helper: ExtendedActionTaskHelper,
    private val thisResolveLiquidFunctions: RequestedAction
) : (Unit) -> Operation<RequestedAction> {
    /**
     * The Unit argument is ignored, so this step can be chained after any operation that completes
     * with Unit.
     */
    override fun invoke(it: Unit): Operation<RequestedAction> {
        // Each statement is evaluated as its own operation and gathered by Operations.collect; the
        // result and action mappers run only on that combined result.
        return Operations.collect(
            possibleStatements.map { templateInput ->
                helper.logicExecutor.forStatement(templateInput)
                    .flatMap { executor -> executor.evaluateTemplate().map(StripBracesToPair(templateInput)) }
            }
        ).map(
            HintPairsToMap
        ).map(
            ReplaceResolvedVariables(thisResolveLiquidFunctions)
        )
    }
}
