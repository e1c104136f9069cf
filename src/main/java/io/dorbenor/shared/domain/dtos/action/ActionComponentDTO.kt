/*
 * Abstract serializable base for action components, extending BaseDTO; subclasses supply type,
 * optional group, title and logo, and a priority that can be reassigned.
 */
package io.dorbenor.shared.domain.dtos.action

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.ui.Logo
import kotlinx.serialization.Serializable

@Serializable
abstract class ActionComponentDTO : BaseDTO() {
    abstract val type: ActionComponentType
    abstract val groupId: String?
    abstract var priority: Int
    abstract val title: String?
    abstract val logo: Logo?
}
