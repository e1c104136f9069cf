/*
 * Downloads every page image of a document to local storage so the document can be edited, and
 * reports each outcome on a shared result flow. execute first rejects the request when offline or
 * when any page has local changes. Otherwise it downloads pages one by one through PageApi, writes
 * each one through saveLocalFile, and turns the saved pages into PageInfo entries for Success.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.document.PageInfo
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.FileStorageProvider
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.document.PageApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.SharedFlow
import java.io.IOException

class DownloadPagesForDocEditUseCase(
    private val networkStatusProvider: NetworkStatusProvider,
    private val fileStorageHelper: FileStorageProvider,
    private val pageApi: PageApi,

    ) : BaseFetchDataUseCase<DownloadPagesForDocEditUseCase.Params, DownloadPagesForDocEditUseCase.Result>() {

    data class Params(
        val document: Document,
        val userAgent: String
    )

    sealed class Result {
        data object Error : Result()

        data object NotReady : Result()

        data object NoNetwork : Result()

        data object Loading : Result()

        class Success(
            val documentId: String,
            val localPages: List<PageInfo>
        ) : Result()
    }

    /**
     * Emits one final result per call; Loading comes first only when both early checks pass, so
     * NoNetwork and NotReady arrive without it.
     */
    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        val pages = params.document.pages
        val anyPageChanged = pages.any { it.syncStatus == SyncStatus.CHANGED }
        if (anyPageChanged) {
            // Pages changed locally: the document is not ready, so we exit early here
            resultSharedFlow.emit(Result.NotReady)
            return
        }

        try {
            resultSharedFlow.emit(Result.Loading)

            val newPages = mutableListOf<Page>()

            // Pages are fetched in list order, and each one uses its own image version and the
            // caller's user agent.
            pages.forEach {
                val downloadResult =
                    pageApi.download(it.fId, it.imageVersion, params.userAgent).execute()
                val pageDownloaded = saveLocalFile(it, downloadResult)
                if (pageDownloaded == null) {
                    resultSharedFlow.emit(Result.Error)
                    // forEach is inline, so this return leaves execute itself and stops all
                    // remaining downloads.
                    return
                } else {
                    newPages.add(pageDownloaded)
                }
            }

            val pageInfos = mutableListOf<PageInfo>()
            newPages.forEach {
                pageInfos.add(
                    PageInfo(
                        id = it.fId,
                        path = it._path!!,
                        editRotation = it.rotation
                    )
                )
            }

            // Now after we downloaded all pages
            if (pageInfos.isEmpty() || pageInfos.size != pages.size) {
                // A document with zero pages ends here as Error, not as a Success with an empty
                // list.
                resultSharedFlow.emit(Result.Error)
                return
            } else {
                resultSharedFlow.emit(Result.Success(params.document.fId, pageInfos))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    @Throws(IOException::class)
    fun saveLocalFile(page: Page, data: ByteArray): Page? {
        val path = fileStorageHelper.savePage(page.fId, bytes = data)
        return path?.let {
            Page(
                fId = page.fId,
                path = it,
                pageNumber = page.pageNumber
            ).apply {
                rotation = page.localRotation
            }
        }
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow
}
