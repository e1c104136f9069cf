package io.dorbenor.shared.domain.taxes

import kotlinx.serialization.Serializable

/**
 * The tax and accounting services a document can be exported to; serialized by constant name.
 */
@Serializable
enum class TaxService(val configuration: TaxServiceFeatureConfiguration) {
    DATEV(TaxServiceFeatureConfiguration(TypeConfiguration.API, "DATEV", "logo.datevTaxes")),
    LEXOFFICE(TaxServiceFeatureConfiguration(TypeConfiguration.API, "lexoffice", "logo.lexofficeTaxes")),
    AGENDA(TaxServiceFeatureConfiguration(TypeConfiguration.API, "Agenda", "logo.agendaTaxes")),
    SEVDESK(TaxServiceFeatureConfiguration(TypeConfiguration.API, "sevDesk", "logo.sevdeskTaxes")),
    TEST_SERVICE(TaxServiceFeatureConfiguration(TypeConfiguration.STATIC, "Test Service", "logo.unknownIcon")),
}
