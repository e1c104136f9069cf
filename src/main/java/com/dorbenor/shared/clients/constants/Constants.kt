/*
 * Shared constants: three premium action IDs and the set of numeric error codes treated as
 * retryable.
 */
package com.dorbenor.shared.clients.constants

object Constants {
    val PREMIUM_ACTION_IDS = listOf("logo.revisionLock", "logo.expiryDate", "logo.dorbenorPay")

    /**
     * The set holds 500, 3, 5001 and 5006, read from APIErrorCode so that it stays in step with
     * the enum.
     */
    val retryableErrorCodes = setOf(APIErrorCode.GeneralException.code, APIErrorCode.GeneralUploadFailure.code, APIErrorCode.TOO_MANY_DOCUMENTS.code, APIErrorCode.TOO_MANY_COMPANY_DOCUMENTS.code)
}
