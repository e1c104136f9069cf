/*
 * Serializable request body carrying the document, category and account IDs.
 */
package io.dorbenor.shared.http.taxes

import kotlinx.serialization.Serializable

@Serializable
data class TaxesDocumentExportRequest(
    val documentId: String,
    val categoryId: String,
    val accountId: String,
)
