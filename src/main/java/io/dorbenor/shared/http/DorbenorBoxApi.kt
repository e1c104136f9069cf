/*
 * Wraps the box REST endpoints on top of KtorRestApiBase, which is given the "fileeeboxes" path
 * and type info for single boxes, paged box lists and diff responses. Each method here builds its
 * URL from baseUrl plus path segments and hands it to httpHelper. Calls that need a decoded body
 * use performCall with an explicit response type. The other calls use performSimpleCall and
 * request no typed response. No state is kept between calls, so they can be made in any order.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.fileeebox.DorbenorBoxAddRequest
import io.dorbenor.shared.domain.dtos.fileeebox.DorbenorBoxCheckResponse
import io.dorbenor.shared.domain.dtos.fileeebox.DorbenorBoxDeleteDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo

class DorbenorBoxApi(httpHelper: BaseKtorHttpHelper) : KtorRestApiBase<DorbenorBoxDTO>(
    httpHelper,
    "fileeeboxes",
    typeInfo<DorbenorBoxDTO>(),
    typeInfo<PagingList<DorbenorBoxDTO>>(),
    typeInfo<DiffResponse<DorbenorBoxDTO>>()
) {

    /**
     * The QR code becomes the last path segment, so a code "ABC" is sent as GET to baseUrl +
     * "/check/ABC".
     */
    fun checkQRCode(qrCode: String) =
        httpHelper.performCall<DorbenorBoxCheckResponse>("$baseUrl/check/$qrCode", HttpMethod.Get)

    fun registerBox(boxName: String, qrCode: String) = httpHelper.performCall<DorbenorBoxDTO>(
        baseUrl,
        HttpMethod.Post,
        body = DorbenorBoxAddRequest(
            boxName = boxName,
            qrCode = qrCode,
        )
    )

    fun addDocumentToBox(boxId: String, documentId: String) = httpHelper.performSimpleCall(
        path = "$baseUrl/$boxId/$documentId",
        method = HttpMethod.Post
    )

    fun removeDocumentFromBox(boxId: String, documentId: String?) = httpHelper.performSimpleCall(
        path = "$baseUrl/$boxId/$documentId",
        method = HttpMethod.Delete
    )

    /**
     * deleteBox and resetBox POST the same DTO type and differ only in the "/delete" or "/reset"
     * suffix, so the server picks the action by path.
     */
    fun deleteBox(deleteDTO: DorbenorBoxDeleteDTO) = httpHelper.performSimpleCall(
        path = "$baseUrl/delete",
        method = HttpMethod.Post,
        body = deleteDTO,
    )

    fun resetBox(deleteDTO: DorbenorBoxDeleteDTO) = httpHelper.performSimpleCall(
        path = "$baseUrl/reset",
        method = HttpMethod.Post,
        body = deleteDTO,
    )
}
