/*
 * Calls the deleted-documents endpoints through the shared Ktor helper to list them in pages,
 * restore one, or delete one or all permanently. Every path starts from one base constant, so
 * changing it moves all four calls. Listing and restoring decode the reply into typed DTOs, while
 * both deletions use the simple call that yields a Boolean.
 */
package io.dorbenor.shared.http.document

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.QueryRequest
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo

class DeletedDocumentApi(val httpHelper: BaseKtorHttpHelper) {
	companion object {
		private const val BASE_PATH = "deleted-documents"
	}

	/**
	 * Listing uses POST because criteria and sort order travel in the request body; offset and
	 * limit page the results.
	 */
	fun listDeleted(
		offset: Int,
		limit: Int,
		queries: List<QueryCriterion>,
		sort: List<SortOrder>
	): Operation<PagingList<DocumentApiDTO>> = httpHelper.performCall<PagingList<DocumentApiDTO>>("$BASE_PATH/list", HttpMethod.Post, body = QueryRequest(offset, limit, queries, sort))

	/**
	 * Restore sends a POST with no body and gets back the restored document as a DTO.
	 */
	fun restore(id: String): Operation<DocumentApiDTO> = httpHelper.performCall<DocumentApiDTO>("$BASE_PATH/$id/restore", HttpMethod.Post)

	fun deletePermanently(id: String): Operation<Boolean> = httpHelper.performSimpleCall("${BASE_PATH}/${id}/delete-permanently", HttpMethod.Delete)

	/**
	 * This call takes no id, so a single DELETE request covers every deleted document at once.
	 */
	fun deletePermanentlyAll(): Operation<Boolean> = httpHelper.performSimpleCall("${BASE_PATH}/delete-permanently-all", HttpMethod.Delete)
}
