/*
 * Serializable record of one identity check with a provider and status; other fields default to
 * null or false.
 */
package io.dorbenor.shared.domain.dtos.ident

import kotlinx.serialization.Serializable

@Serializable
data class IdentProcess(
    val identProvider: IdentProvider,
    val status: IdentStatus,
    val identInformationId: String? = null,
    val link: String? = null,
    val qrCode: String? = null,
    val isForceAllowed: Boolean = false
)
