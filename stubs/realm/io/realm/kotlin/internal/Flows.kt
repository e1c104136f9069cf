// Stand-in for Realm Kotlin's change notifications (see io/realm/kotlin/Realm.kt): each flow emits the current
// state, then a frozen update after every commit that changes what it observes (the objects themselves or the
// objects they link to, four links deep); an object's or list's flow ends when it is deleted. After the Realm is
// closed, nothing more is emitted.
package io.realm.kotlin.internal

import io.realm.kotlin.notifications.DeletedList
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.InitialList
import io.realm.kotlin.notifications.InitialObject
import io.realm.kotlin.notifications.InitialResults
import io.realm.kotlin.notifications.ListChange
import io.realm.kotlin.notifications.ObjectChange
import io.realm.kotlin.notifications.PendingObject
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.notifications.UpdatedList
import io.realm.kotlin.notifications.UpdatedObject
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformWhile

/** Follows [realm]'s commits: [event] gets the previous state (null at first) and the new one, and gives what
 * to emit (if anything) and whether that ends the flow. */
private fun <S, E> observe(realm: RealmImpl?, compute: (FrozenView) -> S, event: (S?, S) -> Pair<E?, Boolean>): Flow<E> {
    checkNotNull(realm) { "Changes cannot be observed during a write." }
    return flow {
        var prev: S? = null
        var version = -1L
        emitAll(realm.heads.transformWhile { tables ->
            if (tables == null) return@transformWhile true // closed: nothing more comes
            if (tables.version == version) return@transformWhile true
            version = tables.version
            val cur = compute(FrozenView(realm, tables))
            val (e, last) = event(prev, cur)
            prev = cur
            if (e != null) emit(e)
            !last
        })
    }
}

/** The rows an object's notifications depend on: its own and those it links to, [depth] links deep. */
private fun deepRows(view: View, ci: ClassInfo, key: Long, depth: Int = 4, seen: MutableSet<Long> = HashSet()): List<Row?> {
    val row = view.row(ci, key)
    if (row == null || depth == 0 || !seen.add(key)) return listOf(row)
    val out = arrayListOf<Row?>(row)
    for (p in ci.props) {
        val target = ClassInfo.of(p.target ?: continue)
        @Suppress("UNCHECKED_CAST")
        val keys = if (p.kind == Kind.LINK) listOfNotNull(row.v[p.index] as Long?) else row.v[p.index] as List<Long>
        keys.forEach { out += deepRows(view, target, it, depth - 1, seen) }
    }
    return out
}

/** What a flow observes, as of one commit: the rows (by identity, as commits replace changed rows). */
private class State<T>(val value: T?, val keys: List<Any?>, val rows: List<Row?>) {
    fun sameAs(other: State<*>) = keys == other.keys && rows.size == other.rows.size && rows.indices.all { rows[it] === other.rows[it] }
}

private fun <T : BaseRealmObject> resultsState(query: QueryImpl<T>, view: View): State<ResultsImpl<T>> {
    val keys = query.evaluate(view)
    return State(ResultsImpl(view, query.ci, keys, query), keys, keys.flatMap { deepRows(view, query.ci, it) })
}

internal fun <T : BaseRealmObject> resultsFlow(query: QueryImpl<T>): Flow<ResultsChange<T>> =
    observe(query.home.flowRealm, { resultsState(query, it) }) { prev, cur ->
        when {
            prev == null -> InitialResultsEvent(cur.value!!) to false
            cur.sameAs(prev) -> null to false
            else -> UpdatedResultsEvent(cur.value!!) to false
        }
    }

@Suppress("UNCHECKED_CAST")
private fun <T : BaseRealmObject> objectState(view: View, ci: ClassInfo, key: Long?): State<T> =
    if (key == null || view.row(ci, key) == null) State(null, emptyList(), emptyList())
    else State(view.obj(ci, key) as T, listOf(key), deepRows(view, ci, key))

internal fun <T : BaseRealmObject> objectFlow(obj: T): Flow<ObjectChange<T>> {
    val ref = Managed[obj] ?: throw IllegalStateException("Changes cannot be observed on unmanaged objects.")
    return observe(ref.view.flowRealm, { objectState<T>(it, ref.ci, ref.key) }) { prev, cur ->
        when {
            cur.value == null -> DeletedObjectEvent<T>() to true
            prev == null -> InitialObjectEvent(cur.value) to false
            cur.sameAs(prev) -> null to false
            else -> UpdatedObjectEvent(cur.value) to false
        }
    }
}

/** The first object of the query: PendingObject while there is none, InitialObject when there is a (new) one. */
internal fun <T : BaseRealmObject> singleFlow(query: QueryImpl<T>): Flow<SingleQueryChange<T>> =
    observe(query.home.flowRealm, { view -> objectState<T>(view, query.ci, query.evaluate(view).firstOrNull()) }) { prev, cur ->
        when {
            cur.value == null -> (if (prev == null) PendingObjectEvent<T>() else if (prev.value != null) DeletedObjectEvent() else null) to false
            prev?.keys != cur.keys -> InitialObjectEvent(cur.value) to false
            cur.sameAs(prev) -> null to false
            else -> UpdatedObjectEvent(cur.value) to false
        }
    }

@Suppress("UNCHECKED_CAST")
internal fun <E> listFlow(list: RealmListImpl<E>): Flow<ListChange<E>> {
    val owner = list.owner ?: throw IllegalStateException("Changes cannot be observed on unmanaged lists.")
    val p = owner.prop
    return observe(owner.view.flowRealm, { view ->
        val row = view.row(owner.ci, owner.key)
        if (row == null) State<RealmList<E>>(null, emptyList(), emptyList()) else {
            val stored = row.v[p.index] as List<Any?>
            State(p.field.get(view.obj(owner.ci, owner.key)) as RealmList<E>, stored,
                if (p.target == null) emptyList() else stored.flatMap { deepRows(view, ClassInfo.of(p.target), it as Long) })
        }
    }) { prev, cur ->
        when {
            cur.value == null -> DeletedListEvent<E>(RealmListImpl(ArrayList())) to true
            prev == null -> InitialListEvent(cur.value) to false
            cur.sameAs(prev) -> null to false
            else -> UpdatedListEvent(cur.value) to false
        }
    }
}

// ---- Events ----

private class InitialResultsEvent<T : BaseRealmObject>(override val list: RealmResults<T>) : InitialResults<T>
private class UpdatedResultsEvent<T : BaseRealmObject>(override val list: RealmResults<T>) : UpdatedResults<T>
private class InitialObjectEvent<T : BaseRealmObject>(override val obj: T) : InitialObject<T>
private class UpdatedObjectEvent<T : BaseRealmObject>(override val obj: T) : UpdatedObject<T>
private class DeletedObjectEvent<T : BaseRealmObject> : DeletedObject<T> {
    override val obj: T? get() = null
}
private class PendingObjectEvent<T : BaseRealmObject> : PendingObject<T> {
    override val obj: T? get() = null
}
private class InitialListEvent<E>(override val list: RealmList<E>) : InitialList<E>
private class UpdatedListEvent<E>(override val list: RealmList<E>) : UpdatedList<E>
private class DeletedListEvent<E>(override val list: RealmList<E>) : DeletedList<E>
