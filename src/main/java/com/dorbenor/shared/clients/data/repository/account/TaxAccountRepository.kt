/*
 * Ties the foreign account type repository to TaxAccount and TaxesAccountDTO. create gives empty
 * TaxAccount objects, which sync and addOrUpdate then fill from the DTO.
 */
package com.dorbenor.shared.clients.data.repository.account

import com.dorbenor.shared.clients.data.model.account.TaxAccount
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class TaxAccountRepository(
    realm: TypedRealm
) : ForeignAccountTypeRepository<TaxesAccountDTO, TaxAccount>(realm) {

    override val classType: KClass<TaxAccount>
        get() = TaxAccount::class

    override fun create(): TaxAccount {
        return TaxAccount()
    }
}
