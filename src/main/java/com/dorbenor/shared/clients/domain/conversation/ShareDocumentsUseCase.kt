package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.storage.StorageService
import io.realm.kotlin.ext.isValid
import kotlinx.coroutines.flow.SharedFlow

/**
 * Shares documents into a conversation: execute runs the whole flow and reports Success or Error
 * through the result flow, and the conversation cache defaults to ConversationCacheManager when
 * none is passed.
 */
class ShareDocumentsUseCase @JvmOverloads constructor(
    private val documentRepository: DocumentRepository,
    private val storageService: StorageService<ConversationDTO>,
    private val conversationCache: IConversationCacheManager = ConversationCacheManager
) : BaseSaveDataUseCase<ShareDocumentsUseCase.Params, ShareDocumentsUseCase.Result>() {
    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    /**
     * A null identifier only appends documents; a non-null identifier makes documentIds replace
     * the set already submitted for that request.
     */
    data class Params(
        val conversationId: String,
        val documentIds: List<String>,
        val identifier: String?,
        val updateSenderId: Boolean = false,
        val message: String? = null,
    )

    sealed class Result {
        object Success : Result()
        object Error : Result()
    }

    /**
     * Any exception thrown while sharing is logged and turned into an Error emission instead of
     * being rethrown to the caller.
     */
    override suspend fun execute(params: Params) {
        try {
            initShareDocuments(params)
        } catch (exception: Exception) {
            log(exception)
            resultSharedFlow.emit(Result.Error)
        }
    }

    suspend fun initShareDocuments(params: Params) {
        // Computed once, before collecting, so every conversation update below uses the same
        // team-or-member decision.
        val shouldActAsTeam = shouldActAsTeam(params.documentIds)
        // The block runs for each value the cache emits, so one call can emit more than one
        // result.
        conversationCache.getUpdatedAsync(params.conversationId, null)
            .collect { wrapper ->
                val operationConversationAddDoc =
                    wrapper?.conversationHelper?.enforcePermission(
                        Permissions.Documents.ADD
                    )
                operationConversationAddDoc?.execute()
                // The sender is switched only when the helper allows acting as team and the caller
                // set updateSenderId.
                if (wrapper?.conversationHelper?.getCanActAsTeam() == true && params.updateSenderId) {
                    if (shouldActAsTeam) {
                        wrapper.conversationHelper.actAsTeam()
                    } else {
                        wrapper.conversationHelper.actAsMember()
                    }
                }
                val conversation = wrapper?.conversation
                // A missing wrapper or an invalid conversation emits Error and skips only this
                // update, while collecting goes on.
                if (wrapper == null || conversation == null || !conversation.isValid()) {
                    resultSharedFlow.emit(Result.Error)
                    return@collect
                }
                if (params.identifier == null) {
                    if (params.documentIds.isNotEmpty()) {
                        wrapper.conversationHelper
                            .addDocumentMessages(params.documentIds).build()
                    }
                } else {
                    // Copied into a mutable set so the ids that are no longer wanted can be worked
                    // out in place below.
                    val documentIdsSet = HashSet<String>(
                        wrapper.conversationHelper
                            .messageState
                            .getRequestByIdentifier(params.identifier)
                            ?.submittedDocumentIds ?: emptySet()
                    )
                    // Example: submitted {a, b} and documentIds [b, c] give [c], so only c gets a
                    // new document message.
                    val documentIdsToCreate =
                        params.documentIds.filter { !documentIdsSet.contains(it) }
                    if (documentIdsToCreate.isNotEmpty()) {
                        wrapper.conversationHelper
                            .addDocumentMessages(documentIdsToCreate)
                            .withIdentifier(params.identifier).build()
                    }
                    // Continuing the example, {a, b} minus [b, c] leaves {a}, and a gets a removal
                    // message under the same identifier.
                    documentIdsSet.removeAll(params.documentIds)
                    documentIdsSet.forEach {
                        wrapper.conversationHelper
                            .addDocumentMessage(it)
                            .withIdentifier(params.identifier)
                            .remove()
                            .build()
                    }
                }
                if (!params.message.isNullOrBlank()) {
                    wrapper.conversationHelper.addChatMessage(params.message).build()
                }
                // Messages are marked read and the DTO is stored before Success is emitted.
                wrapper.conversationHelper.markAllAsRead()
                persistDTO(wrapper.conversationDTO)
                resultSharedFlow.emit(Result.Success)
            }
    }

    /**
     * Returns true only if every document was uploaded as team.
     */
    fun shouldActAsTeam(documentIds: List<String>): Boolean {
        // all() returns true for an empty list, so sharing no documents counts as acting as team;
        // a document that cannot be fetched counts as not uploaded as team.
        return documentIds.all { documentId ->
            val document = documentRepository.fetch(documentId)
            document?.metaConversationInformation?.uploadAsTeam == true
        }
    }

    suspend fun persistDTO(conversationDTO: ConversationDTO) {
        storageService.put(conversationDTO).execute()
    }

    /**
     * Holds nothing to release.
     */
    override fun cleanUp() {
    }
}
