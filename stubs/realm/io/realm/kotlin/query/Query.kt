// Stand-in for Realm Kotlin's queries and results (see io/realm/kotlin/Realm.kt). Filters are Realm Query
// Language strings, evaluated by internal/Rql.kt.
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.types.BaseRealmObject
import kotlinx.coroutines.flow.Flow

const val TRUE_PREDICATE = "TRUEPREDICATE"

enum class Sort { ASCENDING, DESCENDING }

interface RealmQuery<T : BaseRealmObject> {
    fun query(filter: String, vararg arguments: Any?): RealmQuery<T>
    fun sort(property: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<T>
    fun sort(propertyAndSortOrder: Pair<String, Sort>, vararg additionalPropertiesAndOrders: Pair<String, Sort>): RealmQuery<T>
    fun limit(limit: Int): RealmQuery<T>
    fun first(): RealmSingleQuery<T>
    fun count(): RealmScalarQuery<Long>
    fun find(): RealmResults<T>
    fun asFlow(): Flow<ResultsChange<T>>
}

interface RealmSingleQuery<T : BaseRealmObject> {
    fun find(): T?
    fun asFlow(): Flow<SingleQueryChange<T>>
}

interface RealmScalarQuery<T> {
    fun find(): T
}

/** Frozen results outside a write transaction (a snapshot), live ones inside. */
interface RealmResults<T : BaseRealmObject> : List<T>, Deleteable {
    fun query(query: String, vararg args: Any?): RealmQuery<T>
    fun asFlow(): Flow<ResultsChange<T>>
}
