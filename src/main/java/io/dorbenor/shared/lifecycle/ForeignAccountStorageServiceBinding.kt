/*
 * Registers the foreign account DAO, wrapped in a StorageService, as a Kodein singleton; the
 * binding is made on invoke and the service on first lookup.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class ForeignAccountStorageServiceBinding(private val builder: DI.MainBuilder, private val daoModule: DaoModule) :
    () -> DIBinding<*, *, StorageService<ForeignAccountDTO>> {
    override fun invoke(): DIBinding<*, *, StorageService<ForeignAccountDTO>> = builder.singleton {
        StorageService(daoModule.foreignAccountDAO)
    }
}
