package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

/**
 * Invoking this yields the DorbenorBox storage binding; creation is delegated to a factory object
 * instead of an inline lambda.
 */
class DorbenorBoxStorageServiceBinding(private val builder: DI.MainBuilder, private val daoModule: DaoModule) :
    () -> DIBinding<*, *, StorageService<DorbenorBoxDTO>> {
    override fun invoke(): DIBinding<*, *, StorageService<DorbenorBoxDTO>> =
        builder.singleton(creator = DorbenorBoxStorageFactory(daoModule))
}
