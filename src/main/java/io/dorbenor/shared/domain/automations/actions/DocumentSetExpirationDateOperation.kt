/*
 * Chooses whether a document expiration-date action adds or removes the date.
 */
package io.dorbenor.shared.domain.automations.actions

import kotlinx.serialization.Serializable

@Serializable
enum class DocumentSetExpirationDateOperation {
    Add,
    Remove
}
