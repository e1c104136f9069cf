/*
 * Base for repositories of entities that hang off a foreign account, found by an fId equal to the
 * DTO id. addOrUpdate copies the DTO into a found or new entity and saves it. sync edits an
 * existing entity in place and marks it UNCHANGED, or falls back to addOrUpdate when none exists.
 * It then calls makeRelationship, which does nothing here.
 */
package com.dorbenor.shared.clients.data.repository.account

import com.dorbenor.shared.clients.data.model.account.ForeignAccountEntityType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.findFirst
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmObject

abstract class ForeignAccountTypeRepository<DTO : ForeignAccountDTO, E>(
    realm: TypedRealm
) : EntityRepository<E>(realm) where E : ForeignAccountEntityType<DTO>, E : RealmObject {

    fun addOrUpdate(dto: DTO): E {
        var entity = findFirst(realm.query(classType, "fId == $0", dto.id))

        val isNew = if (entity === null) {
            entity = create()
            true
        } else {
            false
        }

        entity.copyFrom(dto, isNew)
        return realm.copyToRealmOrUpdate(entity)
    }

    fun sync(dto: DTO): E {
        return (findFirst(realm.query(classType, "fId == $0", dto.id))?.let { existingAccount ->
            existingAccount.copyFrom(dto, false)
            existingAccount.syncStatus = SyncStatus.UNCHANGED
            existingAccount

        } ?: addOrUpdate(dto)).also { makeRelationship(dto) }
    }

    fun makeRelationship(dto: DTO) {}
}
