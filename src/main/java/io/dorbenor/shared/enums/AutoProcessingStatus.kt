package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

/**
 * Serialized by name, so the lowercase constant spelling must stay.
 */
@Serializable
enum class AutoProcessingStatus {
    allGood,
    reviewSuggested,
    deepReviewSuggested, // the Prereview found potential candidates away from the current type or insights
    reanalyseSuggested,
    reUploadSuggested,
    duplicateCheckSuggested,
}
