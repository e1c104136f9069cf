// Stand-in for Realm Kotlin's queries and results (see io/realm/kotlin/Realm.kt). Filters are Realm Query
// Language strings, evaluated by internal/Rql.kt.
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.types.BaseRealmObject
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

const val TRUE_PREDICATE = "TRUEPREDICATE"

enum class Sort { ASCENDING, DESCENDING }

interface RealmElementQuery<T : BaseRealmObject> : Deleteable {
    fun find(): RealmResults<T>
    fun asFlow(): Flow<ResultsChange<T>>
}

interface RealmQuery<T : BaseRealmObject> : RealmElementQuery<T> {
    fun query(filter: String, vararg arguments: Any?): RealmQuery<T>
    fun sort(property: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<T>
    fun sort(propertyAndSortOrder: Pair<String, Sort>, vararg additionalPropertiesAndOrders: Pair<String, Sort>): RealmQuery<T>
    fun distinct(property: String, vararg extraProperties: String): RealmQuery<T>
    fun limit(limit: Int): RealmQuery<T>
    fun first(): RealmSingleQuery<T>
    fun <T : Any> min(property: String, type: KClass<T>): RealmScalarNullableQuery<T>
    fun <T : Any> max(property: String, type: KClass<T>): RealmScalarNullableQuery<T>
    fun <T : Any> sum(property: String, type: KClass<T>): RealmScalarQuery<T>
    fun count(): RealmScalarQuery<Long>
}

inline fun <reified T : Any> RealmQuery<*>.min(property: String): RealmScalarNullableQuery<T> = min(property, T::class)
inline fun <reified T : Any> RealmQuery<*>.max(property: String): RealmScalarNullableQuery<T> = max(property, T::class)
inline fun <reified T : Any> RealmQuery<*>.sum(property: String): RealmScalarQuery<T> = sum(property, T::class)

interface RealmSingleQuery<T : BaseRealmObject> : Deleteable {
    fun find(): T?
    fun asFlow(): Flow<SingleQueryChange<T>>
}

interface RealmScalarQuery<T> {
    fun find(): T
    fun asFlow(): Flow<T>
}

interface RealmScalarNullableQuery<T> : RealmScalarQuery<T?>

/** Frozen results outside a write transaction (a snapshot), live ones inside. */
interface RealmResults<T : BaseRealmObject> : List<T>, Deleteable {
    fun query(query: String, vararg args: Any?): RealmQuery<T>
    fun asFlow(): Flow<ResultsChange<T>>
}
