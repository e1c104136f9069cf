/*
 * Undoes one consume as a write block. It swaps in the live copy of a managed license and lowers
 * used by one. It throws LicenseException when the result is below zero, e.g. 0 becomes -1.
 */
package com.dorbenor.shared.clients.data.repository.account

import com.dorbenor.shared.clients.data.model.misc.FeatureLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.LicenseException
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import kotlin.jvm.internal.Ref

private class FeatureLicenseRevertConsume(
    private val key: FeatureKey<*>,
    private val license: Ref.ObjectRef<FeatureLicense>
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        with(license) {
            element = element
                .run { if (isManaged()) realm.findLatest(this)!! else this }
            element.used = element.used!! - 1
            if (element.used!! < 0) throw LicenseException(key)
        }
    }
}
