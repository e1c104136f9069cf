/*
 * Declares feature keys for tax services. There is a BooleanLicense key for each service and for
 * two features, plus a FixedLimitLicense key for a number of service connections.
 */
package io.dorbenor.shared.domain.limit.licences

import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.FixedLimitLicense

object TaxLicenses {
    /**
     * Unlike GeneralLicenses, these keys are collected in no list, so each one is reached only
     * through its property.
     */
    val DATEV = FeatureKey.create<BooleanLicense>("TAXES_DATEV")
    val AGENDA = FeatureKey.create<BooleanLicense>("TAXES_AGENDA")
    val LEXOFFICE = FeatureKey.create<BooleanLicense>("TAXES_LEXOFFICE")
    val SEVDESK = FeatureKey.create<BooleanLicense>("TAXES_SEVDESK")
    val TEST_SERVICE = FeatureKey.create<BooleanLicense>("TAXES_TEST_SERVICE")

    // feature licences
    val MULTI_TENANCY = FeatureKey.create<BooleanLicense>("TAXES_FEATURE_MULTI_TENANCY")
    val MULTI_EXPORT = FeatureKey.create<BooleanLicense>("TAXES_FEATURE_MULTI_EXPORT")

    // internal licences for managing a number of connections that can be made
    val NUMBER_OF_TAX_SERVICES = FeatureKey.create<FixedLimitLicense>("TAXES_FEATURE_NUMBER_OF_TAX_SERVICES")
}
