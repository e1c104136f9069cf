/*
 * Resolves dotted message-template variables for one message by dispatching on the first segment:
 * tasks go to the message state, sender to a name or a localized verb phrase, and documents to a
 * document key plus the remaining path. Each result comes back as an Operation, and each
 * unsupported root or path that fails its validity check yields nothing(). The constructor fixes
 * the message, its state and the participant names, so an instance serves a single message.
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations.just
import io.dorbenor.shared.async.Operations.nothing
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.VariableResolveService

/**
 * participantNames maps participant ids to display names; a missing or null entry falls back to a
 * localized placeholder through getDisplayName.
 */
class MessageVariableResolver(
	documentStorage: StorageService<DocumentApiDTO>,
	companyStorage: StorageService<CompanyApiDTO>,
	conversation: ConversationInterface,
	val i18NHelper: I18NHelper,
	val message: MessageDTO,
	val messageState: MessageState?,
	val participantNames: Map<String, String?>,
	val ownParticipantId: String
) : ConversationVariableResolver(documentStorage, companyStorage, conversation) {

	override val supportedVariableRootLevels = listOf("tasks", "sender", "documents")

	override fun resolveVariable(variableParts: List<String>): Operation<Any?> {
		if (variableParts.isEmpty()) return nothing()
		val fullName = variableParts.joinToString(".")
		log.debug { "Trying to resolve $fullName" }
		val firstPart = variableParts.first()
		// Everything after the root segment, which is handed unchanged to the task and document
		// helpers.
		val remainingVariables = variableParts.subList(1, variableParts.size)
		return when (firstPart) {
			"tasks" -> {
				if (!VariableResolveService.isVariableValid(variableParts, 2)) nothing()
				else resolveFromTask(messageState, remainingVariables)
			}
			"sender" -> {
				if (!VariableResolveService.isVariableValid(variableParts, 2)) nothing()
				else {
					val variablePart = variableParts[1]
					val senderId = message.senderId
					// Messages without a sender are treated as the own participant's
					val myMessage = senderId.isNullOrEmpty()
					// An own message takes its name from ownParticipantId, any other message from
					// senderId.
					val senderName = if (myMessage) participantNames[ownParticipantId] else participantNames[senderId]
					// senderId is replaced by null for own messages so that the null check in
					// isMyMessage classifies them as own.
					resolveFromSender(ownParticipantId, if (myMessage) null else senderId, senderName, variablePart)
				}
			}
			"documents" -> {
				// For documents.d1.title the document key is d1 and the field path passed on is
				// [title].
				if (!VariableResolveService.isVariableValid(variableParts, 3)) nothing()
				else resolveFromDocument(remainingVariables[0], remainingVariables.subList(1, remainingVariables.size))
			}
			else -> {
				log.warn { "I have no idea how to resolve variable $fullName" }
				nothing()
			}
		}
	}

	/**
	 * A null sender counts as own; resolveVariable passes ownParticipantId in as ownCompanyId.
	 */
	fun isMyMessage(ownCompanyId: String, senderId: String?) = senderId == null || senderId == ownCompanyId

	fun getDisplayName(senderName: String?) = senderName ?: i18NHelper.getValue("com.dorbenor.i18n.some-participant")

	/**
	 * Both verb forms are looked up first; name short-circuits, and verbs use the second person
	 * for own messages and the third person otherwise. Example: sender.have on a message with an
	 * empty senderId yields the own-participant text followed by the singular.2 value, while from
	 * another sender with no known name it yields the placeholder followed by the singular.3
	 * value.
	 */
	fun resolveFromSender(ownCompanyId: String, senderId: String?, senderName: String?, variablePart: String): Operation<Any?> {
		val secondPerson = PARTICIPANT_REPLACEMENTS[variablePart to "second-singular"]
		val thirdPerson = PARTICIPANT_REPLACEMENTS[variablePart to "third-singular"]
		return when {
			variablePart == "name" -> just(getDisplayName(senderName))
			variablePart in PARTICIPANT_VERBS && isMyMessage(ownCompanyId, senderId) && secondPerson != null -> {
				just("${i18NHelper.getValue("com.dorbenor.i18n.own-participant")} ${i18NHelper.getValue(secondPerson)}")
			}
			// An own message reaches this branch only when no second-person key exists for the
			// verb.
			variablePart in PARTICIPANT_VERBS && thirdPerson != null -> just("${getDisplayName(senderName)} ${i18NHelper.getValue(thirdPerson)}")
			else -> nothing()
		}
	}

	companion object {
		private val log = getLogger()
		/**
		 * Keys pair a verb with a grammatical person and map to i18n keys; a verb outside
		 * PARTICIPANT_VERBS yields nothing().
		 */
		private val PARTICIPANT_VERBS = setOf("have")
		private val PARTICIPANT_REPLACEMENTS = mapOf(
			("have" to "second-singular") to "com.dorbenor.i18n.have.singular.2",
			("have" to "third-singular") to "com.dorbenor.i18n.have.singular.3"
		)
	}
}
