/*
 * Converts between DTOs and Realm entities matched by the entity's fId. Reads return DTOs, and
 * writes copy a DTO into a new or existing entity inside a write transaction. sync and persist
 * both go through addOrUpdate and then the makeRelationship hook, but sync first deletes deleted
 * DTOs and skips locally CHANGED entities. persist always writes and then calls onPersist. filter
 * queries, sorts and pages entities, and for types with dynamic attributes it loads those through
 * AttributeRepository before converting them.
 */
package com.dorbenor.shared.clients.data.repository

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.account.ForeignAccount
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyConnectionSetting
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.message.ActionResultMessage
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.copy
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.matchesCriteria
import com.dorbenor.shared.clients.extensions.sortedBy
import com.dorbenor.shared.clients.extensions.toDTOs

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.types.RealmObject

import kotlin.math.min
import kotlin.reflect.KClass

/** DTOEntityRepository.kt
 *
 *  DTO: DTO class for entity
 *  E: entity associated with given DTO
 */
abstract class DTOEntityRepository<DTO : BaseDTO, E>(realm: TypedRealm) : EntityRepository<E>(realm)
        where E : RealmObject, E : DTOEntity<DTO> {

    /**
     * Returns an empty list while the realm is invalid, so callers never touch a closed realm.
     * Otherwise it converts the inherited modifiedEntities to DTOs.
     */
    val modified: List<DTO>
        get() {
            if (!isRealmValid()) {
                return emptyList()
            }
            return modifiedEntities.toDTOs()
        }

    /**
     * The lookup runs outside the transaction. If no row has the DTO's id, an unmanaged instance
     * is created and copyFrom receives update = true. A row found on the realm is managed, so
     * inside the write it is swapped for findLatest, its live writable copy; if that row is gone,
     * a fresh instance is used instead. UpdatePolicy.ALL makes copyToRealm overwrite any row with
     * the same primary key rather than fail.
     */
    open fun addOrUpdate(dto: DTO): E {
        var update = false
        var entity: E? = realm.query(classType, "fId == $0", dto.id).findFirst()
        if (entity == null) {
            entity = create()
            update = true
        }
        return realm.executeWithResult {
            if (entity!!.isManaged()) {
                entity = findLatest(entity!!) ?: create()
            }
            entity!!.copyFrom(dto, update)
            logger.info { "addOrUpdate called - type: ${classType.simpleName}, entityId: ${entity!!.fId}" }
            copyToRealm(entity!!, UpdatePolicy.ALL)
        }!!
    }

    /**
     * A deleted DTO removes the row and yields null. An existing entity whose syncStatus is
     * CHANGED is returned untouched, so its local edits are not overwritten. A missing entity, or
     * one with any other status, is written through addOrUpdate, and only then does
     * makeRelationship run.
     */
    open fun sync(dto: DTO): E? {
        return if (dto.deleted) {
            delete(dto.id)
            null //don't return the entity, it is no longer persisted
        } else {
            val entity: E? = realm.query(classType, "fId == $0", dto.id).findFirst()
            if (entity == null || entity?.syncStatus != SyncStatus.CHANGED) {
                addOrUpdate(dto).also { makeRelationship(dto) }
            } else entity
        }
    }

    /**
     * @property destinationType is a complex sub item to add to the [parentType] item with [parentId]
     * @property parentType the class type of items currently in the database
     * @property parentId the ID of the type object stored in the database to add the such subItems to
     * @property relatedItemIds list of optional ids for the destinationType
     * @property mutableRealm the realm instance the transaction is performed on
     */

    fun <TD : RealmObject> syncRelationIds(
        destinationType: KClass<TD>,
        parentType: KClass<E>,
        parentId: String,
        relatedItemIds: Array<String>?,
        mutableRealm: MutableRealm
    ) where TD : DTOEntity<*> {
        // A null array returns at once, and an empty array loops zero times; in both cases nothing
        // is written.
        relatedItemIds ?: return
        // The parent may be absent. In that case null is passed on to addRelatedItem for every id.
        val obj = mutableRealm.query(parentType, "fId == $0", parentId).findFirst()
        relatedItemIds.forEach { relatedItemId ->
            var existingRelatedObject: TD? = mutableRealm.query(
                destinationType,
                "fId == $0",
                relatedItemId
            ).findFirst()

            // When no related row has this id, a placeholder is stored with deleted = true and
            // UNCHANGED status, so the relation still has a target to point to.
            if (existingRelatedObject == null) {
                // we need to create a destination entity
                val instance = createObject(destinationType, relatedItemId)
                instance.deleted = true
                instance.syncStatus = SyncStatus.UNCHANGED
                existingRelatedObject = mutableRealm.copy(instance)
            }
            addRelatedItem(existingRelatedObject, obj, mutableRealm)
        }
    }

    /**
     * The default does nothing, so syncRelationIds links nothing unless a subclass overrides this.
     */
    open fun <TD : RealmObject> addRelatedItem(relative: TD, parent: E?, mutableRealm: MutableRealm)
            where TD : DTOEntity<*> { }

    /**
     * this is the persist equivalent of the sync method
     */
    fun persist(dto: DTO): DTO {
        // A mismatch between the stored fId and the DTO id is only logged, and the method still
        // returns the caller's DTO.
        val e = addOrUpdate(dto)
        if (e.fId != dto.id) {
            log("Repo : persist saved diff ids ${dto.id}-${e.fId} for ${dto::class}")
            log(IllegalStateException("DB persist ids differ"))
        }

        makeRelationship(dto)
        onPersist(e)
        return dto
    }

    /**
     * Returns null when fetch finds no entity for the id.
     */
    operator fun get(id: String): DTO? {
        return fetch(id)?.toDTO()
    }

    open fun makeRelationship(dto: DTO) {
        // do nothing
    }

    open fun onPersist(entity: E) {}

    /**
     * Null criteria select every row. An empty sortOrder falls back to plain find() in the realm's
     * own order. Both criteria and sorting use dtoToNativeMapping.
     */
    fun filter(offset: Int?, limit: Int?, criteria: List<QueryCriterion>?, sortOrder: List<SortOrder>): PagingList<DTO> {
        val query = if (criteria != null) {
            realm.query(classType).matchesCriteria(dtoToNativeMapping, criteria)
        } else {
            realm.query(classType)
        }
        val results: List<E> = if (sortOrder.isNotEmpty()) {
            query.sortedBy(dtoToNativeMapping, sortOrder)
        } else {
            query.find()
        }
        return this.filter(offset, limit, results)
    }

    /**
     * totalCount is the size before paging. For example, 10 results with offset 8 and limit 5 give
     * the range 8 to min(13, 10) = 10, which is 2 items. Offset 15 is clamped to 10 and gives an
     * empty page.
     */
    fun filter(offset: Int?, limit: Int?, results: List<E>): PagingList<DTO> {
        val totalCount = results.size
        val offsetIndex = offset?.let { min(it, totalCount) } ?: 0
        val finalList = results.subList(
            offsetIndex,
            limit?.let { min((it + offsetIndex), totalCount) } ?: totalCount
        )
        // The first element's runtime class selects the branch, and that branch's cast is applied
        // to every entity on the page.
        if (finalList.isNotEmpty() && finalList.first() is WithDynamicAttributes) {
            val fullDtoList = mutableListOf<DTO>()
            when (finalList.first()::class) {
                Conversation::class -> {
                    fullDtoList.addAll(finalList.populateAttributes<Conversation>())
                }
                Document::class -> {
                    fullDtoList.addAll(finalList.populateAttributes<Document>())
                }
                ForeignAccount::class -> {
                    fullDtoList.addAll(finalList.populateAttributes<ForeignAccount>())
                }
                Company::class -> {
                    fullDtoList.addAll(finalList.populateAttributes<Company>())
                }
                CompanyConnectionSetting::class -> {
                    fullDtoList.addAll(finalList.populateAttributes<CompanyConnectionSetting>())
                }
                ActionResultMessage::class -> {
                    fullDtoList.addAll(finalList.populateAttributes<ActionResultMessage>())
                }
            }
            return PagingList(
                fullDtoList,
                totalCount.toLong()
            )
        } else {
            val dtoList = finalList.toDTOs()
            return PagingList(
                dtoList,
                totalCount.toLong()
            )
        }
    }

    /**
     * Each entity is cast to T and enriched by an AttributeRepository on the same realm. The
     * result is cast back to E to build its DTO.
     */
    fun <T> List<E>.populateAttributes(): ArrayList<DTO> where  T : Entity, T : WithDynamicAttributes {
        val fullDtoList = arrayListOf<DTO>()
        val attributeRepository = AttributeRepository(realm = realm)
        this.forEach { attachedEntity ->

            attributeRepository.populateDynamicAttributes(attachedEntity as T).let { item ->
                fullDtoList.add((item as E).toDTO())
            }
        }
        return fullDtoList
    }

}
