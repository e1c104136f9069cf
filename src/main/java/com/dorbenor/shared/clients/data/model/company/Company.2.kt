package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class Company() : RealmObject, DTOEntity<CompanyApiDTO>, WithDynamicAttributes, SearchSuggestion {
    @PrimaryKey
    override var localId = ""

    override var serverId: String? = null

    @Index
    override var modified: RealmInstant? = null

    override fun sortDate(): RealmInstant {
        // A null modified falls back to the current instant, so such companies sort as newest, and
        // the value differs on every call.
        return modified ?: RealmInstant.now()
    }

    /**
     * Company domain
     */
    var companyName = ""

    var connected: Boolean = false

    override var needsPush: Boolean = false

    /**
     * Has no backing field; only the raw string in syncStatusValue is stored.
     */
    override  var syncStatus: SyncStatus
        get() {

            return SyncStatus.of(syncStatusValue)
        }
        set(value) {
            syncStatusValue = value.rawValue
        }

    override var syncStatusValue: String? = null

    var documentCounter: Int = 0

    /**
     * Marked to be uploaded
     */
    var pushToApi: Boolean = false

    var version: Long = 0

    override var dynamicAttributeList: RealmList<DynamicAttribute>? = null

    override fun documentTypeBaryCenters(): List<BaryCenter> {
        return listOf()
    }

    fun isConnected() = connected

    fun createOrUpdateFromApiDto(apiDto: CompanyApiDTO): Company {
        return DTOEntity.genericCreateOrUpdateFromApiDto(apiDto)
    }

    fun updateFromApiDto(apiDto: CompanyApiDTO?) {
        // A null DTO leaves every field unchanged, including the shared ones.
        if (apiDto == null) {
            return
        }
        super.updateFromApiDto(apiDto)
        // Missing API values reset the local fields to "" and false instead of keeping their old
        // values.
        companyName = apiDto.companyName ?: ""
        connected = apiDto.connected ?: false
    }

    companion object : SugarRealmObjectCompanion<Company, CompanyApiDTO>

}
