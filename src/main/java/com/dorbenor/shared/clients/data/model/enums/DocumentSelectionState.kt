package com.dorbenor.shared.clients.data.model.enums

/**
 * Distinguishes no selection, a single selection and a multiple selection.
 */
enum class DocumentSelectionState {
    NO_SELECTION,
    SINGLE_SELECTION,
    MULTIPLE_SELECTION
}
