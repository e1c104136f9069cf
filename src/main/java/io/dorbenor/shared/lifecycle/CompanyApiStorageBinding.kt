/*
 * Produces a Kodein Singleton binding for StorageService<CompanyApiDTO>, taking scope and context
 * from the builder at the moment invoke runs; the service it creates wraps daoModule.companyDAO.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class CompanyApiStorageBinding(
    private val builder: DI.MainBuilder,
    private val daoModule: DaoModule
) : () -> DIBinding<*, *, StorageService<CompanyApiDTO>> {

    override fun invoke(): DIBinding<*, *, StorageService<CompanyApiDTO>> {
        val scope = builder.scope
        val contextTypeWrap = builder.contextType
        val explicitContext = builder.explicitContext
        // The anonymous TypeReference keeps the DTO type argument through superType, so the
        // binding key is the full generic type; the Class cast is unchecked because of erasure.
        return Singleton(
            scope,
            contextTypeWrap,
            explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<StorageService<CompanyApiDTO>>() {}.superType) as JVMTypeToken<StorageService<CompanyApiDTO>>,
                StorageService::class.java as Class<StorageService<CompanyApiDTO>>
            ),
            null,
            true
        ) {
            // Runs on first retrieval, so companyDAO is read then rather than when invoke runs.
            StorageService(daoModule.companyDAO)
        }
    }
}
