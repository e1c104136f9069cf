/*
 * Stores and reads settings as DTOs through the setting repository, built lazily from the realm
 * provider on first use. A read for a key with nothing stored persists a DTO built from the key's
 * defaults, so getByKey can write.
 */
package com.dorbenor.shared.clients.data.storage

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.model.misc.Setting
import com.dorbenor.shared.clients.data.provider.RepositoryProvider
import com.dorbenor.shared.clients.data.repository.misc.SettingRepository
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.domain.setting.SettingStorageProvider
import io.realm.kotlin.TypedRealm

class SettingStorageProviderImpl(
    private val loggedInUserProvider: LoggedInUserProvider,
    private val realmProvider: () -> TypedRealm
) : SettingStorageProvider {

    val repository by lazy {
        RepositoryProvider.getDTORepository(SettingApiDTO::class, realmProvider()) as SettingRepository
    }

    override fun <Type> persist(dto: SettingApiDTO<Type>): SettingApiDTO<Type>? = dto.takeIf {
        // A null value or a closed realm returns null and saves nothing.
        dto.value != null && repository.isRealmValid()
    }?.run {
        repository.save(
            Setting().apply {
                copyFrom(dto, true)
                // Only while a user is logged in is the new setting flagged CHANGED.
                if (loggedInUserProvider.loggedIn) syncStatus = SyncStatus.CHANGED
            }
        )?.toDTO() as SettingApiDTO<Type>?
    }

    /**
     * The fallback DTO's id is set to the key that get looks up. If the default value is null,
     * persist returns null and nothing is stored.
     */
    override fun <Type> getByKey(keyInterface: SettingKeyInterface<Type>): SettingApiDTO<Type>? =
        repository.get(keyInterface.key) as SettingApiDTO<Type>? ?: persist(
            SettingApiDTO(
                keyInterface.defaultValue,
                keyInterface.type,
                keyInterface.defaultPriority
            ).apply { id = keyInterface.key }
        )
}
