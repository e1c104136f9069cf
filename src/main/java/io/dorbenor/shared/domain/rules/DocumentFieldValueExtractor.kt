/*
 * Resolves a field to its value on a document, returning each result as an Operation. Built-in
 * entity fields and most document fields are read straight off the DTO, the two company fields
 * load the sender or receiver contact from contactStorage, and tax fields read each taxes export
 * entry. A composed field is split into its first part and the rest: the first part is resolved
 * here, and the rest goes to the nested extractor kept for that part. Any other field falls back
 * to the document attribute it names.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.core.server.domain.dataObjects.DummyField
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.core.enums.attributeTypes.DocumentField
import io.dorbenor.shared.core.enums.attributeTypes.TaxesFields
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.EntityField
import io.dorbenor.shared.storage.query.EntityFieldHelper
import io.dorbenor.shared.storage.query.EntityObjectField

class DocumentFieldValueExtractor(
    private val contactStorage: StorageService<ContactApiDTO>,
    reminderStorage: StorageService<ReminderApiDTO>
) : FieldValueExtractor<DocumentApiDTO> {

    /**
     * Only composed fields whose first part is one of these four keys can be resolved. The map is
     * untyped, so each extractor must accept the type getValue returns for its key; for example
     * PAGES yields entity.pageIds, which PagesFieldValueExtractor reads as a List of Strings.
     */
    private val embeddedValueExtractors: Map<EntityField, FieldValueExtractor<*>> = buildMap {
        put(DocumentField.REVISION_INFORMATION, RevisionInformationFieldValueExtractor())
        put(DocumentField.UPLOAD_ATTRIBUTE, UploadAttributeExtractor())
        put(DocumentField.PAGES, PagesFieldValueExtractor())
        put(DocumentField.REMINDERS, ReminderListFieldValueExtractor(reminderStorage))
    }

    /**
     * Branches are tried in order, equality checks before type checks. The final branch gives null
     * when the field has no attribute or the document has no value for it.
     */
    override fun getValue(entity: DocumentApiDTO, field: EntityField): Operation<Any?> =
        when {
            field == EntityObjectField.MODIFIED ->
                Operation.just(entity.modified)

            field == EntityObjectField.ID ->
                Operation.just(entity.id)

            field == EntityObjectField.CREATED ->
                Operation.just(entity.created)

            field == EntityObjectField.DELETED ->
                Operation.just(entity.deleted)

            field == EntityObjectField.VERSION ->
                Operation.just(entity.version)

            /* Special treatment for some fields */
            field == DocumentField.SENDER ->
                Operation.just(entity.senderId)

            field == DocumentField.RECEIVER ->
                Operation.just(entity.receiverId)

            field == DocumentField.TAGS ->
                Operation.just(entity.tagIds)

            field == DocumentField.TYPE ->
                Operation.just(entity.documentTypeId)

            field == DocumentField.SHARED_SPACE_IDS ->
                Operation.just(entity.sharedSpaceIds)

            field == DocumentField.SpecialFields.SENDER_COMPANY ->
                getCompanyId(entity.senderId)

            field == DocumentField.SpecialFields.RECEIVER_COMPANY ->
                getCompanyId(entity.receiverId)

            field == DocumentField.REVISION_INFORMATION ->
                Operation.just(entity.revisionInformation)

            field == DocumentField.UPLOAD_ATTRIBUTE ->
                Operation.just(entity.uploadAttribute)

            field == DocumentField.DOCUMENT_INFORMATION__CREATED ->
                Operation.just(entity.created)

            field == DocumentField.PAGES ->
                Operation.just(entity.pageIds)

            // Gives one entry per taxes export attribute, or an empty list when the document has
            // none, so this branch never yields null.
            field is TaxesFields ->
                Operation.just(
                    entity.get(DocumentExportInformationTypeContainer.taxesExportType)
                        ?.map { getTaxAttribute(it, field) } ?: emptyList<Any?>()
                )

            field is DummyField ->
                Operation.just(get(entity, field))

            // Example: a field with parts [PAGES, COUNT] resolves PAGES to the page ids here, then
            // asks PagesFieldValueExtractor for COUNT. With three parts the rest is itself a
            // combined field, which the nested extractor receives whole.
            field is EntityFieldHelper -> {
                val (firstPart, rest) = getFieldParts(field)

                // A null first-part value ends the chain with null, and the nested extractor is
                // not called.
                getValue(entity, firstPart).flatMap { value ->
                    if (value != null) {
                        @Suppress("UNCHECKED_CAST")
                        (embeddedValueExtractors[firstPart] as FieldValueExtractor<Any?>).getValue(value, rest)
                    } else Operation.just(null)
                }
            }

            else -> Operation.just(field.attribute?.let { entity.get(it) })
        }


    /**
     * For FOREIGN_ACCOUNT_ID only, a missing value falls back to the entry's account name; any
     * non-null value is kept as it is.
     */
    private fun getTaxAttribute(it: ComposedAttribute, field: TaxesFields): Any? =
        it.get(field.attribute).let { value ->
            if (value == null && field == TaxesFields.FOREIGN_ACCOUNT_ID) {
                it.get(DocumentExportInformationTypeContainer.accountName)
            } else {
                value
            }
        }

    /**
     * Only paths starting with attributes are supported. The first two dot segments are dropped
     * and the next two are taken as attribute id and value type, so attributes.x.abc.value gives
     * id abc and type value. Fewer than four segments or any type other than value throws, and an
     * attribute that is not a ValueAttribute gives null.
     */
    private operator fun get(document: DocumentApiDTO, field: DummyField) = if (field.serverPath.startsWith("attributes")) {
        field.serverPath.split(".").drop(2).let { (id, valueType) ->
            document.attributes.getAttribute(id).let { attribute ->
                if (valueType != ValueAttribute<*>::value.name) throw IllegalArgumentException("getting document attributes from dummy field with ${field.serverPath} is not supported")
                (attribute as? ValueAttribute<*>)?.value
            }
        }
    } else throw IllegalArgumentException("getting document attributes from dummy field with ${field.serverPath} is not supported")

    /**
     * Expects at least two parts. With exactly two, the rest is the plain second part; with more,
     * parts two onward are recombined into one field.
     */
    private fun getFieldParts(field: EntityFieldHelper): Pair<EntityField, EntityField> {
        return field.parts[0] to if (field.parts.size > 2) {
            EntityFieldHelper.createCombined(field.parts.subList(fromIndex = 1, toIndex = field.parts.size))
        } else {
            field.parts[1]
        }
    }

    /**
     * A null id yields null without a lookup. Otherwise the contact with that id is loaded, and a
     * missing contact also yields null.
     */
    private fun getCompanyId(companyId: String?): Operation<Any?> {
        return companyId?.let { id ->
            contactStorage.get(id).map { receiver -> receiver?.companyId }
        } ?: Operation.just(null)
    }
}
