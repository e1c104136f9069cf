package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

/**
 * Pre-defined queries; they have no server path of their own.
 */
@Serializable
enum class DocumentQueries : EntityField {
    FULLTEXT;

    /**
     * Reading this always throws, so FULLTEXT must be handled before any path is built.
     */
    override val serverPath: String
        get() = throw UnsupportedOperationException("Predefined queries have no string representation!")
}
