/*
 * Loads a stored company by ID and maps a variable path to a value: only the first part "name"
 * yields the company name.
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.storage.StorageService

/**
 * Resolves company variables from the stored company
 */
open class CompanyVariableResolver(
    private val companyStorage: StorageService<CompanyApiDTO>
) {

    fun resolveFromCompany(variableParts: List<String>, companyId: String): Operation<Any?> {
        // Reading index 0 throws on an empty list.
        val rootLevel = variableParts[0]
        return companyStorage.get(companyId)
            .map { company ->
                when (rootLevel) {
                    "name" -> company?.companyName
                    else -> null
                }
            }

    }


}
