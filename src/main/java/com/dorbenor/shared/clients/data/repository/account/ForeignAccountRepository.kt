/*
 * Manages foreign accounts built from DTOs, along with the data linked to them. The base
 * repository stores the account fields first. addOrUpdate and makeRelationship then reopen the
 * stored object in a write, set its type attributes and save its attribute values through
 * AttributeRepository. For tax DTOs, makeRelationship also syncs the linked TaxAccount. Reads use
 * fetch or string queries that skip deleted rows, and each result gets its dynamic attributes
 * filled by AttributeRepository.
 */
package com.dorbenor.shared.clients.data.repository.account

import com.dorbenor.shared.clients.data.model.account.ForeignAccount
import com.dorbenor.shared.clients.data.model.account.TaxAccount
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.value
import com.dorbenor.shared.clients.repository.IBaseRepository
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.enums.ForeignAccountType
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class ForeignAccountRepository(realm: TypedRealm) : DTOEntityRepository<ForeignAccountDTO, ForeignAccount>(realm),
    IBaseRepository<ForeignAccount> {

    override val classType: KClass<ForeignAccount>
        get() = ForeignAccount::class

    override val dtoToNativeMapping: Map<String, String>
        get() = ForeignAccount.ATTRIBUTE_MAP

    override fun create(): ForeignAccount {
        return ForeignAccount()
    }

    override fun makeRelationship(dto: ForeignAccountDTO) {
        super.makeRelationship(dto)

        fetch(dto.id)?.let { foreignAccount ->
            realm.execute {
                // The sub-repositories are built on the write realm (this), so their saves join
                // the same write. If findLatest returns null, all of these changes are skipped.
                findLatest(foreignAccount)?.let {
                    it.typeAttributes = dto.typeAttributes
                    if (dto is TaxesAccountDTO) {
                        // The TaxAccount returned by sync becomes the account's link, replacing
                        // any earlier one.
                        it.taxAccount = TaxAccountRepository(this).sync(dto)
                    }
                    /**
                     * TODO -> Do we have to save doublettes?
                     */
                    AttributeRepository(this).saveAttributeValues(it)
                }
            }
        }
    }

    override fun fetch(fId: String): ForeignAccount? {
        return super.fetch(fId)?.let { it.populateDynamicAttributes() }
    }

    fun fetchByType(type: ForeignAccountType): List<ForeignAccount> {
        // The type value goes straight into the query text inside single quotes. For example,
        // TAXES gives accountTypeValue == '<its value>' AND deleted != true.
        val query = "${ForeignAccount::accountTypeValue.name} == '${type.value}' AND deleted != true"
        return realm.query(classType, query).find().populateDynamicAttributes()
    }

    fun fetchAllTaxAccounts(): List<ForeignAccount> {
        return fetchByType(ForeignAccountType.TAXES)
    }

    fun fetchTaxAccountsByType(serviceType: TaxService): List<ForeignAccount> {
        val query =
            "${ForeignAccount::accountTypeValue.name} == '${ForeignAccountType.TAXES.value}' AND ${ForeignAccount::taxAccount.name}.${TaxAccount::taxServiceValue.name} == '${serviceType.value}' AND deleted != true"
        return realm.query(classType, query).find().populateDynamicAttributes()
    }

    override fun delete(entity: ForeignAccount): Boolean {
        // The linked tax account is deleted first, so it isn't left behind once the account is
        // gone.
        entity.taxAccount?.let {
            TaxAccountRepository(realm).delete(it)
        }
        return super.delete(entity)
    }

    override fun addOrUpdate(dto: ForeignAccountDTO): ForeignAccount {
        return super.addOrUpdate(dto).let {
            realm.executeWithResult {
                // The object from the base save is looked up again inside this write so that it
                // can be changed. It must exist, or the !! throws.
                val account = findLatest(it)!!

                account.apply {
                    typeAttributes = dto.typeAttributes
                }.also { nativeAccount ->
                    AttributeRepository(this).saveAttributeValues(nativeAccount)
                }
            }!!
        }
    }

    /**
     * These are member extensions, so they need a repository instance in scope. Every
     * AttributeRepository they create uses that repository's realm.
     */
    fun List<ForeignAccount>.populateDynamicAttributes(): List<ForeignAccount> {
        val repo = AttributeRepository(realm)
        return this.map { account ->
            repo.populateDynamicAttributes(account)
        }
    }

    fun ForeignAccount.populateDynamicAttributes(): ForeignAccount {
        return AttributeRepository(realm).populateDynamicAttributes(this)
    }
}
