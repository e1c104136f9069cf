/*
 * Serializable connection settings for an email provider; when these fields are absent from the
 * input, ssl and disablePlainAuth default to false and providerName to null.
 */
package io.dorbenor.shared.domain.foreignAccounts

import kotlinx.serialization.Serializable

@Serializable
data class EmailProviderDTO(
    var host: String,
    var port: Int,
    var ssl: Boolean = false,
    var providerName: String? = null,
    var mailType: MailType,
    var disablePlainAuth: Boolean = false,
)
