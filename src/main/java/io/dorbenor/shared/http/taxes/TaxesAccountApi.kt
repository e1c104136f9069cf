/*
 * Wraps the taxes export endpoint: exportDocument packs the three IDs into a request body and
 * POSTs it through the shared helper.
 */
package io.dorbenor.shared.http.taxes

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.http.HttpMethod

class TaxesAccountApi(private val httpHelper: BaseKtorHttpHelper) {

    /**
     * Relative prefix for each path, e.g. "taxes/export-document".
     */
    val baseUrl = "taxes"

    fun exportDocument(
        documentId: String,
        categoryId: String,
        accountId: String,
    ): Operation<TaxesDocumentExportResponse> = httpHelper.performCall<TaxesDocumentExportResponse>(
        path = "$baseUrl/export-document",
        method = HttpMethod.Post,
        body = TaxesDocumentExportRequest(documentId, categoryId, accountId)
    )

    companion object
}
