/*
 * Persists one saved search as a Realm object, holding its filter list as a JSON string that the
 * filters property converts on every read and write.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.filtersFromJson
import com.dorbenor.shared.clients.extensions.filtersToJson
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class SearchHistory: IObject, RealmObject {
    /**
     * Each new instance gets a freshly generated id as its primary key.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    var timeStamp: RealmInstant? = RealmInstant.now()

    var filterString: String? = ""

    // Filters are persisted as JSON in filterString
    var filters: List<DocumentFilter>
        get() {
            // A null filterString yields an empty list; changes persist only by assigning a whole
            // list.
            return filterString?.let { filtersFromJson(it) } ?: listOf()
        }
        set(filters) {
            filterString = filtersToJson(filters)
        }
}
