// Stand-in for Realm Kotlin's queries, results and collections (see io/realm/kotlin/Realm.kt).
package io.realm.kotlin.internal

import io.realm.kotlin.notifications.ListChange
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmScalarQuery
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmSet
import kotlinx.coroutines.flow.Flow

/** The objects a query starts from, in their order, in a given view. */
internal fun interface Source {
    fun keys(view: View): List<Long>
}

internal class ClassSource(private val ci: ClassInfo) : Source {
    override fun keys(view: View) = view.keys(ci)
}

internal class QuerySource(private val parent: QueryImpl<*>) : Source {
    override fun keys(view: View) = parent.evaluate(view)
}

/** Sort and limit, applied in the order they were asked for, after all filters. */
private sealed class Descriptor {
    class SortBy(val keys: List<Pair<Rql.Path, Sort>>) : Descriptor()
    class Limit(val n: Int) : Descriptor()
}

internal class QueryImpl<T : BaseRealmObject> private constructor(
    val home: Home,
    private val source: Source,
    val ci: ClassInfo,
    private val filters: List<Rql.Pred>,
    private val descriptors: List<Descriptor>,
) : RealmQuery<T> {
    constructor(home: Home, source: Source, ci: ClassInfo, filters: List<Rql.Pred>) : this(home, source, ci, filters, emptyList())

    private fun with(filter: Rql.Pred? = null, descriptor: Descriptor? = null) =
        QueryImpl<T>(home, source, ci, filters + listOfNotNull(filter), descriptors + listOfNotNull(descriptor))

    fun evaluate(view: View): List<Long> {
        var keys = source.keys(view).filter { k -> view.row(ci, k)!!.let { row -> filters.all { it.test(view, row) } } }
        for (d in descriptors) keys = when (d) {
            is Descriptor.SortBy -> d.keys.reversed().fold(keys) { acc, (path, order) ->
                val cmp = Comparator<Long> { a, b -> Rql.sortOrder(path.sortKey(view, view.row(ci, a)!!), path.sortKey(view, view.row(ci, b)!!)) }
                acc.sortedWith(if (order == Sort.ASCENDING) cmp else cmp.reversed())
            }
            is Descriptor.Limit -> keys.take(d.n)
        }
        return keys
    }

    override fun find(): RealmResults<T> = home.view().let { ResultsImpl(it, ci, evaluate(it), this) }
    override fun asFlow(): Flow<ResultsChange<T>> = resultsFlow(this)
    override fun query(filter: String, vararg arguments: Any?) = with(filter = Rql.compile(ci, filter, arguments))
    override fun sort(property: String, sortOrder: Sort) = with(descriptor = Descriptor.SortBy(listOf(Rql.path(ci, property) to sortOrder)))
    override fun sort(propertyAndSortOrder: Pair<String, Sort>, vararg additionalPropertiesAndOrders: Pair<String, Sort>) =
        with(descriptor = Descriptor.SortBy((listOf(propertyAndSortOrder) + additionalPropertiesAndOrders).map { (p, s) -> Rql.path(ci, p) to s }))
    override fun limit(limit: Int) = with(descriptor = Descriptor.Limit(limit.also { require(it > 0) { "Limit must be positive: $it" } }))
    override fun first(): RealmSingleQuery<T> = SingleQueryImpl(with(descriptor = Descriptor.Limit(1)))
    override fun count(): RealmScalarQuery<Long> = object : RealmScalarQuery<Long> {
        override fun find() = this@QueryImpl.find().size.toLong()
    }
}

internal class SingleQueryImpl<T : BaseRealmObject>(val query: QueryImpl<T>) : RealmSingleQuery<T> {
    override fun find(): T? = query.find().firstOrNull()
    override fun asFlow(): Flow<SingleQueryChange<T>> = singleFlow(query)
}

/** Query results: the keys found, materialized on access in the view they were found in. In a write they are
 * live: found again after the transaction changed. */
internal class ResultsImpl<T : BaseRealmObject>(val view: View, val ci: ClassInfo, keys: List<Long>, val query: QueryImpl<T>) :
    AbstractList<T>(), RealmResults<T> {
    private var found = keys
    private var foundAt = (view as? Txn)?.mods
    val keys: List<Long>
        get() {
            view.checkReadable()
            val txn = view as? Txn ?: return found
            if (txn.isOpen() && txn.mods != foundAt) {
                found = query.evaluate(txn)
                foundAt = txn.mods
            }
            return found
        }
    override val size get() = keys.size

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): T = view.top(ci, keys[index]) as T

    override fun query(query: String, vararg args: Any?): RealmQuery<T> =
        QueryImpl(view, QuerySource(this.query), ci, listOf(Rql.compile(ci, query, args)))

    override fun asFlow(): Flow<ResultsChange<T>> = resultsFlow(query)
}

/** A model object's list: unmanaged (plain), or managed by the object it was read with ([owner]). */
internal class RealmListImpl<E>(private val items: MutableList<E>, val owner: Owner? = null) : AbstractMutableList<E>(), RealmList<E> {
    override val size get() = items.size.also { owner?.view?.checkReadable() }
    override fun get(index: Int) = items[index].also { owner?.view?.checkReadable() }
    override fun add(index: Int, element: E) {
        owner?.checkWritable()
        items.add(index, element)
    }
    override fun removeAt(index: Int): E {
        owner?.checkWritable()
        return items.removeAt(index)
    }
    override fun set(index: Int, element: E): E {
        owner?.checkWritable()
        return items.set(index, element)
    }

    @Suppress("UNCHECKED_CAST")
    fun reload(elements: List<Any?>) {
        items.clear()
        items.addAll(elements as List<E>)
    }

    override fun asFlow(): Flow<ListChange<E>> = listFlow(this)
}

internal class RealmSetImpl<E>(private val items: MutableSet<E>, val owner: Owner? = null) : AbstractMutableSet<E>(), RealmSet<E> {
    override val size get() = items.size.also { owner?.view?.checkReadable() }
    override fun add(element: E): Boolean {
        owner?.checkWritable()
        return items.add(element)
    }
    override fun iterator(): MutableIterator<E> = object : MutableIterator<E> {
        private val i = items.iterator()
        override fun hasNext() = i.hasNext().also { owner?.view?.checkReadable() }
        override fun next() = i.next()
        override fun remove() {
            owner?.checkWritable()
            i.remove()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun reload(elements: List<Any?>) {
        items.clear()
        items.addAll(elements as List<E>)
    }
}
