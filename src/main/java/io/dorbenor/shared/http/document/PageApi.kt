package io.dorbenor.shared.http.document

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

class PageApi(val httpHelper: BaseKtorHttpHelper) {
    val baseUrl = "pages"

    /**
     * The page image at its original size, as raw bytes. The version keeps a cached older image
     * from being served.
     */
    fun download(pageId: String, imageVersion: Long, userAgent: String): Operation<ByteArray> =
        httpHelper.performCall(
            "$baseUrl/$pageId/image?size=original&version=$imageVersion",
            contentType = ContentType.Any,
            headers = mapOf(HttpHeaders.UserAgent to userAgent),
        )
}
