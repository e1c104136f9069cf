/*
 * Creates the SearchHistoryRepository instance for its Kodein singleton. Invoke resolves the
 * untagged TypedRealm through the binding's direct DI and passes it to the repository constructor.
 * SearchHistoryRepositoryBinding uses this object as the creator, so it runs only when that
 * binding first builds an instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.document.SearchHistoryRepository
import io.realm.kotlin.TypedRealm
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object SearchHistoryRepositoryFactory : (NoArgBindingDI<Any>) -> SearchHistoryRepository {
    // Uses the DI container of the binding to get the TypedRealm instance
    override fun invoke(bindingDI: NoArgBindingDI<Any>): SearchHistoryRepository {
        // TypedRealmTypeReference gives typeToken the full TypedRealm type through its superclass.
        val realmType = typeToken(TypedRealmTypeReference().superType) as JVMTypeToken<TypedRealm>
        // A null tag means only the untagged TypedRealm binding is used; a missing binding makes
        // Kodein throw here.
        val realm: TypedRealm = bindingDI.directDI.Instance(GenericJVMTypeTokenDelegate(realmType, TypedRealm::class.java), null)
        return SearchHistoryRepository(realm)
    }
}
