/*
 * Supplies a Kodein singleton binding for the settings StorageService and hands its construction
 * to a SettingStorageServiceFactory built from the DAO module.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class StorageServiceBindingProvider(
     private val builder: DI.MainBuilder,
     private val module: DaoModule
) : () -> DIBinding<*, *, StorageService<SettingApiDTO<*>>> {

    override fun invoke(): DIBinding<*, *, StorageService<SettingApiDTO<*>>> =
        builder.singleton<Any, StorageService<SettingApiDTO<*>>>(null, true, SettingStorageServiceFactory(module))
}
