package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxInfo
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.toDate
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.toSLDate
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.extensions.toSeparatedSet
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.RevisionInformation
import io.dorbenor.shared.domain.dtos.document.ShareInformation
import io.dorbenor.shared.domain.dtos.document.UploadAttribute
import io.dorbenor.shared.enums.AutoProcessingStatus
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.FileType
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.realmSetOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmSet
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Date
import kotlinx.serialization.encodeToString

/**
 * Realm copy of a DocumentApiDTO. Enums, sets and maps are stored in the *Value string columns
 * and read through typed properties; dates are stored as RealmInstant (*Value) and read as Date.
 * The relations (type, sender, receiver, pages, tags, reminders, shared spaces, owner, box) are
 * set by the DocumentRepository when it stores a DTO; the dynamic attributes live in
 * entityAttributes and are read into [attributes] by the AttributeRepository.
 */
open class Document : RealmObject, DTOEntity<DocumentApiDTO>, WithDynamicAttributes, IObject {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    @Index
    override var deleted: Boolean = false

    @Index
    override var syncStatusValue: String? = null

    /**
     * last modification date on server (or the local one while not uploaded)
     */
    override var modified: RealmInstant? = null

    var title: String = ""
    var note: String? = null
    var read: Boolean = false
    var shared: Boolean = false
    var secured: Boolean = false
    var preventAutoTitle: Boolean = false
    var thumbnailPath: String? = null
    var sourceName: String = ""
    var originalFileTypeValue: String? = null

    var statusValue: String? = null
    var uploadStatusValue: String = UploadStatus.DOCUMENT_STATUS_UPLOAD_DONE.name
    var autoProcessingStatusValue: String? = null
    var forbiddenActionsValue: String? = null
    var unRecognizedAttrsValue: String? = null
    var uploadMetaDataValue: String? = null

    /**
     * Error code of the last failed upload; null when the upload did not fail.
     */
    var uploadError: Int? = null
    var retryCount: Int = 0

    var createdDateValue: RealmInstant = RealmInstant.now()
    var uploadDateValue: RealmInstant = RealmInstant.now()
    var issueDateValue: RealmInstant? = null

    /**
     * Revision lock: years, start and end of the lock; all null when the document is not locked.
     */
    var lockDuration: Int? = null
    var lockSince: RealmInstant? = null
    var lockedUntil: RealmInstant? = null

    var documentType: DocumentType? = null
    var sender: Contact? = null
    var receiver: Contact? = null

    /**
     * The participant owning a document shared with the user; null for the user's own documents.
     */
    var owner: Participant? = null
    var dorbenorBoxInfo: BoxInfo? = null
    var metaConversationInformation: MetaConversationInformation? = null

    var pages: RealmList<Page> = realmListOf()
    var tags: RealmList<Tag> = realmListOf()
    var reminders: RealmList<Reminder> = realmListOf()
    var sharedSpaces: RealmSet<Conversation> = realmSetOf()
    var entityAttributes: RealmList<EntityAttribute> = realmListOf()

    // Not stored; filled from the DTO or from entityAttributes by the AttributeRepository.
    @Ignore
    var attributes: BaseComposedAttribute? = null
        get() {
            if (field == null) {
                field = BaseComposedAttribute()
            }
            return field
        }

    override val dynamicAttributes: ComposedAttribute
        get() = attributes!!

    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = entityAttributes
        set(value) {
            entityAttributes.clear()
            entityAttributes.addAll(value)
        }

    /**
     * The schema of a document is the one of its type.
     */
    override val keyOfCurrentSchema: String?
        get() = documentType?.documentTypeScheme

    var status: PublicDocumentStatus?
        get() = statusValue?.let {
            try {
                PublicDocumentStatus.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            statusValue = value.value
        }

    var uploadState: UploadStatus
        get() = try {
            UploadStatus.valueOf(uploadStatusValue)
        } catch (e: Exception) {
            UploadStatus.UNKNOWN
        }
        set(value) {
            uploadStatusValue = value.name
        }

    var autoProcessingStatus: AutoProcessingStatus?
        get() = autoProcessingStatusValue?.let {
            try {
                AutoProcessingStatus.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            autoProcessingStatusValue = value.value
        }

    var originalFileType: FileType?
        get() = originalFileTypeValue?.let {
            try {
                FileType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            originalFileTypeValue = value?.name
        }

    /**
     * Unknown action names are skipped.
     */
    var forbiddenActions: Set<DocumentAction>
        get() = forbiddenActionsValue.toSeparatedList().mapNotNull {
            try {
                DocumentAction.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }.toSet()
        set(value) {
            forbiddenActionsValue = value.map { it.name }.combineToString()
        }

    /**
     * Keys of the attributes the analysis did not recognize (see AnalysisImprovementAttributes).
     */
    var unrecognizedAttributes: Set<String>
        get() = unRecognizedAttrsValue.toSeparatedSet()
        set(value) {
            unRecognizedAttrsValue = value.combineToString()
        }

    /**
     * Stored as a JSON object; null when nothing was stored.
     */
    var uploadMetaData: Map<String, String>?
        get() = uploadMetaDataValue?.let { ObjectMapper.fromJson<Map<String, String>>(it) }
        set(value) {
            uploadMetaDataValue = value?.let { ObjectMapper.jsonConfig.encodeToString(it) }
        }

    var createdDate: Date
        get() = createdDateValue.toSLDate()
        set(value) {
            createdDateValue = value.toRealmInstant()
        }

    var uploadDate: Date
        get() = uploadDateValue.toSLDate()
        set(value) {
            uploadDateValue = value.toRealmInstant()
        }

    var issueDate: Date?
        get() = issueDateValue?.toSLDate()
        set(value) {
            issueDateValue = value?.toRealmInstant()
        }

    val modifiedDate: Date?
        get() = modified?.toSLDate()

    /**
     * Id of the box the document is filed in; null when it is in none.
     */
    val boxId: String?
        get() = dorbenorBoxInfo?.box?.fId

    override fun copyFrom(dto: DocumentApiDTO, isNew: Boolean) {
        // The primary key can't change once the object is managed, so only a new document takes
        // the DTO's id.
        if (isNew) {
            fId = dto.id
        }
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        // Values just copied from the server count as in sync.
        syncStatus = SyncStatus.UNCHANGED
        title = dto.title
        note = dto.note
        read = dto.read
        preventAutoTitle = dto.preventAutoTitle
        secured = dto.secured ?: false
        status = dto.status
        // An upload of this device that the server has analysed: its changes sync from now on.
        if (uploadState == UploadStatus.DOCUMENT_STATUS_ANALYSIS_PENDING && (status == PublicDocumentStatus.DONE || status == PublicDocumentStatus.CLASSIFIED))
            uploadState = UploadStatus.DOCUMENT_STATUS_UPLOAD_DONE
        autoProcessingStatus = dto.autoProcessingStatus
        issueDateValue = dto.issueDate?.toRealmInstant()
        dto.created?.let { createdDateValue = it.toRealmInstant() }
        uploadDateValue = dto.uploadAttribute.uploadDate.toRealmInstant()
        sourceName = dto.uploadAttribute.sourceName ?: ""
        originalFileType = dto.uploadAttribute.originalFileType
        uploadMetaData = dto.uploadAttribute.uploadMetaData
        forbiddenActions = dto.forbiddenActions
        shared = dto.shareInformation?.shareIds?.isNotEmpty() == true
        lockDuration = dto.revisionInformation?.lockDurationInYears
        lockSince = dto.revisionInformation?.lockedSince?.toRealmInstant()
        lockedUntil = dto.revisionInformation?.lockedUntil?.toRealmInstant()
        attributes = dto.attributes
    }

    override fun toDTO(): DocumentApiDTO {
        val revision = lockDuration?.let { years ->
            RevisionInformation(
                years,
                lockSince?.toDateTime() ?: createdDateValue.toDateTime(),
                lockedUntil?.toDateTime() ?: (lockSince ?: createdDateValue).toDateTime()
            )
        }
        val dto = DocumentApiDTO(
            pages = pages.map { it.toDTO() }.toMutableList(),
            uploadAttribute = UploadAttribute(
                originalFileType = originalFileType,
                uploadDate = uploadDateValue.toDateTime(),
                sourceName = sourceName.ifEmpty { null },
                uploadMetaData = uploadMetaData ?: emptyMap(),
            ),
            attributes = attributes ?: BaseComposedAttribute(),
            sharedSpaceIds = sharedSpaces.map { it.fId }.toSet(),
            owner = owner?.toDTO(),
            shareInformation = if (shared) ShareInformation() else null,
            forbiddenActions = forbiddenActions,
            revisionInformation = revision,
            status = status,
        )
        dto.id = fId
        dto.deleted = deleted
        dto.modified = modified?.toDateTime()
        dto.created = createdDateValue.toDateTime()
        dto.tagIds = tags.map { it.fId }
        dto.reminderIds = reminders.map { it.fId }
        dto.senderId = sender?.fId
        dto.receiverId = receiver?.fId
        documentType?.let { dto.documentTypeId = it.fId }
        dto.title = title
        dto.note = note
        dto.read = read
        dto.preventAutoTitle = preventAutoTitle
        dto.issueDate = issueDateValue?.toDate()
        dto.dorbenorBoxId = dorbenorBoxInfo?.box?.fId
        return dto
    }

    companion object {
        /**
         * Maps DTO attribute paths to the fields of this entity, for queries built from DTO
         * criteria.
         */
        val ATTRIBUTE_MAP: Map<String, String> = mapOf(
            "id" to "fId",
            "title" to "title",
            "note" to "note",
            "read" to "read",
            "status" to "statusValue",
            "documentTypeId" to "documentType.fId",
            "senderId" to "sender.fId",
            "receiverId" to "receiver.fId",
            "tagIds" to "tags.fId",
            "reminderIds" to "reminders.fId",
            "sharedSpaceIds" to "sharedSpaces.fId",
            "issueDate" to "issueDateValue",
            "created" to "createdDateValue",
            "uploadAttribute.uploadDate" to "uploadDateValue",
            "dorbenorBoxId" to "dorbenorBoxInfo.box.fId",
        )
    }
}
