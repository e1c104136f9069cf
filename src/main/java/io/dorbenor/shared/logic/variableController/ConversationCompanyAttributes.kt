/*
 * Adds a nested "brandingColors" attribute, built from the company's branding colors, to a
 * composed attribute. companySource exposes this as a plain function.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.CompanyApiDTO

private class ConversationCompanyAttributes(private val company: CompanyApiDTO) : (BaseComposedAttribute) -> Unit {
    override fun invoke(attributes: BaseComposedAttribute) {
        // The eight keys are always set on the nested attribute. When the company has no
        // brandingColors, the safe calls make each key get null rather than failing.
        attributes.setAttribute("brandingColors", BaseComposedAttribute {
            set("logoBackgroundColorCode", company.brandingColors?.logoBackgroundColorCode)
            set("logoTextColorCode", company.brandingColors?.logoTextColorCode)
            set("primaryColorCode", company.brandingColors?.primaryColorCode)
            set("primaryTextColorCode", company.brandingColors?.primaryTextColorCode)
            set("secondaryColorCode", company.brandingColors?.secondaryColorCode)
            set("secondaryTextColorCode", company.brandingColors?.secondaryTextColorCode)
            set("interactionColorCode", company.brandingColors?.interactionColorCode)
            set("warningColorCode", company.brandingColors?.warningColorCode)
        })
    }
}

internal fun CompanyApiDTO.companySource(): (BaseComposedAttribute) -> Unit = ConversationCompanyAttributes(this)
