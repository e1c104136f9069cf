/*
 * Serializable enum of three export outcomes; constants serialize by name.
 */
package io.dorbenor.shared.domain.automations.trigger

import kotlinx.serialization.Serializable

@Serializable
enum class DocumentExportedOperation {
    Exported,
    ExportFailed,
    ExportReverted
}
