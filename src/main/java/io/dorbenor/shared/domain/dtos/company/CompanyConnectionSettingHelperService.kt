/*
 * The ask function wraps a connection setting in a helper that extends
 * CompanyConnectionSettingHelper and is bound to this service's language provider and i18n
 * supplier, so callers need only pass a key to get text.
 */
package io.dorbenor.shared.domain.dtos.company

import io.dorbenor.shared.domain.dtos.company.interfaces.CompanyConnectionSettingInterface
import io.dorbenor.shared.i18n.I18NSupplier
import io.dorbenor.shared.i18n.UserLanguageProvider

class CompanyConnectionSettingHelperService(
    private val userLanguageProvider: UserLanguageProvider,
    private val i18NSupplier: I18NSupplier) {

    fun ask(companyConnectionSetting: CompanyConnectionSettingInterface): ExtendedCompanyConnectionSettingHelper =
        ExtendedCompanyConnectionSettingHelper(companyConnectionSetting)

    /**
     * Being an inner class lets the helper reach the outer service's providers, and each ask call
     * builds a fresh helper.
     */
    inner class ExtendedCompanyConnectionSettingHelper(companyConnectionSetting: CompanyConnectionSettingInterface) : CompanyConnectionSettingHelper(companyConnectionSetting) {
        fun getI18nOrDefaults(key: String): String =
            getI18nTextOrDefaults(key, userLanguageProvider, i18NSupplier)
    }
}
