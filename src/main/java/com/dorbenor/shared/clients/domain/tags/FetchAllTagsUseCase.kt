/*
 * Publishes tag lists from the tag repository as Result values on a shared flow, keeping a full
 * list and an optional search-filtered list. When no full list is held, execute fetches one and
 * checkChange watches it, so later repository updates are re-emitted through onChange. The sorting
 * and filter calls re-sort or re-query whichever list is current and post it, and
 * postCurrentResult falls back to execute when nothing is loaded. cleanUp clears the query and
 * both lists, so the next execute reloads and re-watches from scratch.
 */
package com.dorbenor.shared.clients.domain.tags

import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.tagListSort
import com.dorbenor.shared.clients.helpers.SortCriteria

import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchAllTagsUseCase(
    private val tagRepository: TagRepository,
    val sortCriteriaProvider: TagSortCriteriaProvider
) : BaseFetchListDataUseCase<FetchAllTagsUseCase.Result>() {
    private var query: String? = null
    private var tagList: RealmResults<Tag>? = null
    private var tagListFiltered: RealmResults<Tag>? = null
    override val result: SharedFlow<Result> get() = getResultSharedFlow()
    fun isSearchActive(): Boolean {
        // Search counts as active only when a query and its filtered results both exist. filter
        // sets the query before loading, so a failed load leaves the query set while search stays
        // inactive.
        return query != null && tagListFiltered != null
    }

    sealed class Result {
        object Loading : Result()
        data class Loaded(val tags: List<Tag>) :
            Result()

        data class LoadedFiltered(val query: String, val tags: List<Tag>) :
            Result()

        object Error : Result()
    }

    override fun cleanUp() {
        super.cleanUp()
        this.query = null
        this.tagListFiltered = null
        this.tagList = null
    }

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            // The full list is fetched and watched only on the first call after construction or
            // cleanUp. Later calls just re-sort the cached results.
            if (this.tagList == null) {
                this.tagList = tagRepository.getAllSorted(
                    "",
                    sortCriteria = sortCriteriaProvider.getCurrentCriteria()
                )
                checkChange()
            }
            // The list is sorted again in memory with the current criteria, which may have changed
            // since the query ran.
            val resultList = this.tagList!!.tagListSort(sortCriteriaProvider.getCurrentCriteria())
            notifyResult(Result.Loaded(resultList))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    fun checkChange() {
        // Cancelling the previous collector keeps a single watcher alive, bound to the newest
        // tagList.
        job?.cancel()
        // Re-publish the sorted list whenever the underlying Realm results are updated
        job = scope.launch {
            tagList!!.asFlow().collect { changes: ResultsChange<Tag> ->
                if (changes is UpdatedResults) {
                    this@FetchAllTagsUseCase.tagList = changes.list
                    onChange(Result.Loaded(changes.list.tagListSort(sortCriteriaProvider.getCurrentCriteria())))
                }
            }
        }
    }

    suspend fun setSortCriteria(sortCriteria: SortCriteria) {
        sortCriteriaProvider.setCurrentCriteria(sortCriteria)
        sortByCriteria(sortCriteriaProvider.getCurrentCriteria())
    }

    suspend fun switchSortCriteria() {
        // The order is flipped on the provider's current criteria, and the re-sort then uses
        // whatever criteria the provider returns afterwards.
        sortCriteriaProvider.getCurrentCriteria().switchSortOrder()
        sortByCriteria(sortCriteriaProvider.getCurrentCriteria())
    }

    suspend fun sortByCriteria(sortCriteria: SortCriteria) {
        try {
            // While searching, only the filtered results are re-sorted in the repository. The full
            // list is sorted in memory when it is posted later.
            if (isSearchActive()) {
                tagListFiltered = tagRepository.reSortResults(tagListFiltered!!, sortCriteria)
            } else if (tagList != null) {
                tagList = tagRepository.reSortResults(tagList!!, sortCriteria)
            } else {
                // With nothing loaded yet, the full list is fetched with the new criteria and
                // watched, just as execute does.
                tagList = tagRepository.getAllSorted("", sortCriteria)
                checkChange()
            }
            postCurrentResult()
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun postCurrentResult() {
        if (isSearchActive()) {
            notifyResult(
                Result.LoadedFiltered(
                    query!!,
                    tagListFiltered!!.tagListSort(sortCriteriaProvider.getCurrentCriteria())
                )
            )
        } else if (this.tagList != null) {
            notifyResult(Result.Loaded(
                this.tagList!!.tagListSort(sortCriteriaProvider.getCurrentCriteria()))
            )
        } else {
            // With no list loaded, execute loads and watches the full list and emits Loading
            // followed by Loaded.
            execute()
        }
    }

    suspend fun clearFilter() {
        this.query = null
        this.tagListFiltered = null
        postCurrentResult()
    }

    suspend fun filter(
        query: String,
        sortCriteria: SortCriteria = sortCriteriaProvider.getCurrentCriteria()
    ) {
        // An empty query ends the search instead of running a query, so the full list is posted
        // again.
        if (query.isEmpty()) {
            clearFilter()
            return
        }
        this.query = query
        // The chosen criteria become the provider's current ones, so later updates and re-sorts
        // use them too.
        sortCriteriaProvider.setCurrentCriteria(sortCriteria)
        notifyResult(Result.Loading)
        try {
            this.tagListFiltered = tagRepository.getAllSorted(query, sortCriteria)
            notifyResult(Result.LoadedFiltered(query, this.tagListFiltered!!.tagListSort(sortCriteria)))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    override suspend fun onChange(result: Result) {
        getResultSharedFlow().emit(result)
        // When the full list changes during a search, the full Loaded result is emitted first. The
        // filter is then re-run so the filtered results reflect the update.
        if (result is Result.Loaded && isSearchActive()) {
            filter(this.query!!, sortCriteriaProvider.getCurrentCriteria())
        }
    }

    suspend fun notifyResult(result: Result) {
        getResultSharedFlow().emit(result)
    }
}
