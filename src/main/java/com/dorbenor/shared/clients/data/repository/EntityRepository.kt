/*
 * Base for Realm-backed repositories of Entity types keyed by the string fId. Subclasses supply
 * classType and create(); every query is built from classType. Sync state is kept in
 * syncStatusValue: CHANGED rows feed modifiedEntities and fetchModifiedAsFlow, stashModified moves
 * them to STASHED, and commitModified sets chosen ids to UNCHANGED. Reads and counts check whether
 * the realm is closed and return null or 0. Writes go through the execute extension, where
 * findLatest is used on managed objects.
 */
package com.dorbenor.shared.clients.data.repository

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.provider.RepositoryProvider
import com.dorbenor.shared.clients.extensions.IN
import com.dorbenor.shared.clients.extensions.copyToRealm
import com.dorbenor.shared.clients.extensions.deleteLatest
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.value
import com.dorbenor.shared.clients.repository.IBaseRealmRepository
import io.dorbenor.shared.domain.interfaces.ProgressCallback
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.LoggerFactory
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Suppress("TooManyFunctions")
abstract class EntityRepository<E>(val realm: TypedRealm): IBaseRealmRepository<E> where E : Entity, E : RealmObject {

    val logger:Logger by lazy { LoggerFactory.getLogger(classType) }
    open val dtoToNativeMapping: Map<String, String>
        get() = Entity.ATTRIBUTE_MAPPING

    abstract val classType: KClass<E>
    abstract fun create(): E

    /**
     * Re-queried on every read, so the list matches the realm at that moment.
     */
    open val modifiedEntities: List<E>
        get() = realm.query(classType, "syncStatusValue LIKE '${SyncStatus.CHANGED.value}'").find()

    fun isRealmValid(): Boolean {
        return !realm.isClosed()
    }

    /**
     * The entity is built by the repository registered for destinationType, not by this one. Its
     * result is cast to IObject only to set fId, then cast to TD.
     */
    fun <TD: RealmObject> createObject(destinationType: KClass<TD>, fId: String): TD {
        val obj = RepositoryProvider.getEntityRepository(destinationType, realm).create() as IObject
        obj.fId = fId
        return obj as TD
    }

    open fun fetch(fId: String) : E? {
        return if (!realm.isClosed()) realm.query(classType, "fId == $0", fId).findFirst() else null
    }

    open fun fetchObservable(fId: String): RealmSingleQuery<E> {
        return realm.query(classType, "fId == $0", fId).first()
    }

    /**
     * Queries the realm passed in rather than this repository's, and skips the closed-realm check.
     */
    fun fetch(realm: TypedRealm, fId: String): E? {
        return realm.query(classType, "fId == $0", fId).findFirst()
    }

    open fun fetch(ids: List<String>): RealmResults<E> =
        realm.query(classType).IN("fId", ids).find()

    /**
     * Rows whose deleted flag is true are left out; total uses the same filter.
     */
    open fun fetchAll(): RealmResults<E> {
        return realm.query(classType, "deleted != true").find()
    }

    /**
     * An existing row with the same fId is returned as it is, and none of obj's fields are written
     * onto it. Only an unknown fId is copied in. If the realm is closed, the unmanaged obj comes
     * back unchanged.
     */
    open fun addToRealm(obj: E): E {
        if (!isRealmValid()) {
            log("Realm was closed while addToRealm was called")
            return obj
        }

        return realm.query(classType, "fId == $0", obj.fId).findFirst() ?: realm.copyToRealm(obj)
    }

    fun addOrUpdate(entity: E): E {
        return addToRealm(entity)
    }

    /**
     * Emits true while at least one CHANGED row exists, and emits again each time those results
     * change.
     */
    open fun fetchModifiedAsFlow(): Flow<Boolean> {
        return realm.query(classType, "syncStatusValue LIKE '${SyncStatus.CHANGED.value}'")
            .find()
            .asFlow()
            .map { list ->
                list.list.size > 0
            }
    }

    /**
     * An unknown fId is logged and yields false. A found entity goes through delete(entity), so
     * dependencies are removed too.
     */
    open fun delete(fId: String): Boolean {
        val entity = fetch(fId)
        if (entity != null) {
            return delete(entity)
        }

        logger.info {
            classType.simpleName + " - Entity with fId: " + fId + " should be deleted but was not found."
        }

        return false;
    }

    open fun deleteDependencies(entity: E) {
        //not necessary to implement
    }

    /**
     * An invalid entity, such as one already deleted, returns false without touching dependencies.
     * Otherwise dependencies are removed before the entity itself.
     */
    open fun delete(entity: E): Boolean {
        if (entity.isValid()) {
            deleteDependencies(entity)
            return realm.deleteLatest(entity)
        }

        return false
    }

    val total: Long
        get() = if(isRealmValid()) realm.query(classType, "deleted != true").count().find() else 0

    open fun count(): Int {
        return total.toInt()
    }

    fun remove(id: String) {
        delete(id)
    }

    /**
     * The callback gets a running 1-based count. An id that is not found still advances it, so
     * three ids always report 1, 2, 3.
     */
    fun batchRemove(idsToDelete: Iterable<String>, progressCallback: ProgressCallback?) {
        var i = 1
        for (fid in idsToDelete) {
            remove(fid)
            progressCallback?.progressUpdate(i++)
        }
    }

    fun stashModified() {
        // The CHANGED list is read before the write block and then re-resolved inside it.
        val modified = modifiedEntities
        realm.execute {
            modified.forEach { entity ->
                if (entity.isManaged()) {
                    findLatest(entity)?.syncStatus = SyncStatus.STASHED
                } else {
                    entity.syncStatus = SyncStatus.STASHED
                }
            }
        }
    }

    /**
     * Ids are matched on fId whatever their current status, so any matched row becomes UNCHANGED.
     * Ids with no row are skipped.
     */
    fun commitModified(idsToCommit: List<String>) {
        val results = fetch(idsToCommit)


        realm.execute {
            results.forEach { entity ->
                if (entity.isManaged()) {
                    findLatest(entity)?.syncStatus = SyncStatus.UNCHANGED
                } else {
                    entity.syncStatus = SyncStatus.UNCHANGED
                }
            }
        }
    }
}
