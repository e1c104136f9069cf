/*
 * Turns an incoming link string into a start decision: where to navigate, whether the linked item
 * must be synced first, and which conversation invitation to show, if any. The link is parsed
 * once. Then an invitation lookup and a local-storage check are built as separate operations,
 * which analyseLink chains. buildDecision drops the invitation when its conversation is already
 * stored.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorURLParser
import io.dorbenor.shared.deeplinks.parser.URLDecodingParser
import io.dorbenor.shared.deeplinks.parser.URLtoDeepLinkParser
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService

class LinkAnalyserService(
  val apiCallHelper: ApiCallHelper,
  val conversationStorage: StorageService<ConversationDTO>,
  val documentStorage: StorageService<DocumentApiDTO>,
  val dorbenorBoxStorage: StorageService<DorbenorBoxDTO>,
  val deepLinkParser: URLtoDeepLinkParser = URLDecodingParser(DorbenorURLParser)
) {

  /**
   * invitationInformation stays null unless a token resolved to an invitation whose conversation
   * is not stored locally.
   */
  data class StartDecision(val navigateTo: DeepLink, val isSync: Boolean, val invitationInformation: InvitationInformationDTO?)

  private val log: Logger = getLogger()

  fun analyseLink(link: String): Operation<StartDecision> {
    val parsedLink = deepLinkParser.parse(link)
    val invitationInformation = getInvitationInformation(parsedLink)
    val sync = shouldSync(parsedLink)
    /**
     * Both operations exist before chaining; the invitation result is awaited first, then the sync
     * flag.
     */
    return invitationInformation.flatMap { invitationInformationDTO ->
      sync.flatMap { isSync ->
        buildDecision(parsedLink, invitationInformationDTO, isSync)
      }
    }
  }

  fun buildDecision(parsedLink: DeepLink, invitationInformationDTO: InvitationInformationDTO?, isSync: Boolean): Operation<StartDecision> {
    if (invitationInformationDTO == null) return Operations.just(StartDecision(parsedLink, isSync, null))
    // An invitation without an id yields Operations.nothing() instead of a storage read; a stored
    // conversation makes the decision carry no invitation.
    return (invitationInformationDTO.id?.let { conversationStorage.get(it) } ?: Operations.nothing()).map { storedConversation ->
      if (storedConversation != null) return@map StartDecision(parsedLink, isSync, null)
      StartDecision(parsedLink, isSync, invitationInformationDTO)
    }
  }

  // A sync is needed when the linked item is not stored locally yet
  fun shouldSync(link: DeepLink) = link
    .let {
      // A non-empty came_from value is parsed as its own link and checked instead of the outer
      // link.
      val cameFrom = it.queryParams["came_from"]
      if (cameFrom.isNullOrEmpty()) it else deepLinkParser.parse(cameFrom)
    }
    .let {
      return@let when (it.type) {
        DeepLink.LinkType.DOCUMENT -> documentStorage.get(it.information["documentId"] as String).map { document ->
          document == null
        }

        DeepLink.LinkType.CONVERSATION, DeepLink.LinkType.CONVERSATION_ACTION_OVERVIEW -> conversationStorage.get(it.information["conversationId"] as String).map { conversation ->
          conversation == null
        }

        DeepLink.LinkType.DORBENOR_BOX -> dorbenorBoxStorage.get(it.information["dorbenorBoxId"] as String).map { dorbenorBox ->
          dorbenorBox == null
        }

        else -> Operations.just(false)
      }
    }

  fun getInvitationInformation(parsedLink: DeepLink): Operation<InvitationInformationDTO?> {
    val conversationToken = parsedLink.queryParams["conversationToken"]
    // The literal text "null" counts as no token, like a missing or empty one.
    if (conversationToken.isNullOrEmpty() || conversationToken == "null") return Operations.just(null)
    try {
      // Only exceptions thrown while starting the call are caught here; they are logged and the
      // result falls back to no invitation.
      return apiCallHelper.conversationApi.getInvitationInformation(conversationToken)
    } catch (e: Exception) {
      log.error(e) { e.message ?: "" }
    }
    return Operations.just(null)
  }
}
