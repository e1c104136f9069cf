/*
 * Stores feature licenses from DTOs and counts their local use. Each consume looks up the stored
 * license by the key's id and adds one to its used counter in a write. If the license is missing
 * or not allowed, consume throws LicenseException before anything is written.
 */
package com.dorbenor.shared.clients.data.repository.account

import com.dorbenor.shared.clients.data.model.misc.FeatureLicense
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.limit.ConsumableLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.LicenseException
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import kotlin.reflect.KClass
import io.dorbenor.shared.domain.limit.FeatureLicense as FeatureLicenseDTO

/**
 * A repository to consume license quotas locally.
 */
class FeatureLicenseRepository(realm: TypedRealm) : DTOEntityRepository<FeatureLicenseDTO, FeatureLicense>(realm) {

    override val classType: KClass<FeatureLicense>
        get() = FeatureLicense::class

    override fun create(): FeatureLicense {
        return FeatureLicense()
    }

    override fun addOrUpdate(dto: FeatureLicenseDTO): FeatureLicense {
        log("FeatureLicense received: $dto")
        return super.addOrUpdate(dto).also { persisted -> log("FeatureLicense persisted: $persisted") }
    }

    fun consume(key: FeatureKey<ConsumableLicense>) {
        // Converts the stored license to the typed form for this key, then hands it to the other
        // overload, which repeats the lookup and the checks.
        val lic = fetch(key.keyId) ?: throw LicenseException(key)
        consume(lic.toTypedLicense(key)!!)
    }

    fun consume(consumableLicense: ConsumableLicense) {
        val key = consumableLicense.key
        val license = fetch(key.keyId) ?: throw LicenseException(key)
        if (consumableLicense.allowed.not()) throw LicenseException(key)

        realm.execute {
            val latest = license.run { if (isManaged()) findLatest(license)!! else license }
            // For example, used 4 becomes 5. The counter must already be set, or the !! throws.
            latest.used = latest.used!! + 1
        }
    }
}
