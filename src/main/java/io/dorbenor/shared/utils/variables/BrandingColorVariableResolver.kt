/*
 * Resolves variables whose first part is "company" by loading one stored company and reading a
 * branding color code from it. The company ID is fixed at construction, so each instance serves
 * one company. The caller passes the variable already split into parts. resolveVariable strips the
 * supported root through VariableResolveService and checks the remaining path with
 * isVariableValid. It then maps the async storage result to the named color. Other roots and paths
 * that fail the check give Operations.nothing() instead of a storage lookup.
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.VariableResolveService

/**
 * Resolves the different company brand colors from the [CompanyApiDTO]
 *
 * [companyStorage]: a version of the company stored in the storage
 * [companyId]: the ID of the company that should be used for loading the colors
 */
class BrandingColorVariableResolver(
    private val companyStorage: StorageService<CompanyApiDTO>,
    private val companyId: String
) : VariableResolver {

    private val log: Logger = getLogger()
    override val supportedVariableRootLevels: List<String> = listOf("company")

    override fun resolveVariable(variableParts: List<String>): Operation<Any?> {
        log.debug { "Trying to resolve from service: $variableParts" }
        // An empty variableParts list throws here, because the first element is read before any
        // check.
        val rootLevel = variableParts[0]
        val remainingVariablePath = VariableResolveService.getRemainingParts(variableParts, supportedVariableRootLevels)
        return when (rootLevel) {
            "company" -> {
                if (!VariableResolveService.isVariableValid(remainingVariablePath, 2)) {
                    return Operations.nothing()
                }
                // The color name is the second remaining part; reading it relies on the
                // isVariableValid check just above.
                val companyProperty = remainingVariablePath[1]
                companyStorage.get(companyId)
                    .map { company ->
                        company?.brandingColors?.run {
                            // A missing company, missing brandingColors, or a name not listed
                            // below all produce null inside the operation.
                            when (companyProperty) {
                                "primaryColorCode" -> primaryColorCode
                                "logoTextColorCode" -> logoTextColorCode
                                "interactionColorCode" -> interactionColorCode
                                "primaryTextColorCode" -> primaryTextColorCode
                                "secondaryTextColorCode" -> secondaryTextColorCode
                                "logoBackgroundColorCode" -> logoBackgroundColorCode
                                "secondaryColorCode" -> secondaryColorCode
                                "warningColorCode" -> warningColorCode
                                else -> null
                            }
                        }
                    }
            }
            else -> Operations.nothing()
        }
    }
}
