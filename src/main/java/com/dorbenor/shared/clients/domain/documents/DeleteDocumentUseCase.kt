/*
 * Marks documents as deleted through DocumentRepository and reports the outcome by emitting a
 * Result on the shared flow inherited from BaseDeleteDataUseCase, which callers read through
 * result rather than a return value. The single-document overloads turn the repository's Boolean
 * into Success or Error. The batch overload only tells success apart from an exception. Any caught
 * exception is logged and then emitted as Error.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseDeleteDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow

class DeleteDocumentUseCase(
    private val documentRepository: DocumentRepository,
) : BaseDeleteDataUseCase<DeleteDocumentUseCase.Result>() {

    /**
     * Success carries document.fId so collectors can tell which document was removed; both a false
     * from the repository and a thrown exception become Error.
     */
    suspend fun execute(document: Document) {
        try {
            resultSharedFlow.emit(
                if (documentRepository.updateAsDeleted(document)) {
                    Result.Success(document.fId)
                } else {
                    Result.Error
                }
            )
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    /**
     * Uses the same mapping but hands only the id to the repository, so Success echoes the given
     * fId unchanged.
     */
    suspend fun execute(fId: String) {
        try {
            resultSharedFlow.emit(
                if (documentRepository.updateAsDeleted(fId)) {
                    Result.Success(fId)
                } else {
                    Result.Error
                }
            )
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    /**
     * Deletes multiple documents at once.
     *
     * @param documentsToMarkAsDeleted Documents to be marked as deleted.
     * @param localDocumentsToDelete Documents to be deleted locally.
     */
    suspend fun execute(documentsToMarkAsDeleted: List<Document>, localDocumentsToDelete: List<Document>) {
        try {
            // The repository's return value is not checked here, so finishing without an exception
            // is enough to emit SuccessWithMultiple.
            documentRepository.updateAsDeleted(documentsToMarkAsDeleted, localDocumentsToDelete)
            resultSharedFlow.emit(Result.SuccessWithMultiple)
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override fun cleanUp() {}

    sealed class Result {
        data class Success(val fId: String) : Result()
        /**
         * Has no id because the batch path reports a single outcome for the whole call.
         */
        data object SuccessWithMultiple : Result()

        data object Error : Result()
    }
}
