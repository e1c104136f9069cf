/*
 * Opens the deep link named by an action's "deepLink" parameter. The tracking event is sent as
 * soon as handleAction is called. The returned operation then reads the parameter, parses it and
 * asks the deep link handler to navigate. A missing parameter, an invalid link or a link the
 * handler cannot take is logged and yields a Failure without a throwable.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.extensions.buildTrackEvent
import io.dorbenor.tracking.SingleUserMixpanelService

class DeepLinkActionHandler(
    private val deepLinkHandler: DeepLinkHandler,
    private val singleUserMixpanelService: SingleUserMixpanelService
    ) : DynamicActionHandler<Any> {

    private val log = getLogger(this)

    override fun handleAction(action: DynamicAction, document: DocumentApiDTO, actionListener: DynamicActionHandlingHelper<Any>?): Operation<ActionResult> {
        singleUserMixpanelService.sendEvent(action.buildTrackEvent())
        return Operations.from {
            val deeplinkUri = action.parameters["deepLink"]
            return@from if (deeplinkUri == null) {
                log.error { "deep link from action $action is null" }
                ActionResult.Failure()
            } else {
                val deepLink = DeepLinkParser.parse(deeplinkUri)
                // canHandle is only consulted for links that parsed as valid, and navigation
                // happens only when both checks pass.
                if (deepLink.isValid && deepLinkHandler.canHandle(deepLink)) {
                    deepLinkHandler.goToDeepLink(deepLink)
                    ActionResult.Success()
                } else {
                    log.error { "deep link $deeplinkUri from action $action is invalid or can not be handled" }
                    ActionResult.Failure()
                }
            }
        }
    }

    override fun possibleActionIds() = listOf("action.openDeepLink")
}
