/*
 * Merges a DocumentApiDTO into a Document inside a realm write and returns the resulting document.
 * It resolves the live copy and copies the DTO's fields. It then links the document type, sender
 * and receiver contacts, box info, pages and attributes through repositories built on the same
 * MutableRealm, so every change lands in one write.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.BoxInfoRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

/**
 * add new or update an existing document
 * @param document for existing document -> live realm object
 * @param dto added new or update document
 */

class AddOrUpdateTransaction (
    private val document: Document,
    private val dto : DocumentApiDTO,
    private val documentRepository: DocumentRepository
) : (MutableRealm) -> Document {
    override operator fun invoke(realm: MutableRealm) : Document {
        // A managed document is replaced by its latest version in this realm, and the !! throws if
        // it no longer exists there; an unmanaged one is edited as is.
        var updatedDocument = (
                if(document.isManaged())
                    realm.findLatest(document)
                else document
                )!!


        updatedDocument.copyFrom(dto, false)
        val contactRepository = ContactRepository(realm)
        val schemaRepository = DocumentTypeRepository(realm)

        // schema exists
        val schema = schemaRepository.fetch(dto.documentTypeId)
        if (schema != null)
            updatedDocument.documentType = realm.findLatest(schema)!!

        // A missing schema is only logged, together with the count of all schemas, and the merge
        // goes on; a type set earlier is kept.
        if (updatedDocument.documentType == null)
            log(IllegalStateException("DocumentRepository.addOrUpdate() - Total schemas: ${schemaRepository.fetchAll().size}. No schema found for id: ${dto.documentTypeId}"))

        // sender
        if (dto.senderId != null) {
            val contact = ContactApiDTO(id = "")
            contact.id = dto.senderId!!
            // The contact is looked up before addOrUpdate, so the check below sees its state from
            // before this call; an absent or deleted contact ends up flagged deleted with
            // UNCHANGED sync status.
            val existing = contactRepository.fetch(contact.id)
            updatedDocument.sender = contactRepository.addOrUpdate(contact)
            if (existing == null || existing.deleted) {
                updatedDocument.sender!!.deleted = true
                updatedDocument.sender!!.syncStatus = SyncStatus.UNCHANGED
            }
            // If both ids are equal, this clears the old receiver. The receiver block then sets
            // that contact as receiver and, when its fId matches, clears sender, so the receiver
            // role wins.
            if ( dto.senderId == updatedDocument.receiver?.fId ) updatedDocument.receiver = null
        } else {
            updatedDocument.sender = null
        }

        // receiver
        if (dto.receiverId != null) {
            val contact = ContactApiDTO(id = "")
            contact.id = dto.receiverId!!
            val existing = contactRepository.fetch(contact.id)
            updatedDocument.receiver = contactRepository.addOrUpdate(contact)
            if (existing == null || existing.deleted) {
                updatedDocument.receiver!!.deleted = true
                updatedDocument.receiver!!.syncStatus = SyncStatus.UNCHANGED
            }
            if ( dto.receiverId == updatedDocument.sender?.fId ) updatedDocument.sender = null
        } else {
            updatedDocument.receiver = null
        }

        // If no box with this id is stored, dorbenorBoxInfo is left as it was.
        dto.documentInformation?.dorbenorBoxId?.let {
            val fileeebox = DorbenorBoxRepository(realm).fetch(it)
            fileeebox?.let {
                updatedDocument.dorbenorBoxInfo = BoxInfoRepository(realm).add(updatedDocument, it)
            }
        }

        // pages
        val pageIds = dto.pageIds
        // The pages list is emptied before syncRelationIds and the per-page addOrUpdate calls;
        // each call receives a page DTO with its list position, 0 for the first.
        updatedDocument.pages.clear()
        documentRepository.syncRelationIds(Page::class, Document::class, dto.id, pageIds.toTypedArray(), realm)
        val pageRepository = PageRepository(realm)
        dto.pages.forEachIndexed { index, pageDto ->
            pageRepository.addOrUpdate(pageDto, index)
        }

        // additional attributes
        updatedDocument.attributes = dto.attributes
        AttributeRepository(realm).saveAttributeValues(updatedDocument)

        return updatedDocument
    }
}
