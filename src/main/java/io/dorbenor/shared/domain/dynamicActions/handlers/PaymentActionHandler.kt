/*
 * Handles two payment action ids by building a payment URI from the document and its sender
 * contact, then opening that URI as a deep link. The public handleAction sends the tracking event
 * right away. It then chains getContact, deepLinkUri and openLink into one operation and maps any
 * successful completion to Success. A failed contact lookup, a missing URI or an unusable link
 * surfaces as an operation error, never as ActionResult.Failure.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.payment.PaymentCodeGenerator
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.extensions.buildTrackEvent
import io.dorbenor.tracking.SingleUserMixpanelService

class PaymentActionHandler(
    private val deepLinkHandler: DeepLinkHandler,
    private val contactService: StorageService<ContactApiDTO>,
    private val singleUserMixpanelService: SingleUserMixpanelService
) : DynamicActionHandler<Any> {

    private val log = getLogger(this)

    override fun possibleActionIds() = listOf("action.pay.bezahlcode", "action.pay.placons")

    override fun handleAction(action: DynamicAction, document: DocumentApiDTO, actionListener: DynamicActionHandlingHelper<Any>?): Operation<ActionResult> {
        singleUserMixpanelService.sendEvent(action.buildTrackEvent())
        return handleAction(action, document).map {
            log.debug { "payment url opened" }
            ActionResult.Success()
        }
    }

    /**
     * Navigation happens as soon as openLink is called, and the returned operation only reports
     * completion. A null URI, or a parsed link that is invalid or cannot be handled, gives an
     * error operation whose message names the document and action ids.
     */
    fun openLink(action: DynamicAction, document: DocumentApiDTO, contactApiDTO: ContactApiDTO?): Operation<Any?> =
            deepLinkUri(action, document, contactApiDTO)?.let { uri ->
                val deepLink = DeepLinkParser.parse(uri)
                if (deepLink.isValid && deepLinkHandler.canHandle(deepLink)) {
                    deepLinkHandler.goToDeepLink(deepLink)
                    Operations.just(null)
                } else {
                    log.error { "deep link $uri from action $action is invalid or can not be handled" }
                    Operations.error(Exception("could not open deep link: ${document.id} - ${action.id}"))
                }
            } ?: run {
                log.error { "deep link from action $action is null" }
                Operations.error(Exception("could not generate deep link for document  ${document.id} - ${action.id}"))
            }

    /**
     * The contact is looked up first because it is passed to createPaymentURI, and openLink runs
     * only after that lookup succeeds.
     */
    fun handleAction(action: DynamicAction, document: DocumentApiDTO) =
            getContact(document).flatMap {
                openLink(action, document, it)
            }

    /**
     * Without a senderId, no lookup happens and createPaymentURI later receives a null contact.
     */
    fun getContact(document: DocumentApiDTO): Operation<ContactApiDTO?> =
            document.senderId?.let {
                contactService.get(it)
            } ?: Operations.just(null)

    fun deepLinkUri(action: DynamicAction, document: DocumentApiDTO, contactApiDTO: ContactApiDTO?) =
            PaymentCodeGenerator.createPaymentURI(action.id, document, contactApiDTO)
}
