// Stand-in for Realm Kotlin's extension functions (see io/realm/kotlin/Realm.kt).
package io.realm.kotlin.ext

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.internal.Managed
import io.realm.kotlin.internal.RealmListImpl
import io.realm.kotlin.internal.RealmSetImpl
import io.realm.kotlin.internal.objectFlow
import io.realm.kotlin.notifications.ObjectChange
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.TRUE_PREDICATE
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmSet
import io.realm.kotlin.types.TypedRealmObject
import kotlinx.coroutines.flow.Flow

/** True for an object that a Realm holds (frozen or live), false for one made with its constructor. */
fun BaseRealmObject.isManaged(): Boolean = Managed[this] != null

/** Unmanaged objects are valid; managed ones while their object exists and their Realm or write is open. */
fun BaseRealmObject.isValid(): Boolean = Managed[this]?.isValid() ?: true

/** True for an object read outside a write transaction (a snapshot); an unmanaged object has no such state. */
fun BaseRealmObject.isFrozen(): Boolean = Managed[this]?.let { !it.view.live }
    ?: throw IllegalArgumentException("Cannot access life cycle information on unmanaged object")

/** The object now, then after each write that changes it; ends with DeletedObject. */
fun <T : BaseRealmObject> T.asFlow(): Flow<ObjectChange<T>> = objectFlow(this)

inline fun <reified T : TypedRealmObject> TypedRealm.query(query: String = TRUE_PREDICATE, vararg args: Any?): RealmQuery<T> =
    query(T::class, query, *args)

fun <T> realmListOf(vararg elements: T): RealmList<T> = RealmListImpl(elements.toMutableList())

fun <T> Iterable<T>.toRealmList(): RealmList<T> = RealmListImpl(toMutableList())

fun <T> realmSetOf(vararg elements: T): RealmSet<T> = RealmSetImpl(elements.toMutableSet())
