/*
 * Loads all tags sorted by last use, publishes them on a shared result flow and keeps them current
 * by collecting Realm updates. execute emits Loading, fetches the list once, starts the observer
 * through checkChange, then emits Loaded. Later updates reach listeners through onChange. search
 * stores the query and emits filtered results, and while a query is stored, each live update
 * re-runs the search. cleanUp drops both lists so the next execute fetches again.
 */
package com.dorbenor.shared.clients.domain.tags

import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.enums.TagSortType
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.SortCriteria
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchAllRecentTagsUseCase(
    private val tagRepository: TagRepository
) : BaseFetchListDataUseCase<FetchAllRecentTagsUseCase.Result>() {
    private var query: String? = null

    private var tagList: RealmResults<Tag>? = null
    private var tagListFiltered: RealmResults<Tag>? = null

    private val defaultCriteria: SortCriteria = SortCriteria(TagSortType.LastUsed)

    sealed class Result {
        object Loading : Result()
        data class Loaded(val tags: List<Tag>) : Result()
        data class LoadedSearchResults(val tags: List<Tag>, val searchQuery: String) : Result()
        object Error : Result()
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            // The fetch and observer start run only on the first call or after cleanUp. Later
            // calls re-emit the cached list.
            if (tagList == null) {
                tagList = tagRepository.getAllSorted("", defaultCriteria)
                checkChange()
            }
            notifyResult(Result.Loaded(tagList!!))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    override fun cleanUp() {
        super.cleanUp()
        tagListFiltered = null
        tagList = null
    }

    // Restarts the observer that re-emits the tag list whenever Realm reports an update.
    fun checkChange() {
        job?.cancel()
        job = scope.launch {
            // The non-null assertion holds because checkChange runs right after tagList is
            // assigned. Only UpdatedResults are handled, so the initial emission does not repeat
            // the Loaded sent by execute.
            tagList!!.asFlow().collect { change ->
                if (change is UpdatedResults) {
                    tagList = change.list
                    onChange(Result.Loaded(change.list))
                }
            }
        }
    }

    suspend fun search(searchQuery: String) {
        query = searchQuery
        notifyResult(Result.Loading)
        tagListFiltered = tagRepository.getAllSorted(searchQuery, defaultCriteria)
        notifyResult(Result.LoadedSearchResults(tagListFiltered!!, searchQuery))
    }

    suspend fun clearSearch() {
        query = null
        tagListFiltered = null
        execute()
    }

    override suspend fun onChange(result: Result) {
        resultSharedFlow.emit(result)
        // While a query is active, listeners get the full updated list first and then fresh
        // filtered results for the same query.
        query?.let {
            if (result is Result.Loaded) {
                search(it)
            }
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }
}
