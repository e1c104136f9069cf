/*
 * Constructs a FeatureLicenseRepository by resolving its one constructor dependency from the
 * container; the requested type is inferred from that constructor parameter's type.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object FeatureLicenseRepositoryFactory : (NoArgBindingDI<Any>) -> FeatureLicenseRepository {
    override fun invoke(di: NoArgBindingDI<Any>): FeatureLicenseRepository =
        FeatureLicenseRepository(
            di.instance()
        )
}
