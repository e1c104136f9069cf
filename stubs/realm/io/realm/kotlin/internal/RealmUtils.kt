// Stand-in for the Realm Kotlin internals that this project calls (see io/realm/kotlin/Realm.kt).
package io.realm.kotlin.internal

import io.realm.kotlin.BaseRealm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.TypedRealmObject

/** The Realm (or write transaction) an object was read from; null for an unmanaged object. */
@Suppress("UNCHECKED_CAST")
fun <T : BaseRealm> TypedRealmObject.getRealm(): T? = Managed[this]?.view?.owner as T?

/** The Realm (or write transaction) the results were read from. */
@Suppress("UNCHECKED_CAST")
fun <T : BaseRealm> RealmResults<*>.getRealm(): T = (this as ResultsImpl<*>).view.owner as T
