/*
 * Builds a TaxAccountRepository inside Kodein's singleton creation. Invoke fetches the untagged
 * TypedRealm through the binding's direct DI and hands it to the repository constructor.
 * TaxAccountRepositoryBinding supplies this object as its creator, so it runs when the singleton
 * is first needed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.account.TaxAccountRepository
import io.realm.kotlin.TypedRealm
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object TaxAccountRepositoryFactory : (NoArgBindingDI<Any>) -> TaxAccountRepository {
    // Uses the DI container of the binding to get the TypedRealm instance
    override fun invoke(bindingDI: NoArgBindingDI<Any>): TaxAccountRepository {
        // The full TypedRealm type comes from the superclass of TypedRealmTypeReference.
        val realmType = typeToken(TypedRealmTypeReference().superType) as JVMTypeToken<TypedRealm>
        // The null tag restricts lookup to the untagged TypedRealm binding; Kodein throws if there
        // is none.
        val realm: TypedRealm = bindingDI.directDI.Instance(GenericJVMTypeTokenDelegate(realmType, TypedRealm::class.java), null)
        return TaxAccountRepository(realm)
    }
}
