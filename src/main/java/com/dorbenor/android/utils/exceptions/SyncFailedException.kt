package com.dorbenor.android.utils.exceptions

/**
 * Reports repeated sync failures; the failure is kept as the cause.
 */
class SyncFailedException(message: String, cause: Throwable?) : Exception(message, cause)
