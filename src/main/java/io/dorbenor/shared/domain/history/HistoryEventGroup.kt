/*
 * Eleven group constants; their ordinals follow declaration order, with UPLOAD first.
 */
package io.dorbenor.shared.domain.history

enum class HistoryEventGroup {
    UPLOAD,
    ANALYSIS,
    ATTRIBUTE,
    SHARED,
    ACTION,
    DOWNLOAD,
    PRINT,
    PAGES,
    MERGE,
    DELETION,
    EXPORT
}
