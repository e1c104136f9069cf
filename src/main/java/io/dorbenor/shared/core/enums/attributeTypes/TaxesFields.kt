/*
 * Maps each attribute of a document's tax export record to a queryable field. Unlike
 * DocumentField, whose constructor fixes the path once, the serverPath getter here rebuilds the
 * path on every read. It takes the path of the container's taxes export type and appends the
 * attribute's own path, built with the two-argument serverPath call.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

/**
 * Fields of a document's tax export records; each reads one attribute of an export record.
 */
@Serializable
enum class TaxesFields(override val attribute: DynamicType<*>) : EntityField {
    /**
     * Every constant takes its attribute from the same container whose export type supplies the
     * first half of every path, so a new constant needs an attribute of that container for its
     * path to point into the export record.
     */
    FOREIGN_ACCOUNT_ID(DocumentExportInformationTypeContainer.foreignAccountId),
    FOREIGN_ACCOUNT_NAME(DocumentExportInformationTypeContainer.foreignAccountName),
    REMOTE_ACCOUNT_ID(DocumentExportInformationTypeContainer.remoteAccountId),
    REMOTE_SERVICE(DocumentExportInformationTypeContainer.remoteService),
    REMOTE_ID(DocumentExportInformationTypeContainer.remoteId),
    EXPORT_DATE(DocumentExportInformationTypeContainer.exportDate),
    REMOTE_URL(DocumentExportInformationTypeContainer.remoteUrl),
    SUCCESSFUL(DocumentExportInformationTypeContainer.successful),
    REMOTE_CATEGORY_ID(DocumentExportInformationTypeContainer.remoteCategoryId),
    CATEGORY_NAME(DocumentExportInformationTypeContainer.categoryName),
    ERROR_TYPE(DocumentExportInformationTypeContainer.errorType);

    // Example: "attributes.data.taxes-export.value.data.foreignAccountId.value"
    override val serverPath: String
        get() = ServerPathSearchFactory.serverPath(DocumentExportInformationTypeContainer.taxesExportType) +
            ServerPathSearchFactory.serverPath(attribute, "")
}
