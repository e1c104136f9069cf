/*
 * Serializable trigger for DocumentApiDTO: a required operation plus three optional lists.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.taxes.TaxService
import kotlinx.serialization.Serializable

@Serializable
data class DocumentExported(
    val operation: DocumentExportedOperation,
    val service: List<TaxService>? = null,
    val accounts: List<String>? = null,
    val categories: List<String>? = null
) : AutomationTrigger<DocumentApiDTO>
