/*
 * Six page-level edit kinds, serialized as their constant names.
 */
package io.dorbenor.shared.domain.automations.trigger

import kotlinx.serialization.Serializable

@Serializable
enum class PageEdit {
    PageRemoved, DocumentMerged, DocumentSplit, PagesReordered, PagesExtracted, PagesRotated
}
