/*
 * Exposes the page count as a single queryable server path.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class PagesField(override val serverPath: String) : EntityField {
    COUNT("count")
}
