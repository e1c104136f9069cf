/*
 * Replaces a document's page list. execute first deletes the document's thumbnail file, if it has
 * a path, then stores the new page ids through DocumentRepository.setPages. It sets Success or
 * Error on liveData synchronously, so it must run on the main thread. If setPages throws, the
 * thumbnail is already gone and Error is reported.
 */
package com.dorbenor.android.domain.camera

import androidx.lifecycle.MutableLiveData
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.log
import java.io.File
import java.io.IOException

class SetPagesInDocUseCase(
    val documentRepository: DocumentRepository
) : BaseSaveDataUseCase<SetPagesInDocUseCase.Params, SetPagesInDocUseCase.Result>() {

    fun execute(params: Params) {
        try {
            params.document.thumbnailPath?.let { removeFile(it) }
            documentRepository.setPages(params.document.fId, params.docPagesIds)
            (liveData as MutableLiveData<Result>).value = Result.Success
        } catch (e: Exception) {
            e.printStackTrace()
            (liveData as MutableLiveData<Result>).value = Result.Error
        }
    }

    /**
     * The boolean from delete is not checked, so a thumbnail that could not be removed still lets
     * execute go on to setPages.
     */
    fun removeFile(filePath: String) {
        try {
            val file = File(filePath)
            file.delete()
        } catch (e: IOException) {
            log("SetPagesInDoc.removeFile() - failed to remove thumbnail file")
            e.log()
        }
    }

    class Params(
        var document: Document,
        var docPagesIds: List<String>
    )

    sealed class Result {
        object Success : Result()
        object Error : Result()
    }
}
