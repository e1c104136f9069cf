/*
 * Error carrying the exceeded file size limit, with its class name serialized alongside.
 */
package io.dorbenor.shared.domain.foreignAccounts.error

import kotlinx.serialization.Serializable

@Serializable
data class FileSizeLimitExceeded(
    val maxFileSize: Long
) : ForeignAccountError {
    val className: String = FileSizeLimitExceeded::class.simpleName!!
}
