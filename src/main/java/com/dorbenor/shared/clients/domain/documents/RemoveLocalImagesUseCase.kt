/*
 * Deletes the local image files of document pages and clears their stored paths. It works either
 * for one document, emitting the result through the shared flow, or for every local page of
 * uploaded documents, returning the result directly.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.domain.BaseDeleteDataUseCase
import com.dorbenor.shared.clients.extensions.log
import java.io.File

class RemoveLocalImagesUseCase(
    private val documentRepository: DocumentRepository,
    private val pageRepository: PageRepository
) : BaseDeleteDataUseCase<RemoveLocalImagesUseCase.Result>() {
    sealed class Result {
        object Success : Result()
        object Error : Result()
    }

    suspend fun execute(fId: String?) {
        // A null id and an unknown document both end in Error before any file is touched.
        val doc = fId?.let { documentRepository.fetch(it) } ?: kotlin.run {
            notifyResult(Result.Error)
            return
        }
        try {
            val pagesWithPath = doc.pages.filter { pg ->
                pg._path != null
            }
            // A page whose file is already gone still has its stored path cleared.
            for (page in pagesWithPath) {
                if (File(page._path!!).exists()) {
                    File(page._path!!).delete()
                }
                pageRepository.removeLocalPath(page.fId)
            }
            // An exception on any page stops the loop, so pages handled before it stay cleared
            // while Error is emitted.
            notifyResult(Result.Success)
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }
    /**
     * Unlike execute, this runs without suspending and returns its result instead of emitting it.
     */
    fun executeForAllPendingDocuments(): Result {
        val pages = pageRepository.getLocalPagesForUploadedDocuments()
        return try {
            for (page in pages) {
                // A null path throws here and ends in Error like any other failure in the loop.
                val toDelete = File(page._path!!)
                if (toDelete.exists())
                    toDelete.delete()
                pageRepository.removeLocalPath(page.fId)
            }
            return Result.Success
        } catch (e: Exception) {
            log(e)
            return Result.Error
        }
    }

    suspend fun notifyResult(result: Result) {
        getResultSharedFlow().emit(result)
    }
}
