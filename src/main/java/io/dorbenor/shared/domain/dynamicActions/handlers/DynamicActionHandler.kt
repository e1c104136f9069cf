/*
 * Sets the contract for an action handler: the action ids it answers to, and an asynchronous step
 * that yields an ActionResult for a document.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction

interface DynamicActionHandler<T> {

    fun handleAction(action : DynamicAction, document: DocumentApiDTO, actionListener: DynamicActionHandlingHelper<T>?): Operation<ActionResult>

    fun possibleActionIds(): List<String>
}
