/*
 * Loads deleted documents from the server and publishes the outcome as Result states on a shared
 * flow. Every entry point ends in fetchDeletedDocuments. It records the query and sort criteria,
 * builds a fulltext filter and a sort order from them, and downloads all matches in one call. It
 * then converts the DTOs to local Document objects and groups them into sections.
 * switchSortCriteria and setSortCriteria change the criteria held by sortCriteriaProvider, then
 * refetch with the last stored searchQuery.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.util.DocumentUtil

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.core.enums.attributeTypes.DocumentField
import io.dorbenor.shared.core.enums.attributeTypes.DocumentQueries
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.http.document.DeletedDocumentApi
import io.dorbenor.shared.storage.query.EntityObjectField
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder
import io.dorbenor.shared.storage.query.SortOrderDTO
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.realm.kotlin.ext.toRealmList

import java.util.LinkedHashMap

import kotlinx.coroutines.flow.SharedFlow

class FetchDeletedDocumentsUseCase(
    private val networkStatusProvider: NetworkStatusProvider,
    val sortCriteriaProvider: DocumentSortCriteriaProvider,
    private val deletedDocumentApi: DeletedDocumentApi,
) : BaseFetchDataUseCase<FetchDeletedDocumentsUseCase.Params, FetchDeletedDocumentsUseCase.Result>() {

    /**
     * Carries the criteria and optional search text for one run through execute; a null or empty
     * queryText means no filter.
     */
    data class Params(val criteria: SortCriteria, val queryText: String?)
    override val result: SharedFlow<Result>
        get() = resultSharedFlow
    /**
     * Holds the last query passed to fetchDeletedDocuments, so a sort change refetches the same
     * search; it is updated even when the device is offline or the fetch fails.
     */
    var searchQuery: String? = null
        private set

    /**
     * An online fetch emits Loading, then Loaded or Error; an offline one emits NoNetwork alone.
     */
    sealed class Result {
        data class Loaded(val documents: LinkedHashMap<String, List<Document>>, val query: String?) : Result()
        data object Loading : Result()
        data object Error : Result()
        data object NoNetwork : Result()
    }

    override suspend fun execute(params: Params) {
        fetchDeletedDocuments(params.criteria, params.queryText)
    }

    /**
     * Lets the provider flip and persist its sort order, then reloads with the updated criteria
     * and the stored searchQuery.
     */
    suspend fun switchSortCriteria() {
        sortCriteriaProvider.switchAndSaveSortOrder()
        fetchDeletedDocuments(sortCriteriaProvider.currentCriteria, searchQuery)
    }

    suspend fun setSortCriteria(criteria: SortCriteria, forceSet: Boolean) {
        // If the criteria are unchanged, the reload is skipped unless forceSet is true.
        if (criteria == sortCriteriaProvider.currentCriteria && !forceSet) return
        sortCriteriaProvider.currentCriteria = criteria
        fetchDeletedDocuments(sortCriteriaProvider.currentCriteria, searchQuery)
    }

    suspend fun fetchDeletedDocuments(criteria: SortCriteria, queryText: String?) {
        try {
            // Stored before the network check, so a later sort change reuses this query whatever
            // the outcome.
            searchQuery = queryText
            if (networkStatusProvider.isOnline()) {
                notifyResult(Result.Loading)

                // Must be set before the listDeleted call, because the sortOrder getter reads
                // currentCriteria rather than the criteria parameter.
                sortCriteriaProvider.currentCriteria = criteria

                // Example: null or "" gives no criteria; "tax" gives one FULLTEXT criterion
                // matched with the FUZZY operator.
                val queries = when (queryText.isNullOrEmpty()) {
                    true -> emptyList()
                    false -> listOf(QueryCriterion.of(field = DocumentQueries.FULLTEXT, operator = Operator.FUZZY, queryText))
                }

                // Offset 0 with limit Integer.MAX_VALUE asks for every match in a single page, so
                // no paging loop follows.
                val listOp = deletedDocumentApi.listDeleted(
                    offset = 0,
                    limit = Integer.MAX_VALUE,
                    queries = queries,
                    sort = listOf(sortOrder)
                )
                val documentDtos = listOp.execute()

                val docs = documentDtos.toLocalDocuments()

                // prepare result
                val map = mapToHashMap(docs, sortCriteriaProvider.currentCriteria)
                notifyResult(Result.Loaded(map, queryText))
            } else {
                notifyResult(Result.NoNetwork)
            }
        } catch (exp: Exception) {
            // An exception from the network check, the request, the conversion or the sectioning,
            // including a failed cast in sortOrder, ends as Result.Error.
            log(exp)
            notifyResult(Result.Error)
        }
    }

    /**
     * Builds a new Document per DTO and copies fields into it, then replaces its pages with
     * freshly copied Page objects wrapped in a RealmList.
     */
    fun List<DocumentApiDTO>.toLocalDocuments(): List<Document> {
        return map {
            val doc = Document()
            doc.copyFrom(it, true)
            doc.pages = it.pages.map {
                val page = Page()
                page.copyFrom(it, true)
                page
            }.toRealmList()
            doc
        }
    }

    /**
     * DocumentUtil.getSortedSections forms the sections, and the LinkedHashMap keeps the order it
     * returns.
     */
    fun mapToHashMap(documents: List<Document>, sortCriteria: SortCriteria): LinkedHashMap<String, List<Document>> {
        return DocumentUtil.getSortedSections(documents, sortCriteria)
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    /**
     * Maps the provider's current sort type to a server sort field. DeletedDate and
     * ModificationDate both sort by the entity's MODIFIED field, and CreateDate and UploadDate
     * both sort by the document's created field.
     */
    val sortOrder: SortOrder
        get() {
            val ascending = !sortCriteriaProvider.currentCriteria.isAscending
            // The cast throws if the type is not a DocumentSortType, which fetchDeletedDocuments
            // turns into Result.Error; any type not listed falls back to SortOrderDTO.idSortOrder.
            return when (sortCriteriaProvider.currentCriteria.type as DocumentSortType) {
                DocumentSortType.Alphabetically -> SortOrderDTO(baseAttribute = DocumentField.DOCUMENT_INFORMATION__TITLE, ascending, false)
                DocumentSortType.CreateDate -> SortOrderDTO(DocumentField.DOCUMENT_INFORMATION__CREATED, ascending, false)
                DocumentSortType.DeletedDate -> SortOrderDTO(EntityObjectField.MODIFIED, ascending, false)
                DocumentSortType.IssueDate -> SortOrderDTO(DocumentField.ISSUE_DATE, ascending, false)
                DocumentSortType.ModificationDate -> SortOrderDTO(EntityObjectField.MODIFIED, ascending, false)
                DocumentSortType.UploadDate -> SortOrderDTO(DocumentField.DOCUMENT_INFORMATION__CREATED, ascending, false)
                else -> SortOrderDTO.idSortOrder
            }
        }
}
