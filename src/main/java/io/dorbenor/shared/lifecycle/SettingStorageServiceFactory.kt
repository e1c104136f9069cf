/*
 * Creates a StorageService over the setting DAO, shaped as a Kodein no-argument binding creator.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.bindings.NoArgBindingDI

class SettingStorageServiceFactory(private val daoModule: DaoModule) :
    (NoArgBindingDI<*>) -> StorageService<SettingApiDTO<*>> {
    /**
     * Ignores the binding context; each call constructs a new service.
     */
    override fun invoke(binding: NoArgBindingDI<*>): StorageService<SettingApiDTO<*>> = StorageService(daoModule.settingDAO)
}
