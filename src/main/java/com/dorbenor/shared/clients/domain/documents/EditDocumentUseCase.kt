/*
 * Applies single edits to stored documents through the injected repositories and reports each
 * outcome on one shared result flow instead of returning it. Almost every method follows the same
 * path: fetch the document by id, hand it to a repository call, and emit Success, Archived or
 * Error. Any exception is caught, logged and turned into Error, so callers never see a throw and
 * must collect the flow to learn the outcome. Methods that touch contacts first save or create the
 * contact, then refetch the document before emitting it. All other methods emit the instance that
 * was fetched before the update.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.i18n.UserLanguageProvider
import java.util.Date
import kotlinx.coroutines.flow.SharedFlow

/**
 * Edit the given document, according to the given [Params].
 */
class EditDocumentUseCase(
    private val documentRepository: DocumentRepository,
    private val companyRepository: CompanyRepository,
    private val contactRepository: ContactRepository,
    private val tagRepository: TagRepository,
    private val languageProvider: UserLanguageProvider,
) : BaseSaveDataUseCase<EditDocumentUseCase.Params, EditDocumentUseCase.Result>() {
    /**
     * Subscribers tell outcomes apart by subtype: Success carries the edited document, Archived
     * marks a single-document archive, and Error carries no detail about what failed.
     */
    sealed class Result {
        data class Success(val document: Document) : Result()
        data object Error : Result()
        data class Archived(val document: Document) : Result()
    }

    /**
     * Reads the flow from the base class through getResultSharedFlow(), the same source
     * notifyResult emits to, so collectors of this property receive every outcome the methods
     * below send.
     */
    override val result: SharedFlow<Result> get() {
        return getResultSharedFlow()
    }

    /**
     * Every outcome in this class goes through this method, including errors raised inside catch
     * blocks.
     */
    suspend fun notifyResult(result: Result) {
        getResultSharedFlow().emit(result)
    }

    /**
     * Callers must assign document before execute runs. Reading an unset lateinit property throws
     * UninitializedPropertyAccessException inside execute's try block, so it is reported as Error.
     */
    class Params {
        lateinit var document: Document
    }

    override suspend fun execute(params: Params) {
        try {
            // The emitted document is the one returned by addOrUpdate, not the Params instance.
            val updatedDocument = documentRepository.addOrUpdate(params.document)
            notifyResult(Result.Success(updatedDocument))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    /**
     * Updates the document specified by [documentId] with a new [title].
     * @param documentId the document to be edited
     * @param title the new title of the document
     * @param preventAutoTitle a flag indicating whether an automatic title should be prevented
     */
    suspend fun updateTitle(documentId: String, title: String, preventAutoTitle: Boolean) {
        try {
            // A missing id (null fetch) and a thrown exception both end as Error, so subscribers
            // cannot tell them apart.
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // preventAutoTitle is passed through unchanged; this class gives it no meaning of
                // its own.
                documentRepository.updateTitle(document, title, preventAutoTitle)
                notifyResult(Result.Success(document))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun updateNote(documentId: String, note: String) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                documentRepository.updateNote(document, note)
                notifyResult(Result.Success(document))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun updateIssueDate(documentId: String, issueDate: Date) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // The user's language is read at call time and passed along with the date.
                documentRepository.updateIssueDate(document, issueDate, languageProvider.userLanguage)
                notifyResult(Result.Success(document))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun removeIssueDate(documentId: String) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // Uses the same language lookup as updateIssueDate, so removing a date passes the
                // same context as setting one.
                documentRepository.removeIssueDate(document, languageProvider.userLanguage)
                notifyResult(Result.Success(document))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun updateSenderReceiver(documentId: String, newSender: Contact?, newReceiver: Contact?) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // A null contact skips the contact save and is passed to the repository as null. A
                // non-null contact is replaced by whatever addOrUpdate returns, so the saved form
                // is what gets linked.
                val sender = newSender?.let { contactRepository.addOrUpdate(newSender) }
                val receiver = newReceiver?.let { contactRepository.addOrUpdate(newReceiver) }
                documentRepository.updateSenderReceiver(document, sender, receiver, languageProvider.userLanguage)
                // Refetches instead of emitting the earlier instance. If the refetch returns null,
                // the non-null assertion throws and the catch below emits Error.
                notifyResult(Result.Success(documentRepository.fetch(documentId)!!))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun updateSender(documentId: String, newSender: Contact) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // The contact is saved before it is linked. If the save throws, the document is
                // left untouched and Error is emitted.
                val sender = contactRepository.addOrUpdate(newSender)
                documentRepository.updateSender(document, sender, languageProvider.userLanguage)
                notifyResult(Result.Success(documentRepository.fetch(documentId)!!))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun addNewSender(documentId: String, contactInfo: ContactInfo) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // With a companyId, the company must exist: a null fetch throws through the
                // assertion and ends as Error. The elvis branch runs when companyId is null, or
                // when the let block yields null. In that branch a new company is created from
                // contactInfo, and its mainContact becomes the sender.
                val contact = contactInfo.companyId?.let { companyId ->
                    val company = companyRepository.fetch(companyId)!!
                    companyRepository.addContact(company, contactInfo)
                } ?: companyRepository.add(contactInfo).mainContact!!
                documentRepository.updateSender(document, contact, languageProvider.userLanguage)
                notifyResult(Result.Success(documentRepository.fetch(documentId)!!))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun addNewReceiver(documentId: String, contactInfo: ContactInfo) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // Same contact resolution as addNewSender, but the result is linked as the
                // receiver.
                val contact = contactInfo.companyId?.let { companyId ->
                    val company = companyRepository.fetch(companyId)!!
                    companyRepository.addContact(company, contactInfo)
                } ?: companyRepository.add(contactInfo).mainContact!!
                documentRepository.updateReceiver(document, contact, languageProvider.userLanguage)
                notifyResult(Result.Success(documentRepository.fetch(documentId)!!))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun updateReceiver(documentId: String, newReceiver: Contact) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // Mirrors updateSender; only the repository call that links the contact differs.
                val receiver = contactRepository.addOrUpdate(newReceiver)
                documentRepository.updateReceiver(document, receiver, languageProvider.userLanguage)
                notifyResult(Result.Success(documentRepository.fetch(documentId)!!))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun setAsArchived(documentId: String) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                documentRepository.setAsArchived(document)
                // Emits Archived rather than Success, so subscribers can react differently, for
                // example by leaving the document's screen.
                notifyResult(Result.Archived(document))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    /**
     * Unlike the single-id variant, this emits nothing on success. Documents are archived in list
     * order; if the third call throws, the calls for the first two have already run and Error is
     * emitted. An empty list does nothing and emits nothing.
     */
    suspend fun setAsArchived(documents: List<Document>) {
        try {
            documents.forEach { document -> documentRepository.setAsArchived(document) }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    /**
     * Follows the same order and reporting rules as the list form of setAsArchived.
     */
    suspend fun setAsUnarchived(documents: List<Document>) {
        try {
            documents.forEach { document -> documentRepository.setAsUnarchived(document) }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun updateAttributeValues(
        documentId: String,
        documentType: DocumentType,
        composingTypes: List<DynamicType<Any>>,
        schemaValue: ComposedAttribute
    ) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // The document type is updated before the attribute values. If the type update
                // throws, the values are not written.
                documentRepository.updateDocumentType(document, documentType, languageProvider.userLanguage)
                documentRepository.updateAttributeValues(document, composingTypes, schemaValue)
                notifyResult(
                    Result.Success(document)
                )
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    /**
     * Generic T ties the value to the DynamicType it belongs to. A null value is passed straight
     * to the repository.
     */
    suspend fun <T> updateAttributeValue(documentId: String, type: DynamicType<T>, value: T?) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                documentRepository.updateAttributeValue(document, type, value)
                notifyResult(
                    Result.Success(document)
                )
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun <T, U> updateMultipleAttributeValues(documentId: String, type1: DynamicType<T>, type2: DynamicType<U>, value1: T, value2: U) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // The two writes are separate calls. If the second throws, the first has already
                // been applied, and Error is still emitted.
                documentRepository.updateAttributeValue(document, type1, value1)
                documentRepository.updateAttributeValue(document, type2, value2)
                notifyResult(
                    Result.Success(document)
                )
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun updateUnrecognizedAttrs(documentId: String, attributes: Set<String>) {
        try {
            val document = documentRepository.fetch(documentId)
            if (document != null) {
                // The set replaces nothing here by itself; how it merges with the stored names is
                // left to the repository.
                documentRepository.updateUnrecognizedAttrs(document, attributes)
                notifyResult(Result.Success(document))
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun updateTags(documentId: String, tags: List<Tag>) {
        try {
            // notifyResult returns Unit, never null. So the run branch executes only when fetch
            // yields null, never after a Success.
            documentRepository.fetch(documentId)?.let { document ->
                tagRepository.updateDocumentTags(document, tags)
                notifyResult(Result.Success(document))
            } ?: run {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    /**
     * The use case holds no state of its own beyond its constructor references, so there is
     * nothing to release.
     */
    override fun cleanUp() {
        // Nothing to do here
    }
}
