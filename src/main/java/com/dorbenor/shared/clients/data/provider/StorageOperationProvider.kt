/*
 * Supplies the sync layer with a storage operation for each DTO class, each a KRealmObjectStorage
 * bound to the single realm given at construction (RealmHelper.realm by default). The user
 * operations send user and acting-user updates to AppInstance.userStorage with that same realm.
 * Account status goes through the storage returned by get. commit has no effect, and rollback
 * cancels only when the realm is a MutableRealm, that is, inside a write block.
 */
package com.dorbenor.shared.clients.data.provider

import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.storage.KRealmObjectStorage
import com.dorbenor.shared.clients.lifecycle.AppInstance

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.domain.dtos.AccountStatusDTO
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.limit.FeatureLicense
import io.dorbenor.shared.sync.SyncStorageOperation
import io.dorbenor.shared.sync.SyncStorageOperationProvider
import io.dorbenor.shared.sync.UserSyncStorageOperation
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class StorageOperationProvider(
    val realm: TypedRealm = RealmHelper.realm
) : SyncStorageOperationProvider {

    // TaxesAccountDTO shares the ForeignAccountDTO storage
    override fun <T : BaseDTO> get(klass: KClass<out T>): SyncStorageOperation<T> =
        (when (klass) {
            // Asking for TaxesAccountDTO::class returns a storage built for ForeignAccountDTO. The
            // unchecked cast below then hands it out typed as the requested class.
            ForeignAccountDTO::class, TaxesAccountDTO::class -> KRealmObjectStorage(ForeignAccountDTO::class, realm)
            DocumentApiDTO::class -> KRealmObjectStorage(DocumentApiDTO::class, realm)
            TagApiDTO::class -> KRealmObjectStorage(TagApiDTO::class, realm)
            ContactApiDTO::class -> KRealmObjectStorage(ContactApiDTO::class, realm)
            CompanyApiDTO::class -> KRealmObjectStorage(CompanyApiDTO::class, realm)
            DorbenorBoxDTO::class -> KRealmObjectStorage(DorbenorBoxDTO::class, realm)
            DocumentTypeApiDTO::class -> KRealmObjectStorage(DocumentTypeApiDTO::class, realm)
            FeatureLicense::class -> KRealmObjectStorage(FeatureLicense::class, realm)
            AccountStatusDTO::class -> KRealmObjectStorage(AccountStatusDTO::class, realm)
            ReminderApiDTO::class -> KRealmObjectStorage(ReminderApiDTO::class, realm)
            CompanyConnectionSettingDTO::class -> KRealmObjectStorage(
                CompanyConnectionSettingDTO::class,
                realm
            )

            SettingApiDTO::class -> KRealmObjectStorage(SettingApiDTO::class, realm)
            DocumentTypeSchemeDTO::class -> KRealmObjectStorage(DocumentTypeSchemeDTO::class, realm)
            // Unlike RepositoryProvider, there is no entry for PageApiDTO here, and unlisted
            // classes raise NotImplementedError rather than UnsupportedOperationException.
            ConversationDTO::class -> KRealmObjectStorage(ConversationDTO::class, realm)
            else -> throw NotImplementedError("No storage found for $klass")
        } as SyncStorageOperation<T>)

    /**
     * Each call creates a new anonymous object that captures this provider's realm.
     */
    override fun getUserSyncStorageOperation(): UserSyncStorageOperation = object : UserSyncStorageOperation {

        override fun updateUser(user: UserApiDTO) {
            AppInstance.userStorage.updateUser(user, realm)
        }

        override fun updateActingUser(actingUser: UserApiDTO) {
            AppInstance.userStorage.updateActingUser(actingUser, realm)
        }

        // The status goes through get, so it is written by the same KRealmObjectStorage path as
        // synced items, as a one-element batch.
        override fun updateAccountStatus(accountStatusDTO: AccountStatusDTO) {
            get(AccountStatusDTO::class).batchPersist(listOf(accountStatusDTO))
        }
    }

    /**
     * Has no effect; of the two methods, only rollback touches the realm.
     */
    override fun commit() {
    }

    override fun rollback() {
        // A plain read-only TypedRealm has no write to cancel, so rollback silently does nothing
        // in that case.
        if (realm is MutableRealm) {
            realm.cancelWrite()
        }
    }
}
