/*
 * Serializable data carrier for a document type, holding a counter, a scheme and a localized name,
 * with equality, hashing and text form built from these and an empty dictionary.
 */
package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

@Serializable
class DocumentTypeApiDTO : BaseDTO() {
    // Only the localization is stored; the key is not used
    fun addEntry(key: String, localization: String) {
		// Each call overwrites the name, so only the last entry remains.
		i18NName = localization
    }

    /**
     * Read-only and starts empty; addEntry never adds to it.
     */
    val i18nDictionary: Map<String, String> = emptyMap()

    var documentCounter: Int? = 0
    var documentTypeScheme: String? = null
    var i18NName: String? = null

    override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Comparing runtime classes keeps a subclass from ever equaling this class.
		if (other == null || this::class != other::class) return false

		other as DocumentTypeApiDTO

		if (i18nDictionary != other.i18nDictionary) return false
		if (documentCounter != other.documentCounter) return false
		if (documentTypeScheme != other.documentTypeScheme) return false
		if (i18NName != other.i18NName) return false

		return true
    }

    override fun hashCode(): Int {
		var result = i18nDictionary.hashCode()
		// A null counter hashes to 0.
		result = 31 * result + documentCounter.hashCode()
		result = 31 * result + (documentTypeScheme?.hashCode() ?: 0)
		result = 31 * result + (i18NName?.hashCode() ?: 0)
		return result
    }

    override fun toString(): String {
		return "DocumentTypeApiDTO(i18nDictionary=$i18nDictionary, documentCounter=$documentCounter, documentTypeScheme=$documentTypeScheme, i18NName=$i18NName)"
    }
}
