/*
 * Logo identified by a company id, always of type COMPANY_LOGO.
 */
package io.dorbenor.shared.ui

import kotlinx.serialization.Serializable

@Serializable
data class CompanyLogo(val companyId: String): Logo() {
    override val type: LogoType = LogoType.COMPANY_LOGO
}
