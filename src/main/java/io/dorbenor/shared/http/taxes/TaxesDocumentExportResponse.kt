/*
 * Serializable export result; a failed result must carry an errorType, which defaults to UNKNOWN.
 */
package io.dorbenor.shared.http.taxes

import io.dorbenor.shared.domain.foreignAccounts.error.ForeignAccountError
import io.dorbenor.shared.serialization.serializer.foreignAccount.ForeignAccountErrorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class TaxesDocumentExportResponse(
    val success: Boolean,
    val remoteUrl: String? = null,
    val remoteId: String? = null,
    val error: String? = null,
    val errorType: ExportError? = if (success) null else ExportError.UNKNOWN,
    @Serializable(with = ForeignAccountErrorSerializer::class)
    val accountError: ForeignAccountError? = null,
) {
    init {
        // Throws IllegalArgumentException if a failed result is built with an explicit null
        // errorType.
        require(success || errorType != null)
    }
}
