/*
 * Builds, on invoke, a Kodein singleton binding holding one StorageService wrapped around the
 * company connection setting DAO.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class CompanyConnectionSettingStorageServiceBinding(
        private val builder: DI.MainBuilder,
        private val daoModule: DaoModule
) : () -> DIBinding<*, *, StorageService<CompanyConnectionSettingDTO>> {
    override fun invoke(): DIBinding<*, *, StorageService<CompanyConnectionSettingDTO>> = builder.singleton {
        // Runs lazily on first lookup, so the DAO is read from daoModule then, not when invoke is
        // called.
        StorageService(daoModule.companyConnectionSettingDAO)
    }
}
