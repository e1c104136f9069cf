/*
 * Handles the archive action by flagging the given document as read and writing it back through
 * the document storage service. The tracking event is sent as soon as handleAction is called,
 * before the returned operation runs. The flag change and the put happen only when the suspended
 * operation runs. The caller's document object is modified in place.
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

class ArchiveActionHandler(
    private val documentService: StorageService<DocumentApiDTO>,
    private val singleUserMixpanelService: SingleUserMixpanelService
) : DynamicActionHandler<Any> {

    private val log = getLogger(this)
    override fun possibleActionIds() = listOf("action.archive")

    override fun handleAction(action: DynamicAction, document: DocumentApiDTO, actionListener: DynamicActionHandlingHelper<Any>?): Operation<ActionResult> {
        singleUserMixpanelService.sendEvent(action.buildTrackEvent())
        return Operations.fromSuspended {
            // archiving marks the document as read and stores it
            document.documentInformation.read = true
            // execute() runs the put inside the suspended block, and whatever the put returns
            // becomes the Success payload.
            ActionResult.Success(documentService.put(document).execute())
        }
    }
}
