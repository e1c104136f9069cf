/*
 * Realm payload of a document message, converted to and from DocumentMessageDTO. The unshared
 * identifiers are kept as one joined string. The dynamic attributes exist in two forms: the
 * unpersisted attributes object, exposed as dynamicAttributes, and the stored entityAttributes
 * rows, exposed as dynamicAttributePOJOs. copyFrom replaces attributes only when the DTO brings
 * some, and toDTO hands back the current object.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.toSeparatedSet
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Payload of a document message: the document shared (or removed) in the conversation, the task
 * it answers and its dynamic attributes.
 */
open class DocumentMessage : RealmObject, Message<DocumentMessageDTO>, WithDynamicAttributes {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    /**
     * Empty until copyFrom sets it from the DTO.
     */
    var documentId: String = ""
    var remove: Boolean = false
    var documentType: String? = null
    var identifier: String? = null
    var subIdentifier: String? = null
    var status: String? = null
    var dontShare: Boolean = false
    /**
     * Stored form of unsharedIdentifiers; only that property's setter writes it.
     */
    var unsharedIdentifiersValue: String? = null
    var shareIndex: Int? = null
    var shareTotal: Int? = null
    var entityAttributes: RealmList<EntityAttribute> = realmListOf()

    // Not stored; read from entityAttributes by the repository.
    @Ignore
    var attributes: BaseComposedAttribute = BaseComposedAttribute()

    /**
     * Null stays null in both directions. A set is joined into one string by combineToString and
     * split back by toSeparatedSet.
     */
    var unsharedIdentifiers: Set<String>?
        get() = unsharedIdentifiersValue?.toSeparatedSet()
        set(value) {
            unsharedIdentifiersValue = value?.combineToString()
        }

    override val dynamicAttributes: ComposedAttribute
        get() = attributes

    /**
     * Setting replaces the whole list: it is cleared, then every given row is added.
     */
    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = entityAttributes
        set(value) {
            entityAttributes.clear()
            entityAttributes.addAll(value)
        }

    /**
     * Always null for document messages.
     */
    @Ignore
    override val keyOfCurrentSchema: String? = null

    override fun copyFrom(dto: DocumentMessageDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        // deleted is forced to false and the status to UNCHANGED whatever the earlier local state
        // was.
        deleted = false
        syncStatus = SyncStatus.UNCHANGED
        documentId = dto.documentId
        remove = dto.remove
        documentType = dto.documentType
        identifier = dto.identifier
        subIdentifier = dto.subIdentifier
        status = dto.status
        dontShare = dto.dontShare
        // Goes through the setter, so the DTO's set is joined into unsharedIdentifiersValue here.
        unsharedIdentifiers = dto.unsharedIdentifiers
        shareIndex = dto.shareIndex
        shareTotal = dto.shareTotal
        // A DTO without attributes leaves the current object in place, for example one already
        // read from entityAttributes.
        dto.attributes?.let { attributes = it }
    }

    override fun toDTO(): DocumentMessageDTO = DocumentMessageDTO(
        documentId = documentId,
        remove = remove,
        documentType = documentType,
        identifier = identifier,
        subIdentifier = subIdentifier,
        status = status,
        dontShare = dontShare,
        unsharedIdentifiers = unsharedIdentifiers,
        shareIndex = shareIndex,
        shareTotal = shareTotal,
    ).apply {
        id = fId
        // The this@DocumentMessage label is needed because inside apply a bare attributes would
        // name the DTO's own property.
        attributes = this@DocumentMessage.attributes
    }
}
