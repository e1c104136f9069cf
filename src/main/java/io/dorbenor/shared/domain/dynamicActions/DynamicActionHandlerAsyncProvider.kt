/*
 * Routes dynamic document actions to handlers by action id. The handlers are either passed in or
 * built by the secondary constructor from five fixed handlers plus those from
 * NativeHandlerProvider. On first use, they are indexed into a map from each id a handler reports
 * to that handler. handleAction looks up the action's id through get and hands the work to the
 * matching handler, or returns an already finished failure when none matches.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.handlers.ActionResult
import io.dorbenor.shared.domain.dynamicActions.handlers.AddToConversationWithSettingsAsyncHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.ArchiveActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.DeepLinkActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.DynamicActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.DynamicActionHandlingHelper
import io.dorbenor.shared.domain.dynamicActions.handlers.NativeHandlerProvider
import io.dorbenor.shared.domain.dynamicActions.handlers.PaymentActionHandler
import io.dorbenor.shared.domain.dynamicActions.handlers.UnarchiveActionHandler
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger

class DynamicActionHandlerAsyncProvider(
    handlers: List<DynamicActionHandler<*>>
) {

    /**
     * Native handlers are added last, so when an id is shared they replace the fixed handler for
     * it.
     */
    constructor(
        deepLinkActionHandler: DeepLinkActionHandler,
        addToConversationHandler: AddToConversationWithSettingsAsyncHandler,
        payWithBezahlCodeHandler: PaymentActionHandler,
        archiveActionHandler: ArchiveActionHandler,
        unarchiveActionHandler: UnarchiveActionHandler,
        nativeHandlerProvider: NativeHandlerProvider
    ) : this(
        listOf(
            deepLinkActionHandler,
            addToConversationHandler,
            payWithBezahlCodeHandler,
            archiveActionHandler,
            unarchiveActionHandler,
        ) + nativeHandlerProvider.getNativeHandlers()
    )

    private val log: Logger = getLogger(this)

    val actionHandlers: Map<String, DynamicActionHandler<*>> by lazy {
        // associate keeps the last pair for a repeated key: if handlers A and then B both list id
        // x, x maps to B.
        handlers.flatMap { handler -> handler.possibleActionIds().associateWith { handler }.entries }.associate { it.key to it.value }
    }

    fun <T> handleAction(
        action: DynamicAction,
        document: DocumentApiDTO,
        actionListener: DynamicActionHandlingHelper<T>?,
    ): Operation<ActionResult> {
        val handler: DynamicActionHandler<T>? = get(action)
        if (handler == null) {
            // The exception is created only to record the call stack in the log; nothing is
            // thrown.
            log.error(Exception("automatic stacktrace")) { "no handler for action ${action.id}" }
            return Operation.just(ActionResult.Failure())
        }
        return handler.handleAction(action, document, actionListener)
    }

    fun hasActionHandler(actionId: String): Boolean = actionHandlers[actionId] != null

    operator fun <T> get(action: DynamicAction): DynamicActionHandler<T>? {
        // An unknown id gives null; T comes from the caller and is not checked against the stored
        // handler.
        return actionHandlers[action.id] as DynamicActionHandler<T>?
    }
}
