/*
 * Realm-stored record of a document type schema with a key, a JSON definition and its attributes,
 * plus the deleted, modified, sync-status and fId fields required by DTOEntity. Conversion to and
 * from DocumentTypeSchemeDTO carries only the id.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.attributes.Attribute
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

open class Schema() : RealmObject, DTOEntity<DocumentTypeSchemeDTO> {
    companion object {
        /**
         * Must equal the name of the key property, and the next constant must equal
         * definitionJson, for string-based lookups to match.
         */
        const val SCHEMA_KEY_FIELD_NAME = "key"
        const val SCHEMA_JSON_FIELD_NAME = "definitionJson"
    }

    var key: String? = null
    var definitionJson: String? = null
    override var deleted = false
    var composingAttributes: RealmList<Attribute> = realmListOf()

    override var modified: RealmInstant? = null
    override var syncStatusValue: String? = null
    /**
     * A fresh generated id by default, which the full constructor replaces with the key.
     */
    override var fId: String = MyObjectId.get().toString()

    constructor(key: String, definitionJson: String, deleted: Boolean): this() {
        this.deleted = deleted
        this.modified = RealmInstant.now()
        this.syncStatus = SyncStatus.UNCHANGED
        // The id mirrors the key, so a schema built here is identified by its key.
        this.fId = key
        this.key = key
        this.definitionJson = definitionJson
    }

    /**
     * Only a new record takes dto.id as its fId; nothing else is copied.
     */
    override fun copyFrom(dto: DocumentTypeSchemeDTO, isNew: Boolean) {
        if (isNew) fId = dto.id
    }

    override fun toDTO(): DocumentTypeSchemeDTO = DocumentTypeSchemeDTO(fId)
}
