/*
 * Mutable, serializable email entry holding source, HTML and subject; sourceType defaults to HTML
 * when omitted.
 */
package io.dorbenor.shared.domain.dtos.company.email

import kotlinx.serialization.Serializable

@Serializable
class LanguageEmailEntryDTO(
    var source: String,
    var html: String,
    var subject: String,
    var sourceType: SourceType = SourceType.HTML
)
