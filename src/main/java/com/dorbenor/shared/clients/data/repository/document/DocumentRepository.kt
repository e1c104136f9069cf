/*
 * Reads and writes Document records in a Realm database, extending DTOEntityRepository and
 * overriding its fetch, delete, addOrUpdate, persist and relation hooks. Reads build Realm query
 * strings, usually excluding soft-deleted rows with deleted != true, and several pass their
 * results through AttributeRepository to populate dynamic attributes before returning a plain
 * list. Most writes wrap a named transaction object in execute or executeWithResult, while
 * makeRelationship, setPages and delete(fId) open realm.execute blocks themselves and use
 * findLatest to reach the writable copy. Filtering runs in two stages: queryable filters are
 * folded into one Realm query, then expiry, voucher and deep document-type filters run in memory
 * on populated documents. The optional document listener hears about removals and sees incoming
 * DTOs before their relations are written.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.constants.APIErrorCode
import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.AnalysisImprovementAttributes
import com.dorbenor.shared.clients.data.model.enums.BoxDocumentStatus
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.conversation.ParticipantRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.BoxInfoRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.data.storage.DocumentStorageListener
import com.dorbenor.shared.clients.data.storage.ReminderStorageListener
import com.dorbenor.shared.clients.extensions.*
import com.dorbenor.shared.clients.helpers.PageUpdateHelper
import com.dorbenor.shared.clients.helpers.ReminderNotificationHelper
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.repository.IBaseRepository
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccountSchema
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.rules.toNoMatchingCategoryCriterion
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.storage.query.QueryCriterion
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.realmSetOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmObject
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * Database access to fetch/insert/update/delete documents
 */
class DocumentRepository(
        realm: TypedRealm,
        @JvmField val docListener: DocumentStorageListener? = PageUpdateHelper,
        @JvmField val reminderStorageListener: ReminderStorageListener? = ReminderNotificationHelper
) : DTOEntityRepository<DocumentApiDTO, Document>(realm), IBaseRepository<Document> {

    /**
     * Returns documents whose fId is in ids, ordered by the field from getSortKey; deleted
     * documents are not excluded here, and ids with no matching document are simply absent from
     * the result.
     */
    fun fetch(ids: List<String>, sortCriteria: SortCriteria): RealmResults<Document> {
        val sortKey = getSortKey(sortCriteria)
        return realm.query(classType)
            .IN("fId", ids.toTypedArray().toList())
            .sort(sortKey, sortCriteria.getSortOrder())
            .find()
    }

    /**
     * Complement of getUnprocessedDocuments for the given ids: keeps non-deleted documents whose
     * status is set and is none of NEW, LOCAL or UPLOADING, so a document with a null status never
     * counts as processed.
     */
    fun getProcessedDocumentsByIds(docIds: List<String>): RealmResults<Document> =
            realm.query(classType)
                .IN("fId", docIds.toTypedArray().toList())
                .query(
                    "deleted != true AND (statusValue != null " +
                        "AND statusValue != '${PublicDocumentStatus.NEW.value}' " +
                        "AND statusValue != '${PublicDocumentStatus.LOCAL.value}' " +
                        "AND statusValue != '${PublicDocumentStatus.UPLOADING.value}')"
                ).find()

    /**
     * Entity class used by every realm.query(classType, ...) call in this repository.
     */
    override val classType: KClass<Document>
        get() = Document::class

    /**
     * Passed to matchesCriteria together with rule conditions in the filter methods, mapping DTO
     * attribute names to Document field names.
     */
    override val dtoToNativeMapping: Map<String, String>
        get() = Document.ATTRIBUTE_MAP

    /**
     * Documents to push to the server: sync status CHANGED, minus those whose upload status is
     * still upload-pending or analysis-pending. Each result gets its dynamic attributes populated,
     * so the return value is a plain List and no longer updates with the realm.
     */
    override val modifiedEntities: List<Document> get() {
        // If the status is not ready for upload should not sync it to the server.
        val query = "syncStatusValue LIKE '${SyncStatus.CHANGED.value}' AND " +
                "uploadStatusValue != '${UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING.value}' AND " +
                "uploadStatusValue != '${UploadStatus.DOCUMENT_STATUS_ANALYSIS_PENDING.value}'"
        val resultSet = realm.query(classType,query).find()
        return populateDynamicAttributes(resultSet)
    }

    /**
     * Builds an unmanaged document with its to-many collections set to empty, so callers such as
     * createLocalDocument can fill fields and lists before the object is written.
     */
    override fun create(): Document = Document().apply {
        pages = realmListOf()
        reminders = realmListOf()
        entityAttributes = realmListOf()
        sharedSpaces = realmSetOf()
    }

    /**
     * After the generic DTO write, records which analysis attributes the document is missing.
     * identifyUnrecognizedAttributes returns nothing once the document already has such a list, so
     * syncing the same DTO again does not rewrite it.
     */
    override fun addOrUpdate(dto: DocumentApiDTO): Document {
        val document = super.addOrUpdate(dto)
        val unrecognizedAttributes = identifyUnrecognizedAttributes(document)
        if (unrecognizedAttributes.isNotEmpty()) {
            updateUnrecognizedAttrs(document, unrecognizedAttributes.toSet())
        }
        return document
    }

    /**
     * Every persisted document is flagged as modified right after the superclass has stored it.
     */
    override fun onPersist(entity: Document) {
        super.onPersist(entity)
        markModified(realm,entity)
    }

    /**
     * Returns null without querying when the realm is no longer valid; a found document comes back
     * with its dynamic attributes populated.
     */
    override fun fetch(fId: String): Document? {
        if (!isRealmValid()) {
            return null
        }
        return super.fetch(fId)?.let { populateDynamicAttributes(it) }
    }

    /**
     * Populates dynamic attributes once on the object the query finds right now, then returns the
     * query itself; objects that later finds or observers of the query obtain are not populated by
     * this method.
     */
    override fun fetchObservable(fId: String): RealmSingleQuery<Document> {
        val query = super.fetchObservable(fId)
        query.find()?.let { populateDynamicAttributes(it) }
        return query
    }

    /**
     * Non-deleted documents that carry any upload error, newest created first.
     */
    fun getFailedUploads(): RealmResults<Document> =
            realm.query(
                    classType,
                    "deleted != true AND uploadError != null"
            ).sort("createdDateValue", Sort.DESCENDING).find()

    /**
     * The lookup runs as a GetPendingDocumentById transaction that receives this repository, and
     * its result is returned as is.
     */
    fun getPendingDocumentById(id: String) =
            executeWithResult(realm, GetPendingDocumentById(id, this))

    /**
     * Documents still waiting for upload that either have no upload error or failed with one of
     * three temporary error codes and are below the retry limit. The !! after the block asserts
     * executeWithResults produced a result.
     */
    fun getPendingDocuments(): RealmResults<Document> =
            executeWithResults(realm) {
                val temporaryErrorCodeIds = arrayOf(
                        APIErrorCode.GeneralException.code,
                        APIErrorCode.GeneralUploadFailure.code,
                        APIErrorCode.CorruptedUpload.code
                )
                // Builds the OR chain of error codes; the separator is skipped after the last
                // index, so with codes c1, c2, c3 the text becomes uploadError == 'c1' OR
                // uploadError == 'c2' OR uploadError == 'c3'.
                var temporaryErrorCodeQuery = ""
                temporaryErrorCodeIds.forEachIndexed { index, errorCodeId ->
                    temporaryErrorCodeQuery += "uploadError == '$errorCodeId'" +
                            if (index != temporaryErrorCodeIds.lastIndex) " OR " else ""
                }
                // AND binds tighter than OR, so the retry limit belongs to the error-code branch:
                // a pending document without an upload error matches at any retryCount, while one
                // with a temporary error matches only while retryCount is below 3.
                val queryString = "uploadStatusValue == '${UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING.value}' AND " +
                        "(uploadError == null OR ($temporaryErrorCodeQuery) AND retryCount < 3)"
                realm.query(classType,queryString).find()
            }!!

    /**
     * Counts non-deleted documents still pending upload without loading them into a result list.
     */
    fun getLocalDocumentsCount(): Long = realm.query(classType,
        "deleted != true AND uploadStatusValue == '${UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING.value}'"
    ).count().find()

    /**
     * Non-deleted documents whose status is missing or still NEW, LOCAL or UPLOADING, the exact
     * opposite status set to getProcessedDocumentsByIds.
     */
    fun getUnprocessedDocuments(): RealmResults<Document> =
            realm.query(
                classType,
                "deleted != true AND (statusValue == null " +
                    "OR statusValue == '${PublicDocumentStatus.NEW.value}' " +
                    "OR statusValue == '${PublicDocumentStatus.LOCAL.value}' " +
                    "OR statusValue == '${PublicDocumentStatus.UPLOADING.value}')"
            ).find()

    /**
     * Documents sent by or addressed to any contact of the company, newest issue date first.
     */
    fun getAllByCompany(company: Company): List<Document> {
        // A company without contacts would leave empty parentheses in the query text built below,
        // so the empty result is returned instead.
        if (company.contacts.isEmpty()) {
            // Add non-existing query to return empty results
            return getEmptyResult()
        }

        // With contacts A and B this folds to sender.fId == 'A' OR sender.fId == 'B'; the trailing
        // OR is left off after the last index.
        val sendersQuery = company.contacts.foldIndexed("") { index, acc, contact ->
            acc + "sender.fId == '${contact.fId}'${if (index != company.contacts.lastIndex) " OR " else ""}"
        }
        val receiversQuery = company.contacts.foldIndexed("") { index, acc, contact ->
            acc + "receiver.fId == '${contact.fId}'${if (index != company.contacts.lastIndex) " OR " else ""}"
        }
        // Each OR chain sits in its own parentheses so that deleted != true applies to sender and
        // receiver matches alike.
        val query = "deleted != true AND (($sendersQuery) OR ($receiversQuery))"
        return realm.query(
                classType,
                query
        ).sort("issueDateValue", Sort.DESCENDING).find()
    }

    /**
     * Unread, non-deleted documents with no owner, newest created first.
     */
    fun getInboxDocuments(): RealmResults<Document> = realm.query(
        classType,
        "deleted != true AND read == false AND owner == null"
    ).sort("createdDateValue", Sort.DESCENDING).find()

    /**
     * Re-queries the given documents by fId to get a live, sorted result; duplicates in the input
     * collapse to one row and deleted documents are not filtered out.
     */
    fun reSortList(documents: List<Document>, sortCriteria: SortCriteria): RealmResults<Document> {
        val sortBy = getSortKey(sortCriteria)
        return realm.query(classType)
            .IN("fId", documents.map { it.fId })
            .sort(sortBy, sortCriteria.getSortOrder())
            .find()
    }

    fun updateTitle(document: Document, title: String, preventAutoTitle: Boolean){
        execute(realm, UpdateTitleAction(document, title, preventAutoTitle))
    }

    fun updateNote(document: Document, note: String) {
        execute(realm, UpdateNoteAction(document, note))
    }

    /**
     * The issue date is written through UpdateIssueDateAction first. When the ISSUE_DATE dynamic
     * attribute is read-only, a second, separate transaction writes the same date into it, so the
     * two writes do not share one transaction.
     */
    fun updateIssueDate(document: Document, issueDate: Date, userLanguage: Language) {
        execute(realm, UpdateIssueDateAction(document, this, issueDate, userLanguage))
        if (document.isReadOnly(DocumentAttributes.GeneralDynamicProperties.ISSUE_DATE.key)) {
            // update issue date if it's a read only attribute
            updateAttributeValue(document, DocumentAttributes.GeneralDynamicProperties.ISSUE_DATE, issueDate.toDate())
        }
    }

    /**
     * @param source Old list for reference. Ensures filtering old list first.
     * [DocumentFilter.ExpiryDate], [DocumentFilter.DocumentType] & [DocumentFilter.VoucherType] filters are
     * applied deep on documents with populated dynamic attributes.
     * For all filters applied in the query, refer [applyFilter]
     */
    fun filter(
            source: List<Document>,
            filters: List<DocumentFilter>,
            sortCriteria: SortCriteria
    ): List<Document> {
        // A live source is reused as is; any other list is turned back into a query by fId so the
        // Realm filters below can run on it.
        val oldDocuments = if (source is RealmResults) {
            source
        } else {
            realm.query(classType).IN("fId", source.map { it.fId }).find()
        }

        // Only the first filter of each of these three kinds is used for the in-memory pass.
        val expiryDateFilter = filters.firstOrNull { it is DocumentFilter.ExpiryDate } as? DocumentFilter.ExpiryDate
        val voucherTypeFilter = filters.firstOrNull { it is DocumentFilter.VoucherType } as? DocumentFilter.VoucherType
        val documentTypeFilter = filters.firstOrNull { it is DocumentFilter.DocumentType } as? DocumentFilter.DocumentType

        // ExpiryDate and VoucherType are left out of the query fold, while DocumentType stays in
        // it, so a document must pass both its query form here and its deep form below.
        val mutableList = filters.toMutableList()
        mutableList.removeAll { filter ->
            filter is DocumentFilter.ExpiryDate || filter is DocumentFilter.VoucherType
        }
        // applies queryable filters to query
        val query = mutableList.fold(oldDocuments.query("deleted != true")) { query, filter ->
            when (filter) {
                is DocumentFilter.Tag -> filter.applyFilter(query)
                is DocumentFilter.DocumentType -> filter.applyFilter(query)
                is DocumentFilter.Text -> filter.applyFilter(query)
                is DocumentFilter.OnlineSearch -> filter.applyFilter(query)
                is DocumentFilter.Date -> filter.applyFilter(query)
                is DocumentFilter.Conversation -> filter.applyFilter(realm, query)
                is DocumentFilter.DorbenorBox -> filter.applyFilter(query)
                is DocumentFilter.OwnDocuments -> filter.applyFilter(query)
                is DocumentFilter.Company -> filter.applyFilter(query)
                is DocumentFilter.Note -> filter.applyFilter(query)
                is DocumentFilter.State -> filter.applyFilter(query)
                else -> error("DocumentRepository.getAll(filters, sortCriteria) does not handle filter: $filter")
            }
        }
        // From here results is a plain List, because the in-memory steps below replace it with
        // filtered lists.
        val sortKey = getSortKey(sortCriteria)
        var results: List<Document> = query.sort(sortKey, sortCriteria.getSortOrder())
                .find()

        // filters computed attributes
        if (expiryDateFilter != null || voucherTypeFilter != null || documentTypeFilter != null) {
            // Dynamic attributes are populated only when one of the in-memory filters is present,
            // since this touches every result.
            val attributeRepository = AttributeRepository(realm)
            var documentAttributesList = results.map {
                attributeRepository.populateDynamicAttributes(it)
            }
            // A null return from the expiry filter leaves the populated list unchanged.
            expiryDateFilter?.applyFilter(documentAttributesList)?.let {
                documentAttributesList = it
            }
            // Without a voucher filter the populated list becomes the result; with one, the result
            // is whatever applyVoucherTypeFilter returns for that list.
            results = voucherTypeFilter?.let {
                applyVoucherTypeFilter(it, documentAttributesList, sortCriteria)
            } ?: documentAttributesList
            // The deep type match is used only as a set of fIds, so results keeps its own order
            // and objects; results [d1, d2, d3] with matches {d3, d1} becomes [d1, d3]. A null
            // return leaves results as it was.
            documentTypeFilter?.applyDeepDocTypeFilter(documentAttributesList)?.let { matched ->
                val matchedIds = matched.map { it.fId }.toSet()
                results = results.filter { it.fId in matchedIds }
            }
        }
        return results
    }

    /**
     * [DocumentFilter.ExpiryDate], [DocumentFilter.VoucherType] & [DocumentFilter.DocumentType] filters are
     * applied deep on documents with populated dynamic attributes, the latter via [applyVoucherTypeFilter]
     * and [applyDeepDocTypeFilter].
     * For all queryable filters applied in the query, refer [applyFilter]
     */
    fun getAll(
            filters: List<DocumentFilter>,
            sortCriteria: SortCriteria
    ): List<Document> {

        // Uses the same split as the list-based filter: the first filter of each in-memory kind is
        // kept, and only ExpiryDate and VoucherType are taken out of the query fold.
        val expiryDateFilter = filters.firstOrNull { it is DocumentFilter.ExpiryDate } as? DocumentFilter.ExpiryDate
        val voucherTypeFilter = filters.firstOrNull { it is DocumentFilter.VoucherType } as? DocumentFilter.VoucherType
        val documentTypeFilter = filters.firstOrNull { it is DocumentFilter.DocumentType } as? DocumentFilter.DocumentType

        val mutableList = filters.toMutableList()
        mutableList.removeAll { filter ->
            filter is DocumentFilter.ExpiryDate || filter is DocumentFilter.VoucherType
        }
        // applies queryable filters to query
        val query = mutableList.fold(realm.query(classType)) { query, filter ->
            when (filter) {
                is DocumentFilter.Tag -> filter.applyFilter(query)
                is DocumentFilter.DocumentType -> filter.applyFilter(query)
                is DocumentFilter.Text -> filter.applyFilter(query)
                is DocumentFilter.OnlineSearch -> filter.applyFilter(query)
                is DocumentFilter.Date -> filter.applyFilter(query)
                is DocumentFilter.Conversation -> filter.applyFilter(realm, query)
                is DocumentFilter.DorbenorBox -> filter.applyFilter(query)
                is DocumentFilter.OwnDocuments -> filter.applyFilter(query)
                is DocumentFilter.Company -> filter.applyFilter(query)
                is DocumentFilter.Note -> filter.applyFilter(query)
                is DocumentFilter.State -> filter.applyFilter(query)
                else -> error("DocumentRepository.getAll(filters, sortCriteria) does not handle filter: $filter")
            }
        }
        val sortKey = getSortKey(sortCriteria)
        // Unlike filter(source, ...), the query starts from every document in the realm and
        // excludes deleted ones after the filter fold rather than before it.
        var results: List<Document> = query
                .query("deleted != true")
                .sort(sortKey, sortCriteria.getSortOrder())
                .find()

        // filters `dynamicAttributes` attributes
        if (expiryDateFilter != null || voucherTypeFilter != null || documentTypeFilter != null) {
            // Results are populated here as well, and the expiry, voucher and deep type filters
            // then run in that order on the populated list.
            val attributeRepository = AttributeRepository(realm)
            var documentAttributesList = results.map {
                attributeRepository.populateDynamicAttributes(it)
            }
            expiryDateFilter?.applyFilter(documentAttributesList)?.let {
                documentAttributesList = it
            }
            results = voucherTypeFilter?.let {
                applyVoucherTypeFilter(it, documentAttributesList, sortCriteria)
            } ?: documentAttributesList
            documentTypeFilter?.applyDeepDocTypeFilter(documentAttributesList)?.let { matched ->
                val matchedIds = matched.map { it.fId }.toSet()
                results = results.filter { it.fId in matchedIds }
            }
        }
        return results
    }

    /**
     * Mirrors updateIssueDate: the date is cleared in one transaction, and a read-only ISSUE_DATE
     * dynamic attribute is then cleared by writing null in a second one.
     */
    fun removeIssueDate(
            document: Document,
            userLanguage: Language
    ) {
        execute(realm, RemoveIssueDateTransaction(document, userLanguage))
        if (document.isReadOnly(DocumentAttributes.GeneralDynamicProperties.ISSUE_DATE.key)) {
            updateAttributeValue(document, DocumentAttributes.GeneralDynamicProperties.ISSUE_DATE, null)
        }
    }

    /**
     * Sender and receiver are written together in one UpdateSenderReceiverAction, which receives
     * this repository and the user language; updateSender and updateReceiver below change one side
     * each.
     */
    fun updateSenderReceiver(
            document: Document,
            sender: Contact?,
            receiver: Contact?,
            userLanguage: Language
    ) {
        execute(realm, UpdateSenderReceiverAction(document, this, sender, receiver, userLanguage))
    }

    fun updateSender(
            document: Document,
            newSender: Contact,
            userLanguage: Language
    ) {
        execute(realm, UpdateSenderAction(document, this, newSender, userLanguage))
    }

    fun updateReceiver(
            document: Document,
            newReceiver: Contact,
            userLanguage: Language
    ) {
        execute(realm, UpdateReceiverAction(document, this, newReceiver, userLanguage))
    }

    fun setAsArchived(document: Document) {
        execute(realm, ArchiveDocumentTransaction(document))
    }

    fun setAsUnarchived(document: Document) {
        execute(realm, UnarchiveDocumentTransaction(document))
    }

    fun addNewReminder(
        document: Document,
        reminder: Reminder
    ) {
        execute(realm, AddNewReminderTransaction(document, reminder))
    }

    /**
     * Returns the analysis attribute keys the document lacks, but only for a document with no
     * recorded list yet whose status is CLASSIFIED or declared after it in PublicDocumentStatus; a
     * null status, an earlier status or an existing list all give an empty list.
     */
    fun identifyUnrecognizedAttributes(document: Document): List<String> =
        if (document.unrecognizedAttributes.isNotEmpty() || document.status == null
            || document.status!!.ordinal < PublicDocumentStatus.CLASSIFIED.ordinal
        ) {
            emptyList()
        } else {
            val unrecognizedAttributes = mutableListOf<String>()
            // For a CLASSIFIED document with no sender, a receiver, an issue date and type
            // 'other', the result is [SENDER.key, TYPE.key].
            if (document.sender == null) unrecognizedAttributes.add(AnalysisImprovementAttributes.SENDER.key)
            if (document.receiver == null) unrecognizedAttributes.add(AnalysisImprovementAttributes.RECEIVER.key)
            if (document.issueDate == null) unrecognizedAttributes.add(AnalysisImprovementAttributes.DATE.key)
            // A document type whose fId is 'other' counts as unrecognized just like a missing
            // type.
            if (document.documentType == null || document.documentType!!.fId == "other") {
                unrecognizedAttributes.add(AnalysisImprovementAttributes.TYPE.key)
            }
            unrecognizedAttributes
        }

    /**
     * Replaces the recorded attribute keys with the given set in one UpdateUnrecognizedAttrsAction
     * transaction.
     */
    fun updateUnrecognizedAttrs(document: Document, attributes: Set<String>) {
        execute(realm, UpdateUnrecognizedAttrsAction(document, attributes))
    }

    fun addUnrecognizedAttribute(realm: TypedRealm, document: Document, attribute: String) {
        // Copies the current keys into a HashSet and adds the new one, so a key already present is
        // not duplicated; the write runs on the realm passed in, not necessarily this
        // repository's.
        val mutableSetAttributes = HashSet(document.unrecognizedAttributes).apply { add(attribute) }
        execute(realm, AddUnrecognizedAttribute(document, mutableSetAttributes))
    }

    fun updateAsDeleted(
        documentsToMarkAsDeleted: List<Document>,
        localDocumentsToDelete: List<Document>
    ) {
        // The first list is marked deleted in one transaction; each local document is then removed
        // on its own through delete(fId), which may itself only soft-delete a document tied to a
        // known box.
        execute(realm, MarkDocumentsDeletedTransaction(documentsToMarkAsDeleted))
        localDocumentsToDelete.forEach { delete(it.fId) }
    }

    fun updateAsDeleted(document: Document): Boolean {
        // Returns false and changes nothing when DELETE is among the document's forbidden actions.
        if (!document.forbiddenActions.contains(DocumentAction.DELETE)) {
            // A document still pending upload is removed outright through delete(entity); any
            // other is only marked deleted by MarkDocumentDeletedTransaction.
            if (document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING) {
                delete(document)
            } else {
                execute(realm, MarkDocumentDeletedTransaction(document))
            }
            return true
        }
        return false
    }

    fun updateAsDeleted(documentId: String): Boolean {
        // Throws IllegalArgumentException when no document has this id, unlike delete(fId), which
        // returns false in that case.
        val document = fetch(documentId)
            ?: throw IllegalArgumentException("Did not find document with id: $documentId to delete")

        return updateAsDeleted(document)
    }

    fun updateAsShared(documents: List<Document>) {
        execute(realm, MarkDocumentsSharedTransaction(documents))
    }

    fun updateAsUnShared(documents: List<Document>) {
        execute(realm, MarkDocumentsUnsharedTransaction(documents))
    }

    fun updateDocumentType(document: Document, type: DocumentType, userLanguage: Language) {
        execute(realm, UpdateDocumentTypeAction(document, this, type, userLanguage))
    }

    fun <T> updateAttributeValue(document: Document, type: DynamicType<T>, value: T?) {
        // The cast to DynamicType<Any> is unchecked; the generic signature is what ties value to
        // the type the DynamicType describes.
        execute(realm, UpdateAttributeValueTransaction(document, this, type as DynamicType<Any>, value))
    }

    /**
     * Saves the given attribute values. For unread documents that are not shared for analysis,
     * amount, invoice id, customer id and bank account attributes are written first.
     */
    fun updateAttributeValues(
        document: Document,
        composingTypes: List<DynamicType<Any>>,
        schemaValue: ComposedAttribute
    ) {
        // Read documents and documents shared for analysis get all attributes in one transaction;
        // other documents are saved in up to three writes in the order below.
        if (document.read || document.isSharedForAnalysis()) {
            execute(
                realm,
                UpdateComposedAttributeTransaction(document, composingTypes, schemaValue)
            )
        } else {
            // Write 1 - Synchronous-update amount, customer id & invoice id attributes
            val typeSpecificAttributes = DocumentAttributes.TypeSpecificDynamicProperties.run {
                listOf(
                    AMOUNT, INVOICE_ID, CUSTOMER_ID
                )
            }
            // Write 1 stores amount, invoice id and customer id and returns the saved document,
            // which write 2 receives wrapped in a Ref.ObjectRef.
            var savedDocument = executeWithResult(
                realm,
                UpdateAttributeValuesSavedDocument(document, this@DocumentRepository,
                    typeSpecificAttributes, schemaValue))

            // Write 2 - Synchronous-update bank account attributes
            val bankAttribute = schemaValue.get(DocumentAttributes.TypeSpecificDynamicProperties.BANK_ACCOUNT1)
            // Write 2 only happens when the composed value has a BANK_ACCOUNT1 part; its BIC and
            // IBAN fields are written, and savedDocument is replaced by that transaction's result.
            bankAttribute?.let {
                val bankAttributes = with(BankAccountSchema) { listOf(BIC, IBAN) }
                savedDocument = executeWithResult(
                    realm,
                    UpdateAttributeValuesResultTransaction(Ref.ObjectRef<Document>().apply { element = savedDocument }, this@DocumentRepository, bankAttributes,
                        bankAttribute, document))
            }
            // Write 3 - All other attributes
            execute(
                realm,
                UpdateComposedAttributeTransaction(document, composingTypes, schemaValue)
            )
        }
    }

    /**
     * The search text is bound as argument $0 rather than spliced into the query string, and
     * CONTAINS[c] matches it anywhere in the title, ignoring case.
     */
    fun getAll(query: String, sortKey: String, isAscending: Boolean): RealmResults<Document> =
            realm.query(
                classType,
                "title CONTAINS[c] \$0 AND deleted != true",
                query
            ).sort(sortKey, if (isAscending) Sort.ASCENDING else Sort.DESCENDING).find()

    fun getAll(fIds: Array<String>?): RealmResults<Document> {
        return getAll(fIds, null)
    }

    /**
     * Without sort criteria, getAllByIds falls back to newest created first.
     */
    fun getAll(fIds: Array<String>?, sortCriteria: SortCriteria?): RealmResults<Document> =
            if (sortCriteria == null) {
                getAllByIds(fIds, null, null)
            } else {
                getAllByIds(fIds, getSortKey(sortCriteria), sortCriteria.getSortOrder())
            }

    fun getAllByIds(
            fIds: Array<String>?,
            sortKey: String?,
            sortOrder: Sort?
    ): RealmResults<Document> {
        // Early exit without any sql query call
        if (fIds.isNullOrEmpty()) {
            // Null or empty ids return getEmptyResult without building an IN query.
            return getEmptyResult()
        }
        val query = realm.query(
            classType,
            "deleted != true"
        ).IN("fId", fIds.toList())

        if (sortKey != null) {
            // A sort key given without an order sorts descending.
            return query.sort(sortKey, sortOrder ?: Sort.DESCENDING)
                .find()
        }
        return query.sort("createdDateValue", Sort.DESCENDING).find()
    }

    fun addOrUpdate(document: Document, dto: DocumentApiDTO): Document =
            executeWithResult(realm, AddOrUpdateTransaction(document, dto, this))!!

    /**
     * Documents linked to a box this realm still knows are only soft-deleted once past
     * upload-pending; every other document, including one whose box is not found, goes through the
     * superclass delete. Returns false when the id is unknown.
     */
    override fun delete(fId: String): Boolean {
        log("delete doc $fId")
        val document = fetch(fId)
        // If the document is not available cancel out
        document ?: return false
        if (document.dorbenorBoxInfo != null && document.dorbenorBoxInfo!!.box != null) {
            val box = DorbenorBoxRepository(realm).get(document.dorbenorBoxInfo!!.box!!.fId)
            // Uploaded documents of a known Dorbenor box are only marked as deleted
            if (box != null &&
                UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING != document.uploadState
            ) {
                // The listener is told about the removal inside the same write, and findLatest
                // gives the writable copy; a null there means the object is already gone, so
                // nothing is set.
                realm.execute {
                    docListener?.onRemove(fId, this)

                    findLatest(document)?.apply {
                        deleted = true
                        // UNCHANGED keeps this document out of modifiedEntities, which only
                        // selects CHANGED documents.
                        syncStatus = SyncStatus.UNCHANGED
                    }
                }
                return true
            }
        }
        return super.delete(fId)
    }

    fun replaceDocument(oldDocumentID: String, newDocDTO: DocumentApiDTO) {
        // The replacement is synced before the old entry is removed, so the new document exists by
        // the time the old id disappears.
        sync(newDocDTO)
        remove(oldDocumentID)
    }

    fun resetForReUpload(document: Document) {
        execute(realm, ResetForReUploadTransaction(document))
    }

    // Only returns the documents that have not been exported yet
    fun getNotExportedDocuments(source: RealmResults<Document>): List<Document> {
        // Each document is populated to read its taxesExportType attribute, but the element added
        // to the result is the one from source, not the populated value returned.
        val attributeRepository = AttributeRepository(realm)
        val filteredDocuments = mutableListOf<Document>()

        for (document in source) {
            val documentWithDynAttr = attributeRepository.populateDynamicAttributes(document)
            val exportInformation = documentWithDynAttr.dynamicAttributes[DocumentExportInformationTypeContainer.taxesExportType]
            // Null and empty export information both count as not exported.
            if (exportInformation.isNullOrEmpty()) {
                filteredDocuments.add(document)
            }
        }
        return filteredDocuments
    }

    override fun deleteDependencies(entity: Document) {
        // After the superclass cleanup, the document's pages and reminders are deleted through
        // their own repositories.
        super.deleteDependencies(entity)

        // Cleanup Pages
        if (entity.pages.isNotEmpty()) {
            // Indices run from last to first, so if deleting an element removes it from the list,
            // the indices still to visit stay valid.
            val pageRepo = PageRepository(realm)
            (entity.pages.size - 1 downTo 0).forEach { idx ->
                pageRepo.delete(entity.pages[idx])
            }
        }
        // Cleanup Reminder
        if (entity.reminders.isNotEmpty()) {
            // The reminder repository gets this repository's reminder listener, so reminder
            // deletions reach that listener too.
            val reminderRepo = ReminderRepository(realm, reminderStorageListener)
            (entity.reminders.size - 1 downTo 0).forEach { idx ->
                reminderRepo.delete(entity.reminders[idx])
            }
        }
    }

    fun createLocalDocument(
            uris: List<String>?,
            conversationInformation: MetaConversationInformation?,
            uploadMetaData: Map<String, String>?,
            title: String?
    ): Document? {
        // Returns null when no URIs are given; otherwise the document is stored through
        // CreateLocalDocument and its result returned.
        if (uris.isNullOrEmpty()) {
            return null
        }

        val createdDate = Date()

        // The creation time formatted by getDocCreationFormat, with lowercase am and pm made
        // uppercase, becomes part of the default title.
        val waterMark = createdDate.getDocCreationFormat()
                .replace("am", "AM")
                .replace("pm", "PM")

        val document = create().apply {
            // An explicit title wins; otherwise the title is Scan followed by the watermark.
            this.title = title ?: "Scan $waterMark"
            uploadState = UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING
            this.createdDate = createdDate
            // One Date instance fills createdDate, uploadDate and modified, so the three values
            // agree exactly.
            uploadDate = createdDate
            modified = createdDate.toRealmInstant()
            deleted = false
            // A fresh MyObjectId string becomes the fId.
            fId = MyObjectId.get().toString()
            // Metadata is only replaced when given; otherwise the value set by Document() stays.
            if (uploadMetaData != null) {
                this.uploadMetaData = uploadMetaData
            }
        }

        return executeWithResult(realm,
                CreateLocalDocument(conversationInformation, document, uris, createdDate))
    }

    fun addThumbnailToDocument(
            document: Document,
            thumbNailPath: String
    ): Document? = executeWithResult(realm, AddThumbnailToDocument(document, thumbNailPath))

    fun removeThumbnailPath(
        document: Document
    ) {
        execute(realm, RemoveThumbnailPathTransaction(document))
    }

    /**
     * Links a synced document to its related entities after the superclass has done its part; the
     * document listener sees the DTO before any of these writes.
     */
    override fun makeRelationship(dto: DocumentApiDTO) {
        super.makeRelationship(dto)

        docListener?.onPrePersist(dto, realm)

        realm.execute {
            // fetch here is this repository's own, reading from the repository realm and
            // populating attributes; findLatest then brings the object into the write transaction.
            // An unknown id skips every step below.
            fetch(dto.id)?.let { document ->
                val dtoId = dto.id
                val documentId = dto.documentTypeId
                val senderId = dto.senderId
                val receiverId = dto.receiverId
                val ownerId = dto.owner
                val attributes = dto.attributes
                val pageIds = dto.pageIds
                val tagIds = dto.tagIds
                val remIds = dto.reminderIds
                val documentInformation = dto.documentInformation
                val sharedSpaceIds = dto.sharedSpaceIds
                val pages = dto.pages

                findLatest(document)?.let {
                    // These repositories are given the mutable realm of this write, so their
                    // lookups and inserts run inside it.
                    val contactRepository = ContactRepository(this)
                    val documentTypeRepository = DocumentTypeRepository(this)

                    // A document type id with no local match sets the type to null.
                    it.documentType =
                        documentTypeRepository.fetch(documentId)?.let {
                            findLatest(it)
                        }

                    if (senderId != null) {
                        // An unknown sender id gets a placeholder contact with an empty name and
                        // that id, so the relation can still be set.
                        val syncDto = ContactApiDTO(name = "").apply {this.id = senderId}

                        val sender = contactRepository.fetch(syncDto.id)
                        it.sender = findLatest(sender ?: contactRepository.addOrUpdate(syncDto))

                        // If we are trying to relation a deleted object, mark what was passed deleted.
                        if (sender == null || sender.deleted) {
                            it.sender!!.deleted = true
                            it.sender!!.syncStatus = SyncStatus.UNCHANGED
                        }
                    } else {
                        it.sender = null
                    }

                    // The receiver follows the sender's rules: a placeholder for an unknown id,
                    // the deleted flag for a missing or deleted contact, and null when no id is
                    // given.
                    if (receiverId != null) {
                        val syncDto = ContactApiDTO(name = "").apply {this.id = receiverId}
                        val receiver = contactRepository.fetch(syncDto.id)
                        it.receiver = findLatest(receiver ?: contactRepository.addOrUpdate(syncDto))
                        // If we are trying to relation a deleted object, mark what was passed deleted.
                        if (receiver == null || receiver.deleted) {
                            it.receiver!!.deleted = true
                            it.receiver!!.syncStatus = SyncStatus.UNCHANGED
                        }
                    } else {
                        it.receiver = null
                    }

                    // Box info is rebuilt with status CREATED only when the DTO names a box that
                    // exists locally; a box id with no local box leaves the current box info
                    // untouched, and no box id clears it.
                    if (documentInformation?.dorbenorBoxId != null) {
                        val boxRepository = DorbenorBoxRepository(this)
                        boxRepository.fetch(documentInformation.dorbenorBoxId!!)?.let { box ->
                            val boxInfoRepository = BoxInfoRepository(this)
                            it.dorbenorBoxInfo = boxInfoRepository.add(
                                    it,
                                    findLatest(box)!!,
                                    BoxDocumentStatus.CREATED
                            )
                        }
                    } else {
                        it.dorbenorBoxInfo = null
                    }

                    it.attributes = attributes
                    // Attribute values are saved right after the DTO's attributes are set on the
                    // writable object.
                    AttributeRepository(this).saveAttributeValues(it)

                    // Each to-many relation is cleared before syncRelationIds is called with the
                    // DTO's ids, so links absent from the DTO are dropped by the clear.
                    it.tags.clear()
                    syncRelationIds(Tag::class, Document::class,
                            dtoId, tagIds.toTypedArray(), this)

                    it.pages.clear()
                    syncRelationIds(Page::class, Document::class,
                            dtoId, pageIds.toTypedArray(), this)
                    val pageRepo = PageRepository(this)
                    // Each page DTO is stored together with its position in the DTO's page list.
                    pages.forEachIndexed { index, dto ->
                        pageRepo.addOrUpdate(dto, index)
                    }

                    it.reminders.clear()
                    syncRelationIds(Reminder::class,
                            Document::class, dtoId, remIds.toTypedArray(), this)

                    // A null owner skips the participant sync.
                    if (ownerId != null) {
                        ParticipantRepository(this).sync(it, ownerId)
                    }

                    // Shared spaces
                    it.sharedSpaces.clear()
                    syncRelationIds(Conversation::class, Document::class, dtoId,
                            sharedSpaceIds.toTypedArray(), this)
                }
            }
        }
    }

    fun setPages(documentId: String, pageIds: List<String>) {
        // Replaces the page links and clears the thumbnail path in one write, then marks the
        // document modified; an unknown id does nothing.
        realm.execute {
            fetch(documentId)?.let { document ->
                findLatest(document)?.let {
                    it.pages.clear()
                    it.thumbnailPath = null
                    syncRelationIds(Page::class, Document::class,
                            documentId, pageIds.toTypedArray(), this)
                    it.setAsModified()
                }
            }
        }
    }

    fun fetchAllWithThumbnails(): RealmResults<Document> =
            realm.query(
                classType,
                "thumbnailPath != null"
            ).find()

    /**
     * Documents needing a thumbnail: none yet, not deleted, in OCR, ANALYSING, CLASSIFIED or DONE
     * state, and with at least one page; the page count check runs as a second query on the first
     * result.
     */
    fun fetchAllWithoutThumbnails(): RealmResults<Document> =
        realm.query(classType,
            "thumbnailPath == null " +
                "AND deleted == false " +
                "AND (statusValue == '${PublicDocumentStatus.OCR.value}' " +
                "OR statusValue == '${PublicDocumentStatus.ANALYSING.value}' " +
                "OR statusValue == '${PublicDocumentStatus.CLASSIFIED.value}' " +
                "OR statusValue == '${PublicDocumentStatus.DONE.value}')"
        )
        .find()
        .query("pages.@count > 0")
        .find()

    fun updateRetryCount(documentId: String, errorCode: Int) {
        // An unknown document id returns silently without writing.
        val document = fetch(documentId) ?: return
        execute(realm, UpdateRetryCountAction(document, errorCode))
    }

    fun updateUploadStatus(document: Document, uploadStatus: UploadStatus) {
        execute(realm, UpdateUploadStatusAction(document, uploadStatus))
    }

    override fun <TD> addRelatedItem(relative: TD, parent: Document?, mutableRealm: MutableRealm)
        where TD : RealmObject, TD : DTOEntity<*> {

        // After the superclass step, the item is also attached to the parent through
        // AddRelatedItemToDocument on the same mutable realm; a null parent stops right after the
        // superclass step.
        super.addRelatedItem(relative, parent, mutableRealm)

        parent ?: return

        execute(mutableRealm, AddRelatedItemToDocument(relative, parent))
    }

    // Query that matches no document, used to return an empty result
    fun getEmptyResult(): RealmResults<Document> {
        // Yields an empty RealmResults of the right type as long as no document has the fId used
        // here.
        return realm.query(classType,
            "fId == 'noSuchFID' AND deleted != true"
        ).find()
    }

    /**
     * Maps the sort type to a Document field; Alphabetically sorts by title, and any type not
     * listed falls back to uploadDateValue, the same as UploadDate.
     */
    fun getSortKey(sortCriteria: SortCriteria): String =
        when (sortCriteria.type) {
            DocumentSortType.IssueDate -> "issueDateValue"
            DocumentSortType.UploadDate -> "uploadDateValue"
            DocumentSortType.Alphabetically -> "title"
            DocumentSortType.ModificationDate -> "modified"
            else -> "uploadDateValue"
        }

    /**
     * Returns a plain List, so the result no longer updates with the realm.
     */
    fun populateDynamicAttributes(documents: RealmResults<Document>): List<Document> {
        val attributeRepository = AttributeRepository(realm)
        return documents.map { attributeRepository.populateDynamicAttributes(it) }
    }

    fun populateDynamicAttributes(document: Document): Document {
        return AttributeRepository(realm).populateDynamicAttributes(document)
    }

    fun identifyUnrecognizedDynAttr(
        realm: TypedRealm, document: Document, attrList: List<DynamicType<*>>,
        schemaValue: ComposedAttribute
    ) {
        // Each dynamic type with a non-null value in schemaValue has its key added through
        // addUnrecognizedAttribute, one transaction per key.
        attrList.forEach { dynamicType ->
            if (schemaValue[dynamicType] != null) {
                addUnrecognizedAttribute(realm, document, dynamicType.key)
            }
        }
    }

    /**
     * Title search whose sort field comes from getSortKey and whose direction comes from
     * sortCriteria.isAscending.
     */
    fun getAllSorted(query: String, sortCriteria: SortCriteria): RealmResults<Document> {
        return getAll(
            query, getSortKey(sortCriteria),
            sortCriteria.isAscending
        )
    }

    // Voucher type filters depend on the export state and categories of the documents
    fun applyVoucherTypeFilter(
        type: DocumentFilter.VoucherType,
        source: List<Document>,
        sortCriteria: SortCriteria
    ): List<Document> {
        // Empty input returns early, before any query or tax-account lookup.
        if (source.isEmpty()) {
            return emptyList()
        }
        return when (type) {
            is DocumentFilter.VoucherType.ExportFailed -> type.applyFilter(source)
            is DocumentFilter.VoucherType.Exported -> {
                val exportedDocuments = type.applyFilter(source)
                if (exportedDocuments.isEmpty()) {
                    return emptyList()
                }
                // Exported documents are re-fetched by fId so the result is sorted by
                // sortCriteria.
                fetch(exportedDocuments.map { it.fId }, sortCriteria)
            }
            is DocumentFilter.VoucherType.NotExported -> {
                // The source is first re-fetched sorted, then narrowed to one category, to the
                // union of a tax account's categories, or left whole, and finally every document
                // with export information is dropped.
                val results = fetch(source.map { it.fId }, sortCriteria)
                when {
                    type.category != null ->
                        getNotExportedDocuments(filter(results, type.category, sortCriteria))
                    type.taxAccount != null ->
                        getNotExportedDocuments(filterForCategories(results, type.taxAccount.categories, sortCriteria))
                    else -> getNotExportedDocuments(results)
                }
            }
            is DocumentFilter.VoucherType.NotAllocated -> {
                // All tax accounts are turned into one criterion; when none can be built the
                // source is returned as given, otherwise documents matching the criterion are
                // kept.
                val taxAccounts = ForeignAccountRepository(realm).fetchAllTaxAccounts()
                    .map { it.toDTO() as TaxesAccountDTO }
                val criterion = taxAccounts.toNoMatchingCategoryCriterion()
                if (criterion != null) {
                    filter(fetch(source.map { it.fId }), criterion, sortCriteria)
                } else {
                    source
                }
            }
        }
    }

    fun filter(
        source: RealmResults<Document>,
        category: TaxesExportCategory,
        sortCriteria: SortCriteria
    ): RealmResults<Document> {
        var query = source.query("deleted != true")
        // Each rule narrows the query left by the previous rule, so with rules R1 and R2 a
        // document must satisfy both to be kept.
        for (rule in category.ruleSet.rules) {
            query = query.matchesCriteria(dtoToNativeMapping, rule.conditions)
        }
        return query.sort(getSortKey(sortCriteria), sortCriteria.getSortOrder()).find()
    }

    fun filterForCategories(
        source: RealmResults<Document>,
        categories: List<TaxesExportCategory>,
        sortCriteria: SortCriteria
    ): RealmResults<Document> {
        // A set collects fIds so a document matched by several categories appears once; the final
        // fetch sorts that union by sortCriteria.
        val fIds = mutableSetOf<String>()
        for (category in categories) {
            fIds.addAll(filter(source, category, sortCriteria).fIds)
        }
        return fetch(fIds.toList(), sortCriteria)
    }

    /**
     * Single-criterion variant of the category filter, excluding deleted documents before
     * matching.
     */
    fun filter(
        source: RealmResults<Document>,
        criterion: QueryCriterion,
        sortCriteria: SortCriteria
    ): RealmResults<Document> =
        source.query("deleted != true")
            .matchesCriteria(dtoToNativeMapping, listOf(criterion))
            .sort(getSortKey(sortCriteria), sortCriteria.getSortOrder())
            .find()

    fun reSortResults(documentList: List<Document>, sortCriteria: SortCriteria): RealmResults<Document> {
        // Plain lists are re-queried by fId through reSortList, which keeps deleted documents;
        // live results are narrowed to non-deleted ones and re-sorted.
        if (documentList !is RealmResults) {
            return reSortList(documentList, sortCriteria)
        }
        return documentList.query("deleted != true")
            .sort(getSortKey(sortCriteria), sortCriteria.getSortOrder())
            .find()
    }

    override fun delete(entity: Document): Boolean {
        val docListener = this.docListener
        // The listener is only told when the object is still valid, since reading fId from an
        // invalidated Realm object fails.
        if (docListener != null && entity.isValid()) {
            docListener.onRemove(entity.fId, realm)
        }
        return super.delete(entity)
    }
}
