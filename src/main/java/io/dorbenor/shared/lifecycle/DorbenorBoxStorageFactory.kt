package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.bindings.NoArgBindingDI

class DorbenorBoxStorageFactory(
    private val daoModule: DaoModule
) : (NoArgBindingDI<*>) -> StorageService<DorbenorBoxDTO> {

    /**
     * Each call builds a new StorageService over dorbenorBoxDAO; any reuse depends on the binding
     * that wraps this.
     */
    override fun invoke(singleton: NoArgBindingDI<*>): StorageService<DorbenorBoxDTO> = StorageService(daoModule.dorbenorBoxDAO)
}
