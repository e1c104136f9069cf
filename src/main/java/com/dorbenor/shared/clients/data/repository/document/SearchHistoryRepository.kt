/*
 * Keeps a log of search filter sets as SearchHistory records, adding one per call and pruning from
 * the oldest. Reads and deletes query the realm directly, with reads returned newest first by
 * timeStamp.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.SearchHistory
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.copyToRealm
import com.dorbenor.shared.clients.extensions.deleteAll
import com.dorbenor.shared.clients.extensions.deleteLatest
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.repository.IBaseRepository

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort

import kotlin.reflect.KClass

public class SearchHistoryRepository(
    @JvmField public val realm: TypedRealm
) : IBaseRepository<SearchHistory> {

    /**
     * Lets callers check that the realm is still open before querying it.
     */
    public fun isRealmValid(): Boolean = !realm.isClosed()

    public fun add(historyItem: List<DocumentFilter>): SearchHistory {
        return realm.copyToRealm(SearchHistory().apply {
            filters = historyItem
        })
    }

    public fun deleteAll() {
        realm.deleteAll(classType)
    }

    /**
     * Finds the record with the smallest timeStamp and deletes it; returns false when there are no
     * records.
     */
    public fun deleteOldest(): Boolean {
        realm.query(classType)
            .sort("timeStamp", Sort.ASCENDING)
            .findFirst()?.let {
                return realm.deleteLatest(it)
            }
        return false
    }

    public fun getAll(limit: Int?): RealmResults<SearchHistory> {
         // A null limit returns every record newest first; otherwise, for example, a limit of 5
         // yields the five most recent.
         limit?.let {
            return  realm.query(classType)
                 .sort("timeStamp", Sort.DESCENDING)
                 .limit(it)
                 .find()
        } ?: return fetchAll()
    }

    fun fetchAll(): RealmResults<SearchHistory> {
        return realm.query(classType)
            .sort("timeStamp", Sort.DESCENDING)
            .find()
    }

    public val classType: KClass<SearchHistory>
        get() = SearchHistory::class

}
