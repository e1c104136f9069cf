package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.util.DocumentUtil
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.launch

/**
 * The document list: every stored document, narrowed by the mandatory filters of the screen and
 * the filters the user applied, sorted by the current sort criteria and grouped into sections.
 * Each change of the stored documents is published again.
 */
open class FetchAllDocumentsUseCase(
    private val documentRepository: DocumentRepository,
    val sortCriteriaProvider: DocumentSortCriteriaProvider,
) : BaseFetchListDataUseCase<FetchAllDocumentsUseCase.Result>() {

    private var filters: List<DocumentFilter> = emptyList()
    private var documents: List<Document>? = null

    sealed class Result {
        object Loading : Result()
        data class Loaded(val documents: LinkedHashMap<String, List<Document>>) : Result() {
            @JvmName("documentsOf")
            fun getDocuments() = documents
        }

        data class LoadedFiltered(
            val documents: LinkedHashMap<String, List<Document>>,
            val onlineSearchFilter: DocumentFilter.OnlineSearch?,
        ) : Result() {
            @JvmName("documentsOf")
            fun getDocuments() = documents
        }

        object Error : Result()
    }

    /**
     * Filters every list of this screen carries, whatever the user chooses; none by default.
     */
    open fun getPreDefinedMandatoryFilters(): List<DocumentFilter>? = null

    override suspend fun execute() {
        applyFilters(emptyList())
    }

    suspend fun applyFilters(filters: List<DocumentFilter>) {
        this.filters = filters
        try {
            resultSharedFlow.emit(Result.Loading)
            val allFilters = (getPreDefinedMandatoryFilters() ?: emptyList()) + filters
            documents = documentRepository.getAll(allFilters, sortCriteriaProvider.getCurrentCriteria())
            checkChange()
            postCurrentResult()
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    /**
     * Re-publishes the list whenever the stored documents behind it change.
     */
    private fun checkChange() {
        job?.cancel()
        val current = documents as? RealmResults<Document> ?: return
        job = scope.launch {
            current.asFlow().collect { changes: ResultsChange<Document> ->
                if (changes is UpdatedResults) {
                    documents = changes.list
                    postCurrentResult()
                }
            }
        }
    }

    private suspend fun postCurrentResult() {
        val list = documents ?: return
        val sections = DocumentUtil.getSortedSections(list, sortCriteriaProvider.getCurrentCriteria())
        if (filters.isEmpty()) {
            onChange(Result.Loaded(sections))
        } else {
            onChange(Result.LoadedFiltered(sections, filters.firstOrNull { it is DocumentFilter.OnlineSearch } as? DocumentFilter.OnlineSearch))
        }
    }

    /**
     * The text of the search among the applied filters, if any.
     */
    val searchQuery: String?
        get() = filters.firstNotNullOfOrNull { it.searchText }

    @JvmName("searchQueryOf")
    fun getSearchQuery(): String? = searchQuery

    /**
     * Loads the list again with the filters already applied.
     */
    suspend fun executeFilter() {
        applyFilters(filters)
    }

    suspend fun clearFilters() {
        applyFilters(emptyList())
    }

    fun isFilterApplied(): Boolean = filters.isNotEmpty()

    /**
     * True when a filter that the user may remove (a search too) is applied, not only the
     * screen's fixed ones.
     */
    fun isUserDefinedFilterApplied(): Boolean = filters.any { it.canBeDeleted }

    fun resetSortCriteria() {
        sortCriteriaProvider.reset()
    }

    suspend fun switchSortCriteria() {
        sortCriteriaProvider.switchAndSaveSortOrder()
        postCurrentResult()
    }

    suspend fun setSortCriteria(sortCriteria: SortCriteria, forceSet: Boolean = false) {
        if (sortCriteria == sortCriteriaProvider.currentCriteria && !forceSet) return
        sortCriteriaProvider.currentCriteria = sortCriteria
        applyFilters(filters)
    }

    fun fetchDocumentByIds(documentIds: List<String>, sortCriteria: SortCriteria?): List<Document> =
        documentRepository.getAll(documentIds.toTypedArray(), sortCriteria)

    override fun cleanUp() {
        super.cleanUp()
        filters = emptyList()
        documents = null
    }
}
