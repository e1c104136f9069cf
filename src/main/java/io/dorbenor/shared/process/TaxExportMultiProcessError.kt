/*
 * Defines the tax-export errors as fixed shared instances and resolves a name to one of them,
 * falling back to the shared unknown error.
 */
package io.dorbenor.shared.process

class TaxExportMultiProcessError(name : String) : MultiProcessError(name) {
    companion object {
        @JvmField val ALREADY_EXPORTED = TaxExportMultiProcessError("ALREADY_EXPORTED")
        @JvmField val NO_MATCHING_RULE = TaxExportMultiProcessError("NO_MATCHING_RULE")
        @JvmField val INVALID_CREDENTIALS = TaxExportMultiProcessError("INVALID_CREDENTIALS")
        @JvmField val SERVICE_UNAVAILABLE = TaxExportMultiProcessError("SERVICE_UNAVAILABLE")
        @JvmField val INVALID_UPLOAD_PATH = TaxExportMultiProcessError("INVALID_UPLOAD_PATH")
        @JvmField val INVALID_FILETYPE = TaxExportMultiProcessError("INVALID_FILETYPE")
        @JvmField val FILE_SIZE_LIMIT_EXCEEDED = TaxExportMultiProcessError("FILE_SIZE_LIMIT_EXCEEDED")
        /**
         * Keyed by each instance's name so that fromName can resolve the text that fromString
         * passes in; a constant left out of this set decodes as UNKNOWN.
         */
        @JvmField val taxErrors = setOf(
            NO_MATCHING_RULE,
            INVALID_CREDENTIALS,
            SERVICE_UNAVAILABLE,
            INVALID_UPLOAD_PATH,
            FILE_SIZE_LIMIT_EXCEEDED,
            ALREADY_EXPORTED,
            INVALID_FILETYPE
        ).associateBy { it.name }
        /**
         * Returns the shared instance, so a decoded error equals its constant.
         */
        fun fromName(name : String) : MultiProcessError {
            return taxErrors[name] ?: DefaultMultiProcessError.UNKNOWN
        }

    }
}
