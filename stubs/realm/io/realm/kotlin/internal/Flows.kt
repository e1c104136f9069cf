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

private fun sameRows(a: List<Row?>, b: List<Row?>) = a.size == b.size && a.indices.all { a[it] === b[it] }

/** Deletions (old indices), insertions and changes (new indices) between two lists of keys. */
private class ChangeSet(oldKeys: List<Long>, old: List<List<Row?>>, newKeys: List<Long>, new: List<List<Row?>>) :
    io.realm.kotlin.notifications.ListChangeSet {
    private val oldIndex = oldKeys.withIndex().associate { (i, k) -> k to i }
    private val newSet = newKeys.toSet()
    override val deletions = oldKeys.indices.filter { oldKeys[it] !in newSet }.toIntArray()
    override val insertions = newKeys.indices.filter { newKeys[it] !in oldIndex }.toIntArray()
    override val changes = newKeys.indices.filter { i -> oldIndex[newKeys[i]]?.let { !sameRows(old[it], new[i]) } == true }.toIntArray()
    val isEmpty = deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty() && oldKeys == newKeys
}

private class ResultsState<T : BaseRealmObject>(val results: ResultsImpl<T>, val rows: List<List<Row?>>)

private fun <T : BaseRealmObject> resultsState(query: QueryImpl<T>, view: View): ResultsState<T> {
    val keys = query.evaluate(view)
    return ResultsState(ResultsImpl(view, query.ci, keys, query), keys.map { deepRows(view, query.ci, it) })
}

internal fun <T : BaseRealmObject> resultsFlow(query: QueryImpl<T>): Flow<ResultsChange<T>> =
    observe(query.home.flowRealm, { resultsState(query, it) }) { prev, cur ->
        if (prev == null) return@observe initialResults(cur.results) to false
        val changes = ChangeSet(prev.results.keys, prev.rows, cur.results.keys, cur.rows)
        (if (changes.isEmpty) null else updatedResults(cur.results, changes)) to false
    }

private class ObjectState(val obj: Any?, val rows: List<List<Row?>>)

/** The object's state per property: its value, or the rows its links reach. */
@Suppress("UNCHECKED_CAST")
private fun objectState(view: View, ci: ClassInfo, key: Long?): ObjectState {
    val row = key?.let { view.row(ci, it) } ?: return ObjectState(null, emptyList())
    return ObjectState(view.obj(ci, key), ci.props.map { p ->
        val target = p.target?.let(ClassInfo::of)
        when {
            target == null -> listOf(Row(arrayOf(row.v[p.index])))
            p.kind == Kind.LINK -> (row.v[p.index] as Long?)?.let { deepRows(view, target, it, 3) } ?: emptyList()
            else -> (row.v[p.index] as List<Long>).flatMap { deepRows(view, target, it, 3) }
        }
    })
}

private fun changedFields(ci: ClassInfo, old: ObjectState, new: ObjectState) = ci.props.filter { p ->
    val a = old.rows[p.index]
    val b = new.rows[p.index]
    if (p.target == null) !sameValue(a[0]!!.v[0], b[0]!!.v[0]) else !sameRows(a, b)
}.map { it.name }.toTypedArray()

@Suppress("UNCHECKED_CAST")
internal fun <T : BaseRealmObject> objectFlow(obj: T): Flow<ObjectChange<T>> {
    val ref = Managed[obj] ?: throw IllegalStateException("Changes cannot be observed on unmanaged objects.")
    return observe(ref.view.flowRealm, { objectState(it, ref.ci, ref.key) }) { prev, cur ->
        when {
            cur.obj == null -> Deleted<T>() to true
            prev == null -> Initial(cur.obj as T) to false
            else -> changedFields(ref.ci, prev, cur).let { if (it.isEmpty()) null else Updated(cur.obj as T, it) } to false
        }
    }
}

private class SingleState(val key: Long?, val state: ObjectState)

@Suppress("UNCHECKED_CAST")
internal fun <T : BaseRealmObject> singleFlow(query: QueryImpl<T>): Flow<SingleQueryChange<T>> =
    observe(query.home.flowRealm, { view -> query.evaluate(view).firstOrNull().let { SingleState(it, objectState(view, query.ci, it)) } }) { prev, cur ->
        val obj = cur.state.obj as T?
        when {
            obj == null -> (if (prev == null) Pending<T>() else if (prev.key != null) Deleted() else null) to false
            prev?.key != cur.key -> Initial(obj) to false
            else -> changedFields(query.ci, prev!!.state, cur.state).let { if (it.isEmpty()) null else Updated(obj, it) } to false
        }
    }

private class ListState<E>(val list: RealmList<E>?, val keys: List<Long>, val rows: List<List<Row?>>)

@Suppress("UNCHECKED_CAST")
internal fun <E> listFlow(list: RealmListImpl<E>): Flow<ListChange<E>> {
    val owner = list.owner ?: throw IllegalStateException("Changes cannot be observed on unmanaged lists.")
    val p = owner.prop
    return observe(owner.view.flowRealm, { view ->
        val row = view.row(owner.ci, owner.key)
        if (row == null) ListState(null, emptyList(), emptyList()) else {
            val stored = row.v[p.index] as List<Any?>
            val keys = if (p.target == null) stored.indices.map { it.toLong() } else stored.map { it as Long }
            val rows = if (p.target == null) stored.map { listOf(Row(arrayOf(it))) }
            else keys.map { deepRows(view, ClassInfo.of(p.target), it) }
            ListState(p.field.get(view.obj(owner.ci, owner.key)) as RealmList<E>, keys, rows)
        }
    }) { prev, cur ->
        when {
            cur.list == null -> listEvent<E>(RealmListImpl(ArrayList()), null, deleted = true) to true
            prev == null -> listEvent(cur.list, null) to false
            else -> ChangeSet(prev.keys, prev.rows, cur.keys, cur.rows).let { if (it.isEmpty) null else listEvent(cur.list, it) } to false
        }
    }
}

// ---- Events ----

private class Initial<T : BaseRealmObject>(override val obj: T) : InitialObject<T>

private class Updated<T : BaseRealmObject>(override val obj: T, override val changedFields: Array<String>) : UpdatedObject<T>

private class Deleted<T : BaseRealmObject> : DeletedObject<T> {
    override val obj: T? get() = null
}

private class Pending<T : BaseRealmObject> : PendingObject<T> {
    override val obj: T? get() = null
}

private fun <T : BaseRealmObject> initialResults(list: RealmResults<T>): ResultsChange<T> = object : InitialResults<T> {
    override val list = list
}

private fun <T : BaseRealmObject> updatedResults(list: RealmResults<T>, changes: ChangeSet): ResultsChange<T> =
    object : UpdatedResults<T>, io.realm.kotlin.notifications.ListChangeSet by changes {
        override val list = list
    }

private fun <E> listEvent(list: RealmList<E>, changes: ChangeSet?, deleted: Boolean = false): ListChange<E> = when {
    deleted -> object : DeletedList<E> { override val list = list }
    changes == null -> object : InitialList<E> { override val list = list }
    else -> object : UpdatedList<E>, io.realm.kotlin.notifications.ListChangeSet by changes { override val list = list }
}
