/*
 * Shared default error instances, looked up by name.
 */
package io.dorbenor.shared.process

class DefaultMultiProcessError(name: String): MultiProcessError(name) {
	companion object {
		val NO_PERMISSIONS = DefaultMultiProcessError("NO_PERMISSIONS")
		val UNKNOWN = DefaultMultiProcessError("UNKNOWN")
		val NO_DOCUMENT = DefaultMultiProcessError("CANNOT_LOAD_DOCUMENT")
		val defaultErrors = setOf(NO_PERMISSIONS, UNKNOWN, NO_DOCUMENT).associateBy { it.name }
		/**
		 * Keys are the error names, so NO_DOCUMENT matches "CANNOT_LOAD_DOCUMENT"; unmatched names
		 * give UNKNOWN.
		 */
		fun fromName(name: String): MultiProcessError = defaultErrors[name] ?: UNKNOWN
	}
}
