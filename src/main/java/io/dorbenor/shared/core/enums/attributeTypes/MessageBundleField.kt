/*
 * Maps message bundle fields to their server-side query paths.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class MessageBundleField(override val serverPath: String) : EntityField {
    MODULE_ID("moduleId"),
    NAME("name"),
    /**
     * Dotted path addresses type inside nested messages.
     */
    MESSAGES__TYPE("messages.type")
}
