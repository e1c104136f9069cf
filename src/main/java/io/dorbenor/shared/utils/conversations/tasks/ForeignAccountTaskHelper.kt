/*
 * Finishes a foreign-account task conversation and ties the finished conversation to a document.
 * finishAndStore runs the task to its end and reads a document id from the "documentAction"
 * result. It then stores the conversation through the base helper, loads the document and hands it
 * to setDocumentAttributes, which marks the document and writes it back. The constructor needs a
 * conversation that implements HasOverwritableTasks and a request with a non-null identifier;
 * otherwise the cast or the !! throws before the helper exists.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.HasOverwritableTasks
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountConversationActionCreator
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.validation.validator.ValidatorFactory

/**
 * Only documentStorage is kept as a field here; every other dependency goes to the base class,
 * along with the temporary task result stored under the request's identifier.
 */
class ForeignAccountTaskHelper(
  conversation: ConversationInterface,
  request: RequestActionMessageDTO,
  conversationHelper: ConversationHelper,
  variableResolveService: VariableResolveService,
  i18NHelper: I18NHelper,
  resultService: ResultService,
  conversationStorage: StorageService<ConversationDTO>,
  private val documentStorage: StorageService<DocumentApiDTO>,
  contactStorage: StorageService<ContactApiDTO>,
  companyStorage: StorageService<CompanyApiDTO>,
  apiCallHelper: ApiCallHelper,
  userHelper: UserHelper,
  variableController: ConversationVariableController,
  validatorFactory: ValidatorFactory,
) : ExtendedActionTaskHelper(
  conversation,
  request,
  (conversation as HasOverwritableTasks).getTemporaryTaskResult(request.identifier!!),
  conversationHelper,
  variableResolveService,
  i18NHelper,
  resultService,
  apiCallHelper,
  conversationStorage,
  contactStorage,
  companyStorage,
  userHelper,
  variableController,
  validatorFactory,
) {
  private val log = getLogger()

  companion object {
    // Builds the helper and returns the Operation from initialize, cast to this type, so callers
    // get the helper through the initialization Operation.
    fun create(
      conversation: ConversationInterface,
      request: RequestActionMessageDTO,
      conversationHelper: ConversationHelper,
      variableResolveService: VariableResolveService,
      i18NHelper: I18NHelper,
      resultService: ResultService,
      conversationStorage: StorageService<ConversationDTO>,
      documentStorage: StorageService<DocumentApiDTO>,
      contactStorage: StorageService<ContactApiDTO>,
      companyStorage: StorageService<CompanyApiDTO>,
      apiCallHelper: ApiCallHelper,
      userHelper: UserHelper,
      variableController: ConversationVariableController,
      validatorFactory: ValidatorFactory,
    ): Operation<ForeignAccountTaskHelper> {
      return ForeignAccountTaskHelper(
        conversation,
        request,
        conversationHelper,
        variableResolveService,
        i18NHelper,
        resultService,
        conversationStorage,
        documentStorage,
        contactStorage,
        companyStorage,
        apiCallHelper,
        userHelper,
        variableController,
        validatorFactory,
      )
        .initialize() as Operation<ForeignAccountTaskHelper>
    }
  }

  /**
   * Hands back the local conversation itself without copying it; this throws ClassCastException if
   * the local conversation is not a ConversationDTO.
   */
  override fun getConversationToStore(): Operation<ConversationDTO> = Operations.just(localConversation as ConversationDTO)
  val companyId: String?
    get() = localConversation.companyId

  /**
   * goUntilEnd must finish first so that results holds "documentAction". A missing or empty
   * document id fails the Operation before super.finishAndStore runs.
   */
  override fun finishAndStore(): Operation<ConversationDTO> {
    return goUntilEnd()
      .flatMap {
        val documentActionResult = results.getAttribute("documentAction")
        if (documentActionResult !is ValueAttribute<*>) {
          log.error(Exception("automatic stacktrace")) {
            "No valid document result found. May not be null and has to be value attribute $documentActionResult"
          }
          return@flatMap Operations.error(IllegalStateException("Invalid document result $documentActionResult "))
        }
        // TEXT values are used as they are. For LIST values only the first element counts, so
        // ["d1","d2"] gives "d1" and an empty list gives null. Any other type gives null.
        val documentId = when (documentActionResult.type) {
          AttributeValueType.TEXT -> documentActionResult.value as String?
          AttributeValueType.LIST -> (documentActionResult.value as List<*>).firstOrNull() as String?
          else -> null
        }

        // Both null and "" end here, so an empty TEXT value is rejected the same way as a missing
        // one.
        if (documentId.isNullOrEmpty()) {
          log.error(Exception("automatic stacktrace")) { "No valid document result found." }
          return@flatMap Operations.error(IllegalStateException("No valid document result found"))
        }

        super.finishAndStore()
          .flatMap { conversation ->
            // a failed lookup is treated as a missing document
            documentStorage.get(documentId).onErrorReturn { null }
              .flatMap<DocumentApiDTO> { documentDTO: DocumentApiDTO? ->
                if (documentDTO == null) {
                  log.error(Exception("automatic stacktrace")) { "No document present. Not storing the conversation!" }
                  return@flatMap Operations.error(IllegalStateException("No document present"))
                }
                // A missing action or parameter means false. toBoolean gives true only for "true",
                // ignoring case, so "yes" or "1" also give false.
                val archive = request.getAction("documentAction")
                  ?.getActionParameter("archive")?.toBoolean() ?: false
                setDocumentAttributes(documentDTO, conversation.id, archive)
              }
              .map {
                // The Operation ends with the stored conversation, not the updated document, so
                // callers of finishAndStore still receive a ConversationDTO.
                conversation
              }
          }
      }
  }

  /**
   * Changes the given DTO in place and then writes it with documentStorage.put. It copies the
   * existing set of executed actions, or starts from an empty one, before adding the export
   * marker.
   */
  fun setDocumentAttributes(
    documentDTO: DocumentApiDTO,
    conversationId: String,
    archive: Boolean,
  ): Operation<DocumentApiDTO> {
    (documentDTO.attributes.get(DocumentAttributes.GeneralDynamicProperties.EXECUTED_DOCUMENT_ACTIONS) ?: emptySet())
      .toMutableSet()
      .apply {
        // The value is a set, so finishing the same document twice leaves one entry.
        add("action.export.taskResult")
      }
      .let { documentDTO.attributes.set(DocumentAttributes.GeneralDynamicProperties.EXECUTED_DOCUMENT_ACTIONS, it) }

    // The conversation id goes under the schema key built from "EXPORT_TASK_RESULT" and overwrites
    // any earlier id stored there.
    val conversationIdSchema = ForeignAccountConversationActionCreator.conversationIdValueType("EXPORT_TASK_RESULT")

    documentDTO.attributes.set(conversationIdSchema, conversationId)
    if (archive) {
      // Archiving only ever sets read to true; a false archive flag leaves the current read state
      // as it was.
      documentDTO.documentInformation.read = true
    }

    return documentStorage.put(documentDTO)
  }
}
