/*
 * Serializable choice of task list display: checklist or default.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
enum class TaskListViewMode {
    CHECKLIST,
    DEFAULT
}
