// Stand-in for Realm Kotlin (io.realm.kotlin 1.10), used only where Realm ships no native library for the
// machine (e.g. linux aarch64; see the realm-stand-in profile in pom.xml). Pure JVM: each Realm file's objects
// are held in memory for the life of the process. Only the members this project calls; the engine is in
// internal/. This file: the Realm, its transactions and its configuration.
package io.realm.kotlin

import io.realm.kotlin.internal.RealmImpl
import io.realm.kotlin.internal.Stores
import io.realm.kotlin.migration.RealmMigration
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.TRUE_PREDICATE
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.TypedRealmObject
import java.io.File
import kotlin.reflect.KClass

/** Anything that MutableRealm.delete takes: an object, results, a query or a list of objects. */
interface Deleteable

interface BaseRealm {
    fun schemaVersion(): Long
    fun isClosed(): Boolean
}

interface TypedRealm : BaseRealm {
    fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String = TRUE_PREDICATE, vararg args: Any?): RealmQuery<T>
}

interface MutableRealm : TypedRealm {
    /** The live object of this transaction for [obj], or null if it no longer exists. */
    fun <T : BaseRealmObject> findLatest(obj: T): T?
    /** Rolls back what the transaction wrote so far; nothing is committed. */
    fun cancelWrite()
    fun <T : RealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T
    fun delete(deleteable: Deleteable)
    fun deleteAll()
}

interface Realm : TypedRealm {
    val configuration: RealmConfiguration
    /** Runs [block] in a write transaction off the caller's thread; managed objects it returns come back frozen. */
    suspend fun <R> write(block: MutableRealm.() -> R): R
    fun <R> writeBlocking(block: MutableRealm.() -> R): R
    fun close()

    companion object {
        fun open(configuration: Configuration): Realm = RealmImpl.open(configuration as RealmConfiguration)

        fun deleteRealm(configuration: Configuration) = Stores.delete(configuration.path)
    }
}

enum class UpdatePolicy { ERROR, ALL }

fun interface CompactOnLaunchCallback {
    fun shouldCompact(totalBytes: Long, usedBytes: Long): Boolean
}

interface Configuration {
    val path: String
}

class RealmConfiguration private constructor(
    override val path: String,
    val schema: Set<KClass<out TypedRealmObject>>,
    val schemaVersion: Long,
    val migration: RealmMigration?,
) : Configuration {
    val name: String get() = File(path).name

    class Builder(private val schema: Set<KClass<out TypedRealmObject>>) {
        private var directory: String = System.getProperty("user.dir")
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun directory(path: String) = apply { directory = path }
        fun name(name: String) = apply { this.name = name }
        fun schemaVersion(version: Long) = apply {
            require(version >= 0) { "Realm schema version numbers must be 0 (zero) or higher. Yours was: $version" }
            schemaVersion = version
        }
        fun migration(migration: RealmMigration) = apply { this.migration = migration }
        // Nothing to encrypt or compact in memory.
        fun encryptionKey(@Suppress("UNUSED_PARAMETER") encryptionKey: ByteArray) = this
        fun compactOnLaunch(@Suppress("UNUSED_PARAMETER") callback: CompactOnLaunchCallback) = this

        fun build() = RealmConfiguration(File(directory, name).absolutePath, schema, schemaVersion, migration)
    }
}
