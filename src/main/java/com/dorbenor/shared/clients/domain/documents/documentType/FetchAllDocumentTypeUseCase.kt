/*
 * Supplies the list of document types to collectors of the shared result flow, emitting Loading
 * and then Loaded or Error on each execute. The list is read from the repository once and kept in
 * allDocumentTypes, so later calls reuse it, while getDefaultType goes to the repository directly
 * each time.
 */
package com.dorbenor.shared.clients.domain.documents.documentType

import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow

/**
 * Fetch all available document type from the data store
 */
class FetchAllDocumentTypeUseCase(private val documentTypeRepository: DocumentTypeRepository) :
    BaseFetchListDataUseCase<FetchAllDocumentTypeUseCase.Result>() {

    sealed class Result {
        object Loading : Result()
        data class Loaded(val documentTypes: List<DocumentType>) : Result()
        object Error : Result()
    }

    private lateinit var allDocumentTypes: List<DocumentType>

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            // A failed fetch leaves the field uninitialized, so the next execute tries the
            // repository again.
            if (!::allDocumentTypes.isInitialized) {
                initDocumentTypeFetch()
            }
            notifyResult(Result.Loaded(allDocumentTypes))
        } catch (exception: Exception) {
            exception.log()
            notifyResult(Result.Error)
        }
    }

    fun getDefaultType(): DocumentType {
        // Throws NullPointerException when the repository has no type for the key "other".
        return documentTypeRepository.fetch("other")!!
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    fun initDocumentTypeFetch() {
        allDocumentTypes = documentTypeRepository.fetchAll()
    }

    override fun cleanUp() {
    }
}
