/*
 * Lets callers pass either a MutableRealm that is already inside a write transaction or a plain
 * Realm. Most TypedRealm helpers check for MutableRealm and run the work in place. Otherwise they
 * cast to Realm and open a blocking write whose block calls the MutableRealm overload. Those
 * overloads re-fetch managed objects with findLatest before copying, deleting or marking them.
 * execute and the nullable-result helpers log failures and swallow them, while
 * executeWithBlockingResult logs and rethrows.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.helpers.SortCriteria
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.isFrozen
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.internal.getRealm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

/**
 * Execute data modification on RealmInstance
 * It reduces boiler plate code required for calling write()
 */
@Suppress
fun TypedRealm.execute(func: MutableRealm.() -> Unit) {
    // Any failure thrown during this call is logged and never reaches the caller.
    try {
        // The work runs within the caller's open transaction.
        if (this is MutableRealm) {
            func.invoke(this)
        } else {
            try {
                (this as Realm).writeBlocking(func)
            } catch (ex: Exception) {
                // If the blocking write throws, the exception is logged and the same work is
                // started again as a suspending write inside launchDefault.
                ex.logToConsole()
                launchDefault {
                    (this@execute as Realm).write(func)
                }
            }
        }
    } catch (e: Throwable) {
        e.log()
    }
}

@Suppress
suspend fun <T> TypedRealm.executeWithBlockingResult(func: MutableRealm.() -> T): T {
    // A failure is logged and then rethrown. The suspending write is used instead of
    // writeBlocking, so this must be called from a coroutine.
    return try {
        if (this is MutableRealm) {
            func.invoke(this)
        } else {
            (this as Realm).write(func)
        }
    } catch (ex: Throwable) {
        ex.logToConsole()
        throw ex
    }
}

fun MutableRealm.tryCancel() {
    try {
        cancelWrite()
    } catch (ex: Exception) {
        ex.logToConsole()
    }
}

@Suppress
fun <T : RealmObject> TypedRealm.executeWithResult(func: MutableRealm.() -> T?): T? {
    // Any failure, including one thrown by func, becomes null, so null can mean either that func
    // returned null or that the write failed.
    return try {
        if (this is MutableRealm) {
            func.invoke(this)
        } else {
            (this as Realm).writeBlocking(func)
        }
    } catch (e: Throwable) {
        e.log()
        null
    }

}

@Suppress
fun <T : RealmObject> TypedRealm.executeWithResults(func: MutableRealm.() -> RealmResults<T>): RealmResults<T>? {
    return try {
        if (this is MutableRealm) {
            func.invoke(this)
        } else {
            (this as Realm).writeBlocking(func)
        }
    } catch (e: Throwable) {
        e.log()
        null
    }
}

/**
 * With map {a=b, c=null}, a gives b, c gives an empty string, and d, which is absent, gives d
 * itself.
 */
fun mapDTOField(map: Map<String, String?>, dtoFieldName: String): String {
    return if(map.containsKey(dtoFieldName)) map[dtoFieldName] ?: "" else dtoFieldName
}

fun SortCriteria.getSortOrder(): Sort {
    return if (this.isAscending) Sort.ASCENDING else Sort.DESCENDING
}

/**
 * Inside the branch, the smart cast makes the call resolve to the MutableRealm overload, so it
 * deletes in place instead of recursing.
 */
fun <T : RealmObject> TypedRealm.deleteLatest(instance: T): Boolean =
        if (this is MutableRealm) {
            deleteLatest(instance)
        } else {
            (this as Realm).deleteLatest(instance)
        }

fun <T : RealmObject> TypedRealm.deleteAll(results: RealmResults<T>) {
    if (this is MutableRealm) {
        deleteAll(results)
    } else {
        (this as Realm).deleteAll(results)
    }
}

fun <T : RealmObject> TypedRealm.copyToRealm(instance: T): T = if (this is MutableRealm) {
    copy(instance)
} else {
    (this as Realm).copy(instance)
}

fun <T : RealmObject> TypedRealm.copyToRealmOrUpdate(instance: T): T = if (this is MutableRealm) {
    copyOrUpdate(instance)
} else {
    (this as Realm).copyOrUpdate(instance)
}

fun <T> TypedRealm.markModified(instance: T) where T : RealmObject, T : Entity {
    if (this is MutableRealm) markModified(instance) else (this as Realm).markModified(instance)
}

fun <T> TypedRealm.deleteAll(clazz: KClass<T>, ids: List<String>) where T : RealmObject, T : Entity {
    // An empty id list returns before any query. Matches on fId go through deleteAll(results),
    // which opens a write when needed.
    if (ids.isNotEmpty()) {
        deleteAll(query(clazz).IN("fId", ids).find())
    }
}

fun <T : RealmObject> TypedRealm.deleteAll(clazz: KClass<T>) {
    if (this is MutableRealm) {
        deleteAll(clazz)
    } else {
        (this as Realm).deleteAll(clazz)
    }
}

fun <T : RealmObject> Realm.copyOrUpdate(instance: T): T = writeBlocking { copyToRealmOrUpdate(instance) }

fun <T : RealmObject> Realm.copy(instance: T): T = writeBlocking { copy(instance) }

fun <T : RealmObject> Realm.deleteLatest(instance: T): Boolean = writeBlocking { deleteLatest(instance) }

fun <T : RealmObject> Realm.deleteAll(clazz: KClass<T>) {
    writeBlocking { deleteAll(clazz) }
}

fun <T : RealmObject> Realm.deleteAll(results: RealmResults<T>) {
    // Each result is resolved with findLatest in this transaction, and rows that no longer exist
    // give null and are skipped.
    writeBlocking { results.mapNotNull { findLatest(it) }.forEach { delete(it) } }
}

fun <T> Realm.markModified(instance: T) where T : RealmObject, T : Entity {
    writeBlocking { markModified(instance) }
}

fun <T : RealmObject> MutableRealm.copyOrUpdate(instance: T): T {
    // A managed object is re-fetched here, and the !! throws if it no longer exists.
    // UpdatePolicy.ALL updates an existing object with the same primary key.
    return if (instance.isManaged()) {
        val managed = findLatest(instance)!!
        copyToRealm(managed, UpdatePolicy.ALL)
    } else {
        copyToRealm(instance, UpdatePolicy.ALL)
    }
}

fun <T : RealmObject> MutableRealm.copy(instance: T): T {
    // Same flow as copyOrUpdate, but with copyToRealm's default update policy.
    return if (instance.isManaged()) {
        val managed = findLatest(instance)!!
        copyToRealm(managed)
    } else {
        copyToRealm(instance)
    }
}

fun <T : RealmObject> MutableRealm.deleteLatest(instance: T): Boolean {
    // Holds whether the instance was valid. An invalid instance is left alone and false is
    // returned.
    val isDeleted = instance.isValid()

    if (isDeleted) {
        if (instance.isManaged()) {
            val managed = findLatest(instance)!!
            delete(managed)
        } else {
            delete(instance)
        }
    }

    return isDeleted
}

fun <T : RealmObject> MutableRealm.deleteAll(clazz: KClass<T>) {
    return delete(query(clazz).find())
}

fun <T : RealmObject> MutableRealm.deleteAll(results: RealmResults<T>) {
    if (results.isEmpty()) return
    return delete(results)
}

fun <T> MutableRealm.markModified(instance: T) where T : RealmObject, T : Entity {
    // Frozen or managed objects are replaced by their live copy from findLatest before being
    // marked, and an unmanaged instance is marked directly.
    if (instance.isManaged() || instance.isFrozen()) {
        val managed = findLatest(instance)!!
        managed.setAsModified()
    } else {
        instance.setAsModified()
    }
}

/**
 * Checks only that the owning realm is open, not whether the objects still exist.
 */
fun <T : RealmObject> RealmResults<T>.valid(): Boolean = !(getRealm() as TypedRealm).isClosed()

/*
 * Plain-argument forms of the helpers above, for callers that pass the realm as the first
 * argument. Each has its own JVM name, since it has the JVM signature of its extension twin.
 */

@JvmName("executeIn")
fun execute(realm: TypedRealm, func: (MutableRealm) -> Unit) = realm.execute { func(this) }

@JvmName("executeWithResultIn")
fun <T : RealmObject> executeWithResult(realm: TypedRealm, func: (MutableRealm) -> T?): T? = realm.executeWithResult { func(this) }

@JvmName("executeWithResultsIn")
fun <T : RealmObject> executeWithResults(realm: TypedRealm, func: (MutableRealm) -> RealmResults<T>): RealmResults<T>? =
    realm.executeWithResults { func(this) }

@JvmName("deleteAllIn")
fun <T : RealmObject> deleteAll(realm: TypedRealm, results: RealmResults<T>) = realm.deleteAll(results)

@JvmName("markModifiedIn")
fun <T> markModified(realm: TypedRealm, instance: T) where T : RealmObject, T : Entity = realm.markModified(instance)

/**
 * Takes a MutableRealm, so it must run inside a write transaction.
 */
@JvmName("copyIn")
fun <T : RealmObject> copy(realm: MutableRealm, instance: T): T = realm.copy(instance)

@JvmName("deleteAllByIdsIn")
fun <T> deleteAll(realm: TypedRealm, classType: KClass<T>, fIds: List<String>) where T : RealmObject, T : Entity =
    realm.deleteAll(classType, fIds)

@JvmName("getSortOrderOf")
fun getSortOrder(sortCriteria: SortCriteria): Sort = sortCriteria.getSortOrder()
