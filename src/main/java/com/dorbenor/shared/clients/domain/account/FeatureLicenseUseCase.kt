package com.dorbenor.shared.clients.domain.account

import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository
import io.dorbenor.shared.domain.limit.ConsumableLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.FeatureLicense

class FeatureLicenseUseCase(
    private val repository: FeatureLicenseRepository,
) {
    /**
     * Returns null when the repository has nothing for keyId; otherwise it is converted to the
     * key's license type.
     */
    fun <LicenseType : FeatureLicense> getLicense(key: FeatureKey<LicenseType>): LicenseType? = repository
        .fetch(key.keyId)
        ?.toTypedLicense(key)

    /**
     * The key type limits this to consumable licenses.
     */
    fun consumeLicense(key: FeatureKey<ConsumableLicense>) {
        repository.consume(key)
    }
}
