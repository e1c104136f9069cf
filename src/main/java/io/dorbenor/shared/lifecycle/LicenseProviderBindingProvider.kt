/*
 * Supplies a Kodein singleton binding for LicenseProvider, taken from the native driver module,
 * which LicenseVerifyServiceCreator looks up by type when it builds its service.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.limit.LicenseProvider
import io.dorbenor.shared.lifecycle.modules.NativeDriverModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class LicenseProviderBindingProvider(
     private val builder: DI.MainBuilder,
     private val module: NativeDriverModule
) : () -> DIBinding<*, *, LicenseProvider> {

    override fun invoke(): DIBinding<*, *, LicenseProvider> =
        builder.singleton {
            module.licenseProvider
        }
}
