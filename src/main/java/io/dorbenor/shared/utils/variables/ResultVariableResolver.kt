/*
 * Resolves results.* template variables against the answers to a request-action message. The
 * segment after the root names an action, and that action's response type selects the stored value
 * in results, which is returned directly when no further path remains. Deeper paths are followed
 * only into composed values of VALUE actions and into document ids of DOCUMENT actions, which are
 * handed to resolveFromDocument. Every other case logs a warning and yields nothing().
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations.just
import io.dorbenor.shared.async.Operations.nothing
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.VariableResolveService

/**
 * results holds the collected answers, keyed by each action's response type.
 */
class ResultVariableResolver(
	documentStorage: StorageService<DocumentApiDTO>,
	companyStorage: StorageService<CompanyApiDTO>,
	conversation: ConversationInterface,
	val request: RequestActionMessageDTO,
	val results: BaseComposedAttribute
) : ConversationVariableResolver(documentStorage, companyStorage, conversation) {

	private val log = getLogger()
	override val supportedVariableRootLevels = listOf("results")

	override fun resolveVariable(variableParts: List<String>): Operation<Any?> {
		// validParts is the path after the supported root, and its first entry is the action key.
		val validParts = VariableResolveService.getRemainingParts(variableParts, supportedVariableRootLevels)
		if (validParts.isEmpty()) return nothing()
		val actionKey = validParts.first()
		var remainingParts = validParts.subList(1, validParts.size)
		log.debug { "Trying to resolve from result for step $actionKey: $remainingParts" }
		val action = request.getAction(actionKey)
		if (action == null) {
			log.warn { "Reference to unknown result key $actionKey" }
			return nothing()
		}
		val resultKey = action.getResponseType()
		val actionType = action.actionType
		val result = results[resultKey]
		// A missing result, or a bare results.<action> reference, returns the stored value as is,
		// which may be null.
		if (result == null || remainingParts.isEmpty()) return just(result)
		log.debug { "Action $actionKey has result $result, still need to resolve: $remainingParts" }
		return when (actionType) {
			RequestedActionType.VALUE -> {
				if (result is ComposedAttribute) resolveFromComposed(result, remainingParts)
				else {
					log.warn { "I don't know how to 'reach into' result $result of action of type $actionType" }
					nothing()
				}
			}
			RequestedActionType.EXTERNAL -> {
				log.warn { "I don't know how to 'reach into' result $result of action of type $actionType" }
				nothing()
			}
			RequestedActionType.DOCUMENT -> {
				// A result that is not a list is used through its string form as the document id.
				var documentId: String? = result.toString()
				// A numeric part selects a document from a list result, otherwise the first one is used
				if (result is Iterable<*>) {
					// Example: result [d1, d2] with parts [1, title] picks d2 and leaves [title],
					// while parts [title] takes the NumberFormatException branch, picks d1 and
					// keeps [title] as the field path.
					try {
						// A non-String element is not caught here, and an index out of range yields
						// nothing. Only a non-numeric part falls back to the first document.
						documentId = result.toList()[remainingParts[0].toInt()] as String
						// Only the index segment is consumed, so the document path starts right
						// after it.
						remainingParts = remainingParts.subList(1, remainingParts.size)
					} catch (e: NumberFormatException) {
						// remainingParts is left intact here, so the non-numeric segment becomes
						// the start of the document path.
						documentId = getFirstDocumentId(result)
					} catch (e: IndexOutOfBoundsException) {
						log.warn { "Reference to unknown document index ${remainingParts[0]} of action $actionKey" }
						return nothing()
					}
				}
				resolveFromDocument(documentId, remainingParts)
			}
			else -> {
				log.warn { "I don't know how to 'reach into' result $result of action of type $actionType" }
				nothing()
			}
		}

	}

	/**
	 * A non-String first element gives null rather than a cast failure.
	 */
	fun getFirstDocumentId(documentIds: Iterable<*>) = documentIds.first() as? String
}
