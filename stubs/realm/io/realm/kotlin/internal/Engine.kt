// Stand-in for Realm Kotlin's storage engine (see io/realm/kotlin/Realm.kt), pure JVM and in memory.
//
// Each Realm file (by path) has a Store: immutable Tables of Rows per model class, replaced as a whole by each
// committed write, so a Tables value is a consistent snapshot. Rows hold property values, links as object keys
// and lists as lists of keys or values. Model objects are plain instances of the model classes, filled by
// reflection from rows: outside a write from a snapshot (frozen: later writes don't change them), inside a write
// from the transaction's working tables (live). In a write, each object that results, findLatest or copyToRealm
// give is a new instance, as in Realm (its @Ignore'd fields are its own). Live objects have no property
// interception, so a transaction reads their fields back into rows ("flush") before each query, copy, delete,
// new instance and the commit, and then fills the other instances of the objects that changed.
package io.realm.kotlin.internal

import com.google.common.collect.MapMaker
import io.realm.kotlin.Deleteable
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.dynamic.DynamicRealm
import io.realm.kotlin.migration.AutomaticSchemaMigration
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmSet
import io.realm.kotlin.types.TypedRealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.KClass
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

// ---- Schema: the stored properties of a model class, found by reflection ----

internal enum class Kind { VALUE, LINK, LIST, SET }

/** A stored property; [target] is the model class of a link or of a collection of objects. */
internal class Prop(val index: Int, val name: String, val field: Field, val kind: Kind, val target: KClass<*>?)

internal class ClassInfo private constructor(val kclass: KClass<*>) {
    val name: String = kclass.java.simpleName
    val props: List<Prop>
    val pk: Prop?
    private val byName: Map<String, Prop>
    private val constructor = kclass.java.getDeclaredConstructor().apply { isAccessible = true }

    init {
        val list = ArrayList<Prop>()
        var pkName: String? = null
        // Properties with a backing field, less @Ignore'd, @Transient and delegated ones.
        for (p in kclass.memberProperties) {
            val f = p.javaField ?: continue
            if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers) || f.name.endsWith("\$delegate") ||
                p.findAnnotation<Ignore>() != null) continue
            f.isAccessible = true
            if (p.findAnnotation<PrimaryKey>() != null) pkName = p.name
            list += kindOf(f).let { (kind, target) -> Prop(list.size, p.name, f, kind, target) }
        }
        props = list
        byName = list.associateBy { it.name }
        pk = pkName?.let { byName[it] }
    }

    fun prop(name: String): Prop = byName[name] ?: throw IllegalArgumentException("Invalid property '$name' in class '${this.name}'")

    fun newInstance(): Any = constructor.newInstance()

    companion object {
        private val infos = ConcurrentHashMap<KClass<*>, ClassInfo>()
        fun of(k: KClass<*>): ClassInfo = infos.getOrPut(k) { ClassInfo(k) }

        private fun kindOf(f: Field): Pair<Kind, KClass<*>?> {
            fun objectClass(t: Type?): KClass<*>? {
                val c = (if (t is WildcardType) t.upperBounds[0] else t) as? Class<*>
                return if (c != null && BaseRealmObject::class.java.isAssignableFrom(c)) c.kotlin else null
            }
            val element = (f.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
            return when {
                RealmList::class.java.isAssignableFrom(f.type) -> Kind.LIST to objectClass(element)
                RealmSet::class.java.isAssignableFrom(f.type) -> Kind.SET to objectClass(element)
                BaseRealmObject::class.java.isAssignableFrom(f.type) -> Kind.LINK to f.type.kotlin
                else -> Kind.VALUE to null
            }
        }
    }
}

// ---- Stored data ----

/** Values by property index: links as Long keys (or null), collections as Lists of keys or values. */
internal class Row(@JvmField val v: Array<Any?>)

internal class Table(val rows: LinkedHashMap<Long, Row> = LinkedHashMap(), val pks: HashMap<Any?, Long> = HashMap()) {
    fun copy() = Table(LinkedHashMap(rows), HashMap(pks))
}

internal class Tables(val version: Long, val tables: Map<KClass<*>, Table>)

/** A link's value in queries: the key of the linked object. */
internal data class ObjKey(val key: Long)

internal fun sameValue(a: Any?, b: Any?) = if (a is ByteArray && b is ByteArray) a.contentEquals(b) else a == b

private fun sameValues(a: Array<Any?>, b: Array<Any?>) = a.indices.all { sameValue(a[it], b[it]) }

private fun stored(v: Any?): Any? = if (v is ByteArray) v.copyOf() else v

/** One Realm file: its committed data, shared by every Realm opened on that path in this process. */
internal class Store(val path: String) {
    @Volatile var head = Tables(0, emptyMap())
    var schemaVersion = -1L
    val keys = AtomicLong()
    val writeLock = ReentrantLock()
    val inWrite = ThreadLocal<Boolean>()
    val open = LinkedHashSet<RealmImpl>()

    fun publish(tables: Tables) {
        head = tables
        synchronized(Stores) { open.toList() }.forEach { it.heads.value = tables }
    }
}

internal object Stores {
    val stores = HashMap<String, Store>()

    fun key(path: String): String = File(path).absoluteFile.toPath().normalize().toString()

    fun delete(path: String) = synchronized(this) {
        val key = key(path)
        check(stores[key]?.open.isNullOrEmpty()) { "Cannot delete files of an open Realm: '$path' is still in use." }
        stores.remove(key)
        listOf("", ".lock", ".note").forEach { File(key + it).delete() }
        File("$key.management").deleteRecursively()
        Unit
    }
}

// ---- Managed objects ----

/** What makes an object managed: the view it was read from and its key. */
internal class Ref(val view: View, val ci: ClassInfo, val key: Long) {
    fun isValid() = view.isOpen() && view.row(ci, key) != null
}

internal object Managed {
    private val refs: MutableMap<Any, Ref> = MapMaker().weakKeys().makeMap() // by identity
    operator fun get(o: Any): Ref? = refs[o]
    fun put(o: Any, ref: Ref) {
        refs[o] = ref
    }
}

/** Where a query runs: a Realm (its latest snapshot), a snapshot, or a write transaction. */
internal interface Home {
    fun view(): View
    /** The Realm whose commits a flow follows; null inside a write, which can't be observed. */
    val flowRealm: RealmImpl?
}

/** A set of model objects materialized from one state of the data, one object per key in [objects]. */
internal abstract class View : Home {
    abstract val store: Store
    abstract val live: Boolean
    abstract val owner: TypedRealm
    abstract fun isOpen(): Boolean
    abstract fun table(k: KClass<*>): Table?
    val objects = HashMap<Long, Any>()

    /** The object that results, findLatest and copyToRealm give; links lead to [obj]'s. */
    open fun top(ci: ClassInfo, key: Long): Any = obj(ci, key)

    fun row(ci: ClassInfo, key: Long): Row? = table(ci.kclass)?.rows?.get(key)
    fun row(k: KClass<*>, key: Long): Row? = table(k)?.rows?.get(key)
    fun keys(ci: ClassInfo): List<Long> = table(ci.kclass)?.rows?.keys?.toList() ?: emptyList()

    fun checkOpen() = check(isOpen()) {
        if (live) "Cannot modify managed objects outside of a write transaction." else "Realm has been closed."
    }

    override fun view(): View = also { checkOpen() }

    /** Results and collections can't be read once their Realm is closed or their write has ended. */
    fun checkReadable() = check(isOpen()) { if (live) "Realm accessed from incorrect thread." else "Realm has been closed." }

    fun obj(ci: ClassInfo, key: Long): Any = synchronized(this) {
        objects[key]?.let { return it }
        val row = row(ci, key) ?: throw IllegalStateException("The ${ci.name} object has been deleted.")
        val o = ci.newInstance()
        objects[key] = o
        Managed.put(o, Ref(this, ci, key))
        fill(o, ci, key, row)
        o
    }

    /** Sets the object's stored properties from its row; a live object keeps its list and set instances. */
    @Suppress("UNCHECKED_CAST")
    fun fill(o: Any, ci: ClassInfo, key: Long, row: Row) {
        for (p in ci.props) {
            val v = row.v[p.index]
            p.field.set(o, when (p.kind) {
                Kind.VALUE -> stored(v)
                Kind.LINK -> (v as Long?)?.let { k -> ClassInfo.of(p.target!!).let { t -> if (row(t, k) != null) obj(t, k) else null } }
                Kind.LIST -> ((p.field.get(o) as? RealmListImpl<Any?>)?.takeIf { it.owner?.isOf(this, key, p) == true }
                    ?: RealmListImpl(ArrayList(), Owner(this, ci, key, p))).also { it.reload(elements(p, v as List<Any?>)) }
                Kind.SET -> ((p.field.get(o) as? RealmSetImpl<Any?>)?.takeIf { it.owner?.isOf(this, key, p) == true }
                    ?: RealmSetImpl(LinkedHashSet(), Owner(this, ci, key, p))).also { it.reload(elements(p, v as List<Any?>)) }
            })
        }
    }

    fun elements(p: Prop, stored: List<Any?>): List<Any?> {
        val t = ClassInfo.of(p.target ?: return stored)
        return stored.mapNotNull { k -> if (row(t, k as Long) != null) obj(t, k) else null }
    }
}

internal class FrozenView(val realm: RealmImpl, val tables: Tables) : View() {
    override val store get() = realm.store
    override val live get() = false
    override val owner: TypedRealm get() = realm
    override val flowRealm get() = realm
    override fun isOpen() = !realm.isClosed()
    override fun table(k: KClass<*>) = tables.tables[k]
}

/** The owner of a managed list or set: the object and property it belongs to. */
internal class Owner(val view: View, val ci: ClassInfo, val key: Long, val prop: Prop) {
    fun isOf(view: View, key: Long, prop: Prop) = this.view === view && this.key == key && this.prop === prop
    fun checkWritable() = check(view.live && view.isOpen()) { "Cannot modify managed collections outside of a write transaction." }
}

// ---- Realm and write transactions ----

internal class RealmImpl(override val configuration: RealmConfiguration, val store: Store) : Realm, Home {
    val heads = MutableStateFlow<Tables?>(store.head)
    @Volatile private var closed = false

    override fun isClosed() = closed
    override fun schemaVersion() = configuration.schemaVersion
    override val flowRealm get() = this
    override fun view(): View {
        check(!closed) { "Realm has been closed." }
        return FrozenView(this, store.head)
    }

    fun schemaInfo(k: KClass<*>): ClassInfo {
        require(k in configuration.schema as Set<*>) { "Schema does not contain class '${k.simpleName}'." }
        return ClassInfo.of(k)
    }

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> {
        check(!closed) { "Realm has been closed." }
        val ci = schemaInfo(clazz)
        return QueryImpl(this, ClassSource(ci), ci, listOf(Rql.compile(ci, query, args)))
    }

    override suspend fun <R> write(block: MutableRealm.() -> R): R = withContext(Dispatchers.IO) { writeBlocking(block) }

    override fun <R> writeBlocking(block: MutableRealm.() -> R): R {
        check(!closed) { "Realm has been closed." }
        check(store.inWrite.get() != true) { "The Realm is already in a write transaction." }
        store.writeLock.lock()
        store.inWrite.set(true)
        val txn = Txn(this)
        try {
            val result = txn.block()
            if (!txn.cancelled) txn.commit() // not reached when the block throws: nothing is committed
            return frozen(txn, result)
        } finally {
            txn.end()
            store.inWrite.set(false)
            store.writeLock.unlock()
        }
    }

    /** What a write returns: its live objects and results as of the commit, frozen. */
    @Suppress("UNCHECKED_CAST")
    private fun <R> frozen(txn: Txn, result: R): R {
        val view = FrozenView(this, store.head)
        return when (result) {
            is BaseRealmObject -> Managed[result]?.takeIf { it.view === txn && view.row(it.ci, it.key) != null }
                ?.let { view.obj(it.ci, it.key) as R } ?: result
            else -> result // live results and lists stay live, so can't be read after the write (as in Realm)
        }
    }

    override fun close() {
        synchronized(Stores) {
            closed = true
            store.open.remove(this)
        }
        heads.value = null
    }

    companion object {
        fun open(config: RealmConfiguration): Realm = synchronized(Stores) {
            val path = Stores.key(config.path)
            val file = File(path)
            var store = Stores.stores[path]
            if (store != null && !file.exists() && store.open.isEmpty()) store = null // the file was deleted
            file.parentFile?.mkdirs()
            file.createNewFile()
            if (store == null) store = Store(path).also { Stores.stores[path] = it }
            val old = store.schemaVersion
            when {
                old < 0 -> {}
                config.schemaVersion < old ->
                    throw IllegalStateException("Provided schema version ${config.schemaVersion} is less than last set version $old.")
                config.schemaVersion > old -> (config.migration as? AutomaticSchemaMigration)?.migrate(object : AutomaticSchemaMigration.MigrationContext {
                    override val oldRealm = object : DynamicRealm {
                        override fun schemaVersion() = old
                        override fun isClosed() = false
                    }
                })
            }
            store.schemaVersion = config.schemaVersion
            RealmImpl(config, store).also { store.open += it }
        }
    }
}

/** A write transaction: live objects over working copies of the tables, committed as a whole or not at all. */
internal class Txn(val realm: RealmImpl) : View(), MutableRealm {
    override val store = realm.store
    override val live get() = true
    override val owner: TypedRealm get() = this
    override val flowRealm: RealmImpl? get() = null
    private var working = HashMap(store.head.tables)
    private val copied = HashSet<KClass<*>>()
    var open = true
        private set
    var cancelled = false
    /** Counts changes, so live results know when to look again. */
    var mods = 0
    /** The instances [top] gave (by identity), kept until the transaction ends, as their changes are flushed later. */
    private val fresh = IdentityHashMap<Any, Long>()

    override fun isOpen() = open

    fun end() {
        open = false
        fresh.clear()
    }
    override fun isClosed() = !open
    override fun schemaVersion() = realm.schemaVersion()
    override fun table(k: KClass<*>) = working[k]

    override fun view(): View = also { if (!cancelled) flush() }

    override fun top(ci: ClassInfo, key: Long): Any {
        view()
        val row = row(ci, key) ?: throw IllegalStateException("The ${ci.name} object has been deleted.")
        val o = ci.newInstance()
        Managed.put(o, Ref(this, ci, key))
        fresh[o] = key
        fill(o, ci, key, row)
        return o
    }

    /** Every live instance, with its key: the one per key that links lead to and those [top] gave. */
    private fun instances(): List<Pair<Long, Any>> = objects.map { it.key to it.value } + fresh.map { it.value to it.key }

    private fun writable(k: KClass<*>): Table {
        if (copied.add(k)) working[k] = working[k]?.copy() ?: Table()
        mods++
        return working.getValue(k)
    }

    /** For changes: after cancelWrite() the transaction only reads. */
    private fun checkWritable() {
        checkOpen()
        if (cancelled) throw IllegalArgumentException("Trying to modify database while in read transaction")
    }

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> {
        checkOpen()
        val ci = realm.schemaInfo(clazz)
        return QueryImpl(this, ClassSource(ci), ci, listOf(Rql.compile(ci, query, args)))
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : BaseRealmObject> findLatest(obj: T): T? {
        checkOpen()
        val ref = Managed[obj] ?: throw IllegalArgumentException(
            "Unmanaged objects must be part of the Realm, before they can be queried this way. Use copyToRealm() to turn it into a managed object.")
        if (row(ref.ci, ref.key) == null) return null
        return if (ref.view === this) obj else top(ref.ci, ref.key) as T
    }

    override fun cancelWrite() {
        checkWritable()
        cancelled = true
        working = HashMap(store.head.tables)
        copied.clear()
        mods++
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : RealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy): T {
        checkWritable()
        Managed[instance]?.let {
            require(it.view === this) {
                "Cannot import an outdated object. Use findLatest(object) to find an up-to-date version of the object in the given context before importing it."
            }
            return instance
        }
        flush()
        val touched = HashSet<Long>()
        val key = import(instance, updatePolicy, IdentityHashMap(), touched)
        refresh(touched)
        return top(ClassInfo.of(instance::class), key) as T
    }

    /** Stores an unmanaged object and, in cascade, the unmanaged objects it links to; returns its key. */
    private fun import(o: Any, policy: UpdatePolicy, cache: IdentityHashMap<Any, Long>, touched: MutableSet<Long>): Long {
        cache[o]?.let { return it }
        val ci = realm.schemaInfo(o::class)
        var table = writable(ci.kclass)
        val pkValue = ci.pk?.field?.get(o)
        var key = if (ci.pk != null) table.pks[pkValue] else null
        if (key != null && policy == UpdatePolicy.ERROR) throw IllegalArgumentException(
            "Attempting to create an object of type '${ci.name}' with an existing primary key value '$pkValue'.")
        if (key == null) {
            key = store.keys.incrementAndGet()
            table.rows[key] = Row(arrayOfNulls(ci.props.size))
            if (ci.pk != null) table.pks[pkValue] = key
        }
        cache[o] = key
        val values = arrayOfNulls<Any?>(ci.props.size)
        for (p in ci.props) values[p.index] = toStored(p, p.field.get(o)) { import(it, policy, cache, touched) }
        table = writable(ci.kclass)
        table.rows[key] = Row(values)
        touched += key
        return key
    }

    /** A property value as stored; [unmanaged] stores an unmanaged object and gives its key. Objects of other
     * snapshots or transactions are refused, as Realm does. */
    private fun toStored(p: Prop, v: Any?, unmanaged: (Any) -> Long): Any? {
        fun link(o: Any): Long? = Managed[o]?.let { r ->
            require(r.view === this) {
                "Cannot import an outdated object. Use findLatest(object) to find an up-to-date version of the object in the given context before importing it."
            }
            if (row(r.ci, r.key) != null) r.key else null
        } ?: unmanaged(o)
        return when {
            p.kind == Kind.VALUE -> stored(v)
            p.kind == Kind.LINK -> v?.let(::link)
            v == null -> emptyList<Any?>()
            p.target == null -> (v as Collection<*>).toList().let { if (p.kind == Kind.SET) it.distinct() else it }
            else -> (v as Collection<*>).mapNotNull { it?.let(::link) }.let { if (p.kind == Kind.SET) it.distinct() else it }
        }
    }

    private fun Any.isUnmanaged() = Managed[this] == null

    /** Reads the live objects' fields back into rows (of an object's instances, the values that differ from its
     * row); objects newly linked from them are copied in (UpdatePolicy.ALL). */
    fun flush() {
        checkWritable()
        val touched = HashSet<Long>()
        val later = ArrayList<Triple<Any, Long, Prop>>()
        val changed = HashMap<Long, Pair<ClassInfo, Array<Any?>>>()
        for ((key, o) in instances()) {
            val ci = Managed[o]!!.ci
            val old = row(ci, key) ?: continue
            val values = changed[key]?.second ?: old.v.copyOf()
            for (p in ci.props) {
                val v = p.field.get(o)
                val hasUnmanaged = when (p.kind) {
                    Kind.VALUE -> false
                    Kind.LINK -> v?.isUnmanaged() == true
                    else -> p.target != null && (v as Collection<*>?)?.any { it?.isUnmanaged() == true } == true
                }
                if (hasUnmanaged) later += Triple(o, key, p)
                else toStored(p, v) { error("unmanaged") }.let { if (!sameValue(it, old.v[p.index])) values[p.index] = it }
                if (p.kind != Kind.VALUE && !isCurrent(key, p, v)) touched += key
            }
            if (ci.pk != null && !sameValue(values[ci.pk.index], old.v[ci.pk.index]))
                throw IllegalArgumentException("Primary key property '${ci.name}.${ci.pk.name}' cannot be changed after object creation.")
            if (!sameValues(values, old.v)) changed[key] = ci to values
        }
        for ((key, cv) in changed) writable(cv.first.kclass).rows[key] = Row(cv.second)
        val cache = IdentityHashMap<Any, Long>()
        for ((o, key, p) in later) {
            val stored = toStored(p, p.field.get(o)) { import(it, UpdatePolicy.ALL, cache, touched) }
            val table = writable(Managed[o]!!.ci.kclass)
            table.rows[key] = Row(table.rows.getValue(key).v.copyOf().also { it[p.index] = stored })
            touched += key
        }
        refresh(touched + changed.keys)
    }

    /** Whether a live object's link or collection field already holds this transaction's objects. */
    private fun isCurrent(key: Long, p: Prop, v: Any?): Boolean {
        fun mine(e: Any?) = e == null || Managed[e]?.view === this
        return when (p.kind) {
            Kind.VALUE -> true
            Kind.LINK -> mine(v)
            Kind.LIST -> (v as? RealmListImpl<*>)?.owner?.isOf(this, key, p) == true && (p.target == null || v.all(::mine))
            Kind.SET -> (v as? RealmSetImpl<*>)?.owner?.isOf(this, key, p) == true && (p.target == null || v.all(::mine))
        }
    }

    private fun refresh(keys: Set<Long>) {
        if (keys.isEmpty()) return
        for ((k, o) in instances()) {
            if (k !in keys) continue
            val ci = Managed[o]!!.ci
            row(ci, k)?.let { fill(o, ci, k, it) }
        }
    }

    override fun delete(deleteable: Deleteable) {
        flush()
        val doomed = LinkedHashMap<Long, ClassInfo>()
        when (deleteable) {
            is BaseRealmObject -> {
                val ref = Managed[deleteable] ?: throw IllegalArgumentException("Cannot delete unmanaged objects.")
                require(ref.view === this) {
                    "Frozen objects cannot be deleted. They must be converted to live objects first by using findLatest(frozenObject)."
                }
                check(row(ref.ci, ref.key) != null) { "Cannot delete an object that has already been deleted." }
                doomed[ref.key] = ref.ci
            }
            is ResultsImpl<*> -> {
                check(deleteable.view === this) { "Must be in a write transaction" }
                deleteable.keys.forEach { if (row(deleteable.ci, it) != null) doomed[it] = deleteable.ci }
            }
            else -> throw IllegalArgumentException("Cannot delete $deleteable")
        }
        remove(doomed)
    }

    override fun deleteAll() {
        flush()
        for (k in working.keys.toList()) {
            copied += k
            working[k] = Table()
        }
        mods++
    }

    /** Removes the objects, and the links and list entries that point to them. */
    @Suppress("UNCHECKED_CAST")
    private fun remove(doomed: Map<Long, ClassInfo>) {
        if (doomed.isEmpty()) return
        for ((k, ci) in doomed) {
            val table = writable(ci.kclass)
            val row = table.rows.remove(k) ?: continue
            ci.pk?.let { table.pks.remove(row.v[it.index]) }
        }
        val touched = HashSet<Long>()
        for (k in working.keys.toList()) {
            val links = ClassInfo.of(k).props.filter { it.target != null }
            if (links.isEmpty()) continue
            val updates = HashMap<Long, Row>()
            for ((key, row) in working.getValue(k).rows) {
                var values: Array<Any?>? = null
                for (p in links) {
                    val v = row.v[p.index]
                    val nv = if (p.kind == Kind.LINK) v.takeUnless { doomed.containsKey(v) }
                    else (v as List<Long>).let { l -> if (l.any(doomed::containsKey)) l.filterNot(doomed::containsKey) else l }
                    if (nv !== v) (values ?: row.v.copyOf().also { values = it })[p.index] = nv
                }
                values?.let { updates[key] = Row(it) }
            }
            if (updates.isNotEmpty()) writable(k).rows.putAll(updates)
            touched += updates.keys
        }
        mods++
        refresh(touched)
    }

    fun commit() {
        flush()
        if (copied.isNotEmpty()) store.publish(Tables(store.head.version + 1, HashMap(working)))
    }
}
