/*
 * Serializable actions on a document, from merge, split and share to page-level edits.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class DocumentAction {
    MERGE,
    DELETE,
    SPLIT,
    DOWNLOAD,
    SHARE,
    EXTRACT_PAGES,
    EDIT,
    EDIT_REMINDER,
    EDIT_TAGS,
    ROTATE_PAGES,
    DELETE_PAGES,
    REORDER_PAGES,
    VIEW,
    REVISION_LOCK
}
