/*
 * Declares SCORE as the only constant of an enum usable wherever an EntityField is expected.
 */
package io.dorbenor.shared.storage.query

import kotlinx.serialization.Serializable

@Serializable
public enum class SortOrders: EntityField {
    SCORE;

    override val serverPath: String
        get() = TODO("Not yet implemented")
}
