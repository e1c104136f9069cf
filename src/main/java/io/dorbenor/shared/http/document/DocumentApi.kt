/*
 * Client for the "documents" REST resource on top of KtorRestApiBase. Most actions format a path
 * under baseUrl and pass it to the shared httpHelper, which returns an Operation of the decoded
 * reply. Upload builds its own multipart request and sends it inside Operations.fromSuspended. The
 * multi-edit and zip sub-clients share the same httpHelper.
 */
package io.dorbenor.shared.http.document

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.core.enums.attributeTypes.DocumentQueries
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.IdVersionObject
import io.dorbenor.shared.domain.dtos.document.RevisionInformation
import io.dorbenor.shared.http.DiffResponse
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.dorbenor.shared.serialization.ObjectMapper
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrderDTO
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.append
import io.ktor.http.defaultForFilePath
import io.ktor.http.encodeURLParameter
import io.ktor.http.escapeIfNeeded
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.encodeToString

class DocumentApi(httpHelper: BaseKtorHttpHelper) : KtorRestApiBase<DocumentApiDTO>(
    httpHelper, "documents", typeInfo<DocumentApiDTO>(),
    typeInfo<PagingList<DocumentApiDTO>>(),
    typeInfo<DiffResponse<DocumentApiDTO>>()
) {

    /**
     * Created once per DocumentApi and handed the same httpHelper.
     */
    val multiEditApi = DocumentMultiEditApi(httpHelper)

    val zip = DocumentZipApi(httpHelper)

    /**
     * Posts the body from RevisionInformation.getRevisionInformation(years) as JSON to the
     * document's revision-lock path.
     */
    fun addRevisionLock(id: String, years: Int): Operation<RevisionInformation> = httpHelper.performCall(
        "$baseUrl/$id/revision-lock",
        HttpMethod.Post,
        RevisionInformation.getRevisionInformation(years),
        ContentType.Application.Json
    )

    /**
     * A GET with no body, whose reply is decoded into read and write flags for that master id on
     * that document.
     */
    fun checkMemberAccess(documentId: String, masterId: String): Operation<MemberAccessResponse> = httpHelper.performCall(
        "$baseUrl/$documentId/member-access/$masterId",
        HttpMethod.Get,
        null,
        ContentType.Application.Json,
    )

    fun reanalyze(id: String): Operation<DocumentApiDTO> =
        httpHelper.performCall("$baseUrl/$id/reanalyze", HttpMethod.Post)

    /**
     * All ids travel in one query parameter. For example, ["a","b"] joins to "a,b", encodes to
     * "a%2Cb" and gives "share?documentIds=a%2Cb". With spaceToPlus, spaces become "+".
     */
    fun share(ids: List<String>): Operation<SimpleShareResponse> {
        val query = ids.joinToString(",").encodeURLParameter(spaceToPlus = true)
        val queryParams = listOf("documentIds" to query).joinToString("&", "?") { "${it.first}=${it.second}" }
        return httpHelper.performCall("$baseUrl/share$queryParams", HttpMethod.Post)
    }

    fun unshare(id: String) = httpHelper.performSimpleCall("$baseUrl/$id/unshare", HttpMethod.Post)

    /**
     * Wraps the text in one fuzzy full-text criterion. It passes 0 and Int.MAX_VALUE as listIds'
     * paging arguments, sorted by id, so only ids and versions come back.
     */
    fun searchDocuments(searchQuery: String): Operation<PagingList<IdVersionObject>> {
        val queryCriterion = QueryCriterion.of(DocumentQueries.FULLTEXT, Operator.FUZZY, searchQuery)
        return listIds(0, Int.MAX_VALUE, listOf(queryCriterion), SortOrderDTO.idSortOrderList)
    }

    fun upload(
        document: DocumentApiDTO,
        pages: List<UploadPage>
    ): Operation<DocumentApiDTO> {
        // The document goes into the form as a plain-text part named "document".
        val jsonDocument = ObjectMapper.jsonConfig.encodeToString(document)
        val multipartServiceCall = httpHelper.buildCall(listOf(baseUrl), HttpMethod.Post) {
            setBody(MultiPartFormDataContent(formData {
                append("document", jsonDocument)
                pages.forEach {
                    // Each page becomes a part named by its file name, and the MIME type is
                    // guessed from the extension, so "scan.pdf" gets application/pdf. Equal file
                    // names give parts with equal names.
                    val mimeType = ContentType.defaultForFilePath(it.fileName)
                    val contentDisposition = "filename=${it.fileName.escapeIfNeeded()}"
                    append(it.fileName, it.dataBytes, Headers.build {
                        append(HttpHeaders.ContentType, mimeType)
                        append(HttpHeaders.ContentDisposition, contentDisposition)
                    })
                }
            }))
        }
        // buildCall has already run when upload is called, so only sending and decoding happen in
        // the suspended block.
        return Operations.fromSuspended {
            httpHelper.call(multipartServiceCall, typeInfo<DocumentApiDTO>())
        }
    }
}
