/*
 * Maps each TaxService constant to the boolean license feature key that gates it.
 */
@file:JvmName("TaxServiceKt")

package io.dorbenor.shared.domain.taxes

import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.licences.TaxLicenses

public val TaxService.license: FeatureKey<BooleanLicense>
    get() = when (this) {
        TaxService.DATEV -> TaxLicenses.DATEV
        TaxService.LEXOFFICE -> TaxLicenses.LEXOFFICE
        TaxService.AGENDA -> TaxLicenses.AGENDA
        TaxService.SEVDESK -> TaxLicenses.SEVDESK
        TaxService.TEST_SERVICE -> TaxLicenses.TEST_SERVICE
    }
