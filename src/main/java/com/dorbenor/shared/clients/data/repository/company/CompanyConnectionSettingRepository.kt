/*
 * Stores and reads CompanyConnectionSetting entities built from DTOs, adding dynamic attribute
 * values through AttributeRepository. Each read path (fetch by id, first match by companyId, and
 * the single-result query) passes the entity it finds to populateDynamicAttributes before the
 * caller gets it. makeRelationship runs the base step first, then reads the stored item back,
 * copies the DTO's attributes onto it and saves their values inside a realm execute block.
 */
package com.dorbenor.shared.clients.data.repository.company

import com.dorbenor.shared.clients.data.model.company.CompanyConnectionSetting
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.findFirst
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmSingleQuery
import kotlin.reflect.KClass

class CompanyConnectionSettingRepository(
    realm: TypedRealm
) : DTOEntityRepository<CompanyConnectionSettingDTO, CompanyConnectionSetting>(realm = realm) {
    override fun create(): CompanyConnectionSetting {
        return CompanyConnectionSetting()
    }

    override val classType: KClass<CompanyConnectionSetting>
        get() = CompanyConnectionSetting::class

    override fun fetch(fId: String): CompanyConnectionSetting? {
        val item = super.fetch(fId)
        if (item != null) {
            return populateDynamicAttributes(item)
        }
        return null
    }

    override fun makeRelationship(dto: CompanyConnectionSettingDTO) {
        super.makeRelationship(dto)
        // Assumes the base step left an item with dto.id; if none exists, the !! throws a
        // NullPointerException.
        val newItem = fetch(dto.id)!!
        newItem.attributes = dto.attributes
        realm.execute {
            // The AttributeRepository here is built on the execute block's receiver, not on the
            // repository's own realm field.
            AttributeRepository(this).saveAttributeValues(newItem)
        }
    }

    fun fetchForCompany(companyId: String): CompanyConnectionSetting? {
        // Returns null when no setting has this companyId; only a found entity is populated.
        return realm.query(CompanyConnectionSetting::class, "companyId == $0", companyId).findFirst()?.also {
            populateDynamicAttributes(it)
        }
    }

    fun fetchObservableForCompany(companyId: String): RealmSingleQuery<CompanyConnectionSetting> {
        // Only the object found by this one find() call is populated; the query is returned as
        // built.
        return realm.query(CompanyConnectionSetting::class, "companyId == $0", companyId).first().also {
            it.find()?.let { setting ->
                populateDynamicAttributes(setting)
            }
        }
    }

    fun populateDynamicAttributes(
        entity: CompanyConnectionSetting
    ): CompanyConnectionSetting {
        return AttributeRepository(realm).populateDynamicAttributes(entity)
    }

    override val dtoToNativeMapping: Map<String, String> get() {
        return CompanyConnectionSetting.ATTRIBUTE_MAP
    }
}
