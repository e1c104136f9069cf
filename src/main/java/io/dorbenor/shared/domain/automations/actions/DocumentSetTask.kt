/*
 * Describes an automation action that sets a document task with a title, an optional description,
 * a required date and a list of assignee strings.
 */
package io.dorbenor.shared.domain.automations.actions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import kotlinx.serialization.Serializable

@Serializable
data class DocumentSetTask(
    val title: String,
    val description: String?,
    val date: DateConfiguration,
    val assignees: List<String>
) : AutomationAction<DocumentApiDTO>
