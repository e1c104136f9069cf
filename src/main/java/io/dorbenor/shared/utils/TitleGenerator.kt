package io.dorbenor.shared.utils

import com.soywiz.klock.Date

import io.dorbenor.core.shared.enums.Language

/**
 * Static helper to generate auto document titles.
 */
@Suppress("MagicNumber") // Used as a simple max number of characters
object TitleGenerator {

    /**
     * Generates an auto title for a document.
     *
     * @return The generated auto title or `null` if conditions to auto generate a title are not met.
     */
    fun generateAutoTitle(
        companyName: String?,
        issueDate: Date?,
        documentTypeLocalized: String?,
        locale: Language
    ): String? {
        // A title needs at least two of the three inputs: date, issuer and document type.
        if (!canGenerateTitle(issueDate, companyName, documentTypeLocalized)) {
            return null
        }

        // Concat : Issuer Document Date
        val titleParts = listOf(companyName?.trim(), documentTypeLocalized?.trim()).toMutableList()
        issueDate?.let {
            titleParts.add(DateUtil.format(it, locale))
        }
        @Suppress("UnnecessaryLet") // formatting
        return SharedStringUtil.joinWithSeparator(titleParts, " ").let {
            // Hard cut at 100 characters, which may split a word or the date.
            if (it.length > 100) {
                it.substring(0, 100)
            } else {
                it
            }
        }
    }

    fun canGenerateTitle(issueDate: Date?, companyName: String?, documentTypeLocalized: String?): Boolean {
        val hasDate = issueDate != null
        val hasIssuer = companyName != null && companyName.isNotBlank()
        val hasDocumentType = documentTypeLocalized != null && documentTypeLocalized.isNotBlank()
        return (hasDate && hasIssuer) || (hasIssuer && hasDocumentType) || (hasDate && hasDocumentType)
    }
}
