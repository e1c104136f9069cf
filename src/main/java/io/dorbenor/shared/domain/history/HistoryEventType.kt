package io.dorbenor.shared.domain.history

import kotlinx.serialization.Serializable

/**
 * The kind of a document history event, written as its "type"; each has one [HistoryEvent] class.
 */
@Serializable
enum class HistoryEventType {
    UPLOADED,
    FIRST_ANALYSIS,
    REPEATED_ANALYSIS,
    ADD_ATTRIBUTE,
    REMOVE_ATTRIBUTE,
    EDIT_ATTRIBUTE,
    ENABLE_LINK_SHARE,
    DISABLE_LINK_SHARE,
    ADD_TO_SPACE,
    REMOVE_FROM_SPACE,
    PAGES_ROTATE,
    PAGES_REMOVE,
    PAGES_RESTORE,
    PAGES_REORDER,
    PAGES_EXTRACT,
    CREATE_BY_PAGE_EXTRACTION,
    MERGE_DOCUMENT,
    DELETE_BY_MERGE,
    DELETED,
    RESTORED,
    DOWNLOADED,
    PRINTED,
    TAXES_DOCUMENT_EXPORT_SUCCESS,
    TAXES_DOCUMENT_EXPORT_FAILED,
    TAXES_DOCUMENT_CONNECTION_REMOVAL,
    UNKNOWN,
}
