/*
 * Handles the "action.unarchive" dynamic action. It sends a tracking event for the action, then
 * returns an operation that sets the document's read flag to false, stores the document and wraps
 * the stored result in a success.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.extensions.buildTrackEvent
import io.dorbenor.tracking.SingleUserMixpanelService

class UnarchiveActionHandler(
    private val documentService: StorageService<DocumentApiDTO>,
    private val singleUserMixpanelService: SingleUserMixpanelService
) : DynamicActionHandler<Any> {

    private val log = getLogger(this)

    override fun possibleActionIds(): List<String> {
        return listOf("action.unarchive")
    }

    override fun handleAction(
        action: DynamicAction,
        document: DocumentApiDTO,
        actionListener: DynamicActionHandlingHelper<Any>?,
    ): Operation<ActionResult> {
        // This call sits outside the operation, so the event is sent whether or not the later put
        // succeeds.
        singleUserMixpanelService.sendEvent(action.buildTrackEvent())

        return Operations.fromSuspended {
            // The passed-in document is changed before the put, so the caller's instance also
            // reads false.
            document.documentInformation.read = false
            val result = documentService.put(document).execute()
            ActionResult.Success(result)
        }
    }

}
