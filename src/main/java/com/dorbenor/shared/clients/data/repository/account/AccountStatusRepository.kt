/*
 * Keeps one account status record in Realm. Reads return the first stored object. addOrUpdate
 * copies a DTO into that object, or into a new one when none exists yet, and saves it inside
 * executeWithResult.
 */
package com.dorbenor.shared.clients.data.repository.account

import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.repository.IBaseRepository
import io.dorbenor.shared.domain.dtos.AccountStatusDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.query.RealmSingleQuery
import kotlin.reflect.KClass

class AccountStatusRepository(
    realm: TypedRealm
) : DTOEntityRepository<AccountStatusDTO, AccountStatus>(realm), IBaseRepository<AccountStatus> {

    override val classType: KClass<AccountStatus>
        get() = AccountStatus::class

    override fun create(): AccountStatus {
        return AccountStatus()
    }

    fun fetch(): AccountStatus? {
        // A closed realm is not queried; it yields null, the same result as an empty table.
        return if (!realm.isClosed()) {
            findFirst(realm.query(classType))
        } else null
    }

    fun fetchObservable(): RealmSingleQuery<AccountStatus> {
        // Returns the query, not a result, so callers can run or observe it themselves.
        return realm.query(classType).first()
    }

    override fun addOrUpdate(dto: AccountStatusDTO): AccountStatus {
        // There is only one stored status; create it if it does not exist yet
        var accountStatus: AccountStatus? = findFirst(realm.query(classType))
        var isNew: Boolean = false
        if (accountStatus == null) {
            accountStatus = create()
            isNew = true
        }

        return realm.executeWithResult {
            // An object read before the write can't be changed in it, so findLatest swaps in the
            // live copy. A new unmanaged object is used as it is.
            if (accountStatus!!.isManaged()) {
                accountStatus = findLatest(accountStatus!!)
            }
            accountStatus!!.copyFrom(dto, isNew)
            logger.info { "addOrUpdate called - type: AccountStatus" }
            this.copyToRealmOrUpdate(accountStatus!!)
        }!!
    }
}
