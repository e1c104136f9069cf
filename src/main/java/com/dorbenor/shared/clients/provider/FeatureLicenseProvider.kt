/*
 * Adapts FeatureLicenseUseCase to LicenseProvider, forwarding each lookup and consumption directly
 * to it with no caching or checks.
 */
package com.dorbenor.shared.clients.provider

import com.dorbenor.shared.clients.domain.account.FeatureLicenseUseCase

import io.dorbenor.shared.domain.limit.ConsumableLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.FeatureLicense
import io.dorbenor.shared.domain.limit.LicenseProvider

class FeatureLicenseProvider(private val useCase: FeatureLicenseUseCase) : LicenseProvider {

    override fun <LicenseType : FeatureLicense> getFilled(key: FeatureKey<LicenseType>): LicenseType? {
        return useCase.getLicense(key)
    }

    /**
     * Only keys typed for ConsumableLicense compile here, so boolean or other license kinds cannot
     * be consumed.
     */
    override fun consume(key: FeatureKey<ConsumableLicense>) {
        useCase.consumeLicense(key)
    }
}
