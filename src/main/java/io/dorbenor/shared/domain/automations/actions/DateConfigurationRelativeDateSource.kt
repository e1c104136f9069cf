/*
 * Lists the reference dates a DateConfiguration's value can be taken from.
 */
package io.dorbenor.shared.domain.automations.actions

import kotlinx.serialization.Serializable

@Serializable
enum class DateConfigurationRelativeDateSource {
    FixDate,
    IssueDate,
    UploadDate,
    ActionExecutionDate,
}
