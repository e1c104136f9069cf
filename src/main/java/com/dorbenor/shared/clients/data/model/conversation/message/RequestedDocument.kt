/*
 * Realm row for one document requested in a RequestDocumentsMessage, converted to and from
 * RequestDocumentsMessageDTO.RequestedDocument. Tags are kept as one joined string, and the
 * document enhancement configuration is flattened into three columns. getUniqueId builds the key
 * from the parent message's id and the identifier, so requestDocumentsMessage should be set before
 * copyFrom runs on a new row.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.toSeparatedList
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.dorbenor.shared.domain.dtos.documents.ColorMode
import io.dorbenor.shared.domain.dtos.documents.DocumentEnhancementConfiguration
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * One document asked for by a RequestDocumentsMessage. Its key joins the message id and the
 * document's identifier (see [getUniqueId]), so the same identifier in two messages stays apart.
 */
class RequestedDocument : RealmObject, DTOEntity<RequestDocumentsMessageDTO.RequestedDocument> {
    /**
     * Unlike the other entities, there is no generated default; the key stays empty until copyFrom
     * builds it for a new row.
     */
    @PrimaryKey
    override var fId: String = ""
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var requestDocumentsMessage: RequestDocumentsMessage? = null
    var identifier: String? = null
    var name: String = ""
    var description: String? = null
    var type: String? = null
    var status: String? = null
    var tagsValue: String? = null
    var priority: Int = 0
    var allowMultipleResults: Boolean = false
    /**
     * Defaults to true, unlike allowMultipleResults.
     */
    var allowMultipleDocuments: Boolean = true
    var addWaterMark: Boolean = false
    var forbidImageEnhancement: Boolean = false
    /**
     * Name of a ColorMode. toDTO reads a null value as BOTH.
     */
    var allowedColorModeValue: String? = null

    override fun copyFrom(dto: RequestDocumentsMessageDTO.RequestedDocument, isNew: Boolean) {
        if (isNew) {
            // A new row needs the DTO's identifier, and a null one throws here. Without a parent,
            // the empty string is used as the message id.
            fId = getUniqueId(requestDocumentsMessage?.fId ?: "", dto.identifier!!)
        }
        deleted = false
        syncStatus = SyncStatus.UNCHANGED
        identifier = dto.identifier
        name = dto.name
        description = dto.description
        type = dto.type
        status = dto.status
        // The tag list is joined into one string; toDTO splits it back into a mutable list.
        tagsValue = dto.tags.combineToString()
        priority = dto.priority
        allowMultipleResults = dto.allowMultipleResults
        allowMultipleDocuments = dto.allowMultipleDocuments
        // The configuration is not stored as an object; its three fields are copied into separate
        // columns below.
        val configuration = dto.getDocumentEnhancementConfigurationOrDefault()
        addWaterMark = configuration.addWatermark
        forbidImageEnhancement = configuration.forbidImageEnhancement
        allowedColorModeValue = configuration.allowedColorMode.name
    }

    override fun toDTO(): RequestDocumentsMessageDTO.RequestedDocument =
        RequestDocumentsMessageDTO.RequestedDocument(
            identifier, name, description, type, status, tagsValue.toSeparatedList().toMutableList()
        ).also {
            it.priority = priority
            it.allowMultipleResults = allowMultipleResults
            it.allowMultipleDocuments = allowMultipleDocuments
            it.documentEnhancementConfiguration = DocumentEnhancementConfiguration().apply {
                addWatermark = addWaterMark
                forbidImageEnhancement = this@RequestedDocument.forbidImageEnhancement
                // Rebuilds the configuration from the three columns. A null mode gives BOTH, while
                // a stored name matching no ColorMode throws from valueOf.
                allowedColorMode = allowedColorModeValue?.let { mode -> ColorMode.valueOf(mode) } ?: ColorMode.BOTH
            }
        }

    companion object {
        /**
         * Joins the two ids with a bar. For example, message "m1" and identifier "inv" give the
         * key "m1|inv", so "inv" requested in another message gets a different key.
         */
        fun getUniqueId(requestDocumentsMessageId: String, requestedDocumentId: String) =
            "$requestDocumentsMessageId|$requestedDocumentId"
    }
}
