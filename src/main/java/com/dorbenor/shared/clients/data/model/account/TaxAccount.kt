/*
 * Persists a tax account in Realm and converts it to and from TaxesAccountDTO. The service enum
 * and the category list are stored as strings, and the typed taxService and categories properties
 * convert them on every access. copyFrom loads a DTO and marks the row unchanged for sync, while
 * toDTO rebuilds a DTO from the stored fields.
 */
package com.dorbenor.shared.clients.data.model.account

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toDate
import com.dorbenor.shared.clients.extensions.toRealmInstant
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

public open class TaxAccount : RealmObject, ForeignAccountEntityType<TaxesAccountDTO> {
    @PrimaryKey
    override var fId: kotlin.String = MyObjectId.get().toString()

    override var deleted: kotlin.Boolean = false

    override var syncStatusValue: kotlin.String? = null

    override var modified: RealmInstant? = null

    // Name of the TaxService enum constant
    public var taxServiceValue: kotlin.String? = null

    // JSON-encoded list of export categories
    public var categoriesValue: kotlin.String? = null

    public var includeDocsAfter: RealmInstant? = null

    public var taxService: TaxService
        get() {
            // A null or unknown name becomes null and then fails the non-null assertion, so
            // reading the property throws.
            return this.taxServiceValue?.let { x ->
                try {
                    TaxService.valueOf(x)
                } catch (e: kotlin.Exception) {
                    null
                }
            }!!
        }
        set(`value`) {
            this.taxServiceValue = `value`.getValue()
        }

    /**
     * Each read decodes a new list, so edits to it are kept only once the list is assigned back.
     */
    public var categories: List<TaxesExportCategory>
        get() {
            return if (this.categoriesValue != null) {
                ObjectMapper.jsonConfig.decodeFromString<List<TaxesExportCategory>>(this.categoriesValue!!)
            } else {
                // Null reads as an empty list, but assigning an empty list stores JSON text, not
                // null.
                emptyList()
            }
        }
        set(`value`) {
            this.categoriesValue = ObjectMapper.jsonConfig.encodeToString<List<TaxesExportCategory>>(`value`)
        }

    override public fun toDTO(): TaxesAccountDTO {
        // Categories are copied into a mutable list, and the id and the converted date are set
        // after construction.
        return TaxesAccountDTO(taxService, categories.toMutableList()).also { x -> x.id = fId }.also { dto -> dto.includeDocumentsAfter = includeDocsAfter?.toDate() }
    }

    override public fun copyFrom(dto: TaxesAccountDTO, isNew: kotlin.Boolean) {
        // The primary key is taken from the DTO only for new entities; the other fields are
        // overwritten on every call.
        if (isNew) run {
            this.fId = dto.id
        }
        this.deleted = dto.deleted
        this.syncStatusValue = SyncStatus.UNCHANGED.getValue()
        this.taxService = dto.taxService
        this.categories = dto.categories
        this.includeDocsAfter = dto.includeDocumentsAfter?.toRealmInstant()
    }
}
