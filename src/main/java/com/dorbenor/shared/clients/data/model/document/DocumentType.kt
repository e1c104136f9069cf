/*
 * Stores a document type as a Realm record that also acts as a search suggestion, titled by its
 * localized name. copyFrom fills the record from a server DTO, marks it SyncStatus.UNCHANGED and
 * stamps modified with the local current time. toDTO builds a fresh DTO from the stored fields.
 * The DTO id replaces the generated primary key only when isNew is true.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class DocumentType : RealmObject, DTOEntity<DocumentTypeApiDTO>, IObject, SearchSuggestion {

    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var modified: RealmInstant? = null
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null

    var localizedName: String? = null
    var documentTypeScheme: String? = null
    override val title: String?
        get() = localizedName
    override val searchType: SearchSuggestionType
        get() = SearchSuggestionType.DOCUMENT_TYPE
    var documentCounter: Int = 0

    override fun copyFrom(dto: DocumentTypeApiDTO, isNew: Boolean) {
        this.deleted = dto.deleted
        // Modified comes from the local clock rather than the DTO, so a later toDTO reports when
        // this copy happened.
        this.modified = RealmInstant.now()
        this.syncStatus = SyncStatus.UNCHANGED
        if (isNew) {
            // Existing records keep their primary key, so only new ones adopt the server id.
            this.fId = dto.id
        }
        this.documentTypeScheme = dto.documentTypeScheme
        this.localizedName = dto.i18NName
        // The DTO counter is nullable, and the assertion throws on null after the earlier fields
        // are already assigned.
        this.documentCounter = dto.documentCounter!!
    }

    override fun toDTO(): DocumentTypeApiDTO {
        return DocumentTypeApiDTO().also {
            it.deleted = this.deleted
            // A null modified time gives a null DTO date.
            it.modified = this.modified?.toDateTime()
            it.id = this.fId
            it.documentTypeScheme = this.documentTypeScheme
            it.i18NName = this.localizedName
            it.documentCounter = this.documentCounter
        }
    }
}
