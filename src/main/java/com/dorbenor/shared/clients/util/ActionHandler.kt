/*
 * Handles the two share actions by passing each one to a native listener and returning an
 * already-completed result. handleAction picks a branch by action id, calls the matching
 * ActionListener method through the helper's nativeHelper, and wraps the outcome in
 * Operation.just. possibleActionIds lists the ids it accepts.
 */
package com.dorbenor.shared.clients.util

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.handlers.ActionResult
import io.dorbenor.shared.domain.dynamicActions.handlers.DynamicActionHandlingHelper
import io.dorbenor.shared.domain.dynamicActions.handlers.NativeActionHandler

class ActionHandler: NativeActionHandler<ActionHandler.ActionListener>() {
    interface ActionListener {
        fun shareNativeCL(action: DynamicAction, document: DocumentApiDTO)
        fun shareViaEmailCL(action: DynamicAction, document: DocumentApiDTO)
    }

    override fun handleAction(action: DynamicAction, document: DocumentApiDTO, actionListener: DynamicActionHandlingHelper<ActionListener>?): Operation<ActionResult> {
        // Throws NullPointerException when no helper is passed; after this line actionListener is
        // smart-cast to non-null.
        actionListener!!.nativeHelper
        val operation: Operation<ActionResult> = when (action.id) {
            "action.share.native" -> {
                // If nativeHelper is null the call is skipped, but Success is still returned.
                actionListener.nativeHelper?.shareNativeCL(action, document)
                Operation.just(ActionResult.Success())
            }
            "action.share.email" -> {
                actionListener.nativeHelper?.shareViaEmailCL(action, document)
                Operation.just(ActionResult.Success())
            }
            else -> {
                Operation.just(ActionResult.Failure(IllegalStateException("Unsupported action id ${action.id}")))
            }
        }
        return operation
    }

    override fun possibleActionIds(): List<String> = arrayListOf("action.share.native", "action.share.email")
}
