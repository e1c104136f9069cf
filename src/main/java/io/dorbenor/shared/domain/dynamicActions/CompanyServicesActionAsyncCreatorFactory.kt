/*
 * Creates a CompanyServicesActionAsyncCreator by resolving its three constructor dependencies from
 * the DI container: the application config provider, the company storage and the contact storage.
 * Each dependency is looked up untagged, with a null tag, through a token built from a TypeRef
 * class paired with its raw class. CompanyServicesActionAsyncCreatorBinding passes this object as
 * the creator of its singleton, so it runs when that binding needs an instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dynamicActions.creators.async.CompanyServicesActionAsyncCreator
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

@Suppress("UNCHECKED_CAST")
object CompanyServicesActionAsyncCreatorFactory : (NoArgBindingDI<out Any>) -> CompanyServicesActionAsyncCreator {
    override fun invoke(bindingDI: NoArgBindingDI<out Any>): CompanyServicesActionAsyncCreator {
        // The arguments are positional, so their order must match the constructor. Both storages
        // share the raw class StorageService, so only the generic token keeps the two lookups
        // apart: StorageService<CompanyApiDTO> versus StorageService<ContactApiDTO>.
        return CompanyServicesActionAsyncCreator(
            bindingDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(ApplicationConfigProviderTypeRef().superType) as JVMTypeToken<ApplicationConfigProvider>,
                    ApplicationConfigProvider::class.java
                ), null
            ),
            bindingDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(CompanyStorageTypeRef().superType) as JVMTypeToken<StorageService<CompanyApiDTO>>,
                    StorageService::class.java as Class<StorageService<CompanyApiDTO>>
                ), null
            ),
            bindingDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(CompanyContactStorageTypeRef().superType) as JVMTypeToken<StorageService<ContactApiDTO>>,
                    StorageService::class.java as Class<StorageService<ContactApiDTO>>
                ), null
            ),
        )
    }
}
