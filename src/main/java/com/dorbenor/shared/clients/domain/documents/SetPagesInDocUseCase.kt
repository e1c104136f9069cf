/*
 * Deletes a document's thumbnail file, then stores a new ordered list of page ids for it through
 * the repository, reporting Success or Error on the result flow inherited from the base class.
 * Both Params fields are lateinit and must be set before execute runs; if either is unset, reading
 * it throws, and the catch block emits Error.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import java.io.File

class SetPagesInDocUseCase(
    val documentRepository: DocumentRepository
) : BaseSaveDataUseCase<SetPagesInDocUseCase.Params,
        SetPagesInDocUseCase.Result>() {

    override suspend fun execute(params: Params) {
        try {
            // removeFile catches its own exceptions, so a failed thumbnail delete is only logged
            // and setPages still runs.
            params.document.thumbnailPath?.let { removeFile(it) }
            documentRepository.setPages(params.document.fId, params.docPagesIds)
            resultSharedFlow.emit(Result.Success)
        } catch (ex: Exception) {
            ex.printStackTrace()
            resultSharedFlow.emit(Result.Error)
        }
    }

    fun removeFile(filePath: String) {
        try {
            File(filePath).delete()
        } catch (e: Exception) {
            log("SetPagesInDoc.removeFile() - failed to remove thumbnail file")
            log(e)
        }
    }

    class Params {
        lateinit var docPagesIds: List<String>
        lateinit var document: Document
    }

    sealed class Result {
        object Success: Result()
        object Error: Result()
    }
}
