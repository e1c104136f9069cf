/*
 * Wraps the three POST calls to the sync-api endpoints: initialize opens a sync, update sends data
 * and end closes a sync by its id. Each method sends its request as JSON through the shared
 * BaseKtorHttpHelper and returns the decoded response. No state is kept besides the helper and the
 * logger, and this class does not enforce any order between the calls.
 */
package io.dorbenor.shared.sync

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.sync.data.SyncCloseRequest
import io.dorbenor.shared.sync.data.SyncCloseResponse
import io.dorbenor.shared.sync.data.SyncInitialRequest
import io.dorbenor.shared.sync.data.SyncInitialResponse
import io.dorbenor.shared.sync.data.SyncUploadRequest
import io.dorbenor.shared.sync.data.SyncUploadResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
class SyncApi(private val apiHttpHelper: BaseKtorHttpHelper) {
    private val log = getLogger(this)

    suspend fun startSync(
        request: SyncInitialRequest
    ): SyncInitialResponse {
        log.debug { "call start sync" }
        // Type arguments are given explicitly here, while the other two calls let Kotlin infer
        // them from the declared return type.
        return apiHttpHelper.call<SyncInitialRequest, SyncInitialResponse>(
            endPoint = arrayOf("sync-api", "initialize"),
            method = HttpMethod.Post,
            body = request,
            contentType = ContentType.Application.Json
        ).also {
            log.debug { "start sync response: $it" }
        }
    }

    /**
     * Only the id is sent, wrapped in a SyncCloseRequest, with arguments passed by position in the
     * same order as the named ones above.
     */
    suspend fun endSync(syncId: String): SyncCloseResponse {
        return apiHttpHelper.call(
            arrayOf("sync-api", "end"),
            HttpMethod.Post,
            SyncCloseRequest(syncId),
            ContentType.Application.Json
        )
    }

    suspend fun uploadData(
        syncUploadRequest: SyncUploadRequest
    ): SyncUploadResponse {
        // Logs the whole request at info level, so its toString output is written on every upload.
        log.info { "sync updating $syncUploadRequest" }
        return apiHttpHelper.call(
            arrayOf("sync-api", "update"),
            HttpMethod.Post,
            syncUploadRequest,
            ContentType.Application.Json
        )
    }

    companion object
}
