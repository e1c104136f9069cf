/*
 * Keeps share ids in a mutable list and adds each one in call order, without checking for
 * duplicates.
 */
package io.dorbenor.shared.domain.dtos.document

import kotlinx.serialization.Serializable

@Serializable
data class ShareInformation(var shareIds: MutableList<String> = ArrayList()) {
    fun addShareId(shareId: String) {
        shareIds.add(shareId)
    }
}
