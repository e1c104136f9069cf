/*
 * Models an action's outcome as either a success that may carry a document or a failure that may
 * carry a throwable.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

import io.dorbenor.shared.domain.dtos.DocumentApiDTO

sealed class ActionResult {
    data class Success(val documentApiDTO: DocumentApiDTO? = null) : ActionResult()
    data class Failure(val throwable: Throwable? = null) : ActionResult()
}
