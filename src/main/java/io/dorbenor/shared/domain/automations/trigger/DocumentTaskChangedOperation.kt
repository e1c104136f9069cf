/*
 * Lists the four task operations a DocumentTaskChanged trigger can name.
 */
package io.dorbenor.shared.domain.automations.trigger

import kotlinx.serialization.Serializable

@Serializable
enum class DocumentTaskChangedOperation {
    Added, Changed, Removed, Done
}
