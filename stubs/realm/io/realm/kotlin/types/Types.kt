// Stand-in for Realm Kotlin's model types (see io/realm/kotlin/Realm.kt): the object interfaces, RealmInstant and
// the list and set that model properties hold.
package io.realm.kotlin.types

import io.realm.kotlin.Deleteable
import io.realm.kotlin.notifications.ListChange
import kotlinx.coroutines.flow.Flow

interface BaseRealmObject : Deleteable
interface TypedRealmObject : BaseRealmObject
interface RealmObject : TypedRealmObject

/** A point in time, UTC: whole seconds since the epoch and the nanoseconds within that second. */
interface RealmInstant : Comparable<RealmInstant> {
    val epochSeconds: Long
    val nanosecondsOfSecond: Int

    companion object {
        /** Nanoseconds outside 0..999,999,999 carry into the seconds. */
        fun from(epochSeconds: Long, nanosecondOfSecond: Int): RealmInstant = Instant(
            Math.addExact(epochSeconds, Math.floorDiv(nanosecondOfSecond.toLong(), 1_000_000_000L)),
            Math.floorMod(nanosecondOfSecond.toLong(), 1_000_000_000L).toInt()
        )

        fun now(): RealmInstant = java.time.Instant.now().let { Instant(it.epochSecond, it.nano) }
    }
}

private data class Instant(override val epochSeconds: Long, override val nanosecondsOfSecond: Int) : RealmInstant {
    override fun compareTo(other: RealmInstant) =
        compareValuesBy(this, other, { it.epochSeconds }, { it.nanosecondsOfSecond })

    override fun toString() = "RealmInstant(epochSeconds=$epochSeconds, nanosecondsOfSecond=$nanosecondsOfSecond)"
}

interface RealmList<E> : MutableList<E> {
    fun asFlow(): Flow<ListChange<E>>
}

interface RealmSet<E> : MutableSet<E>
