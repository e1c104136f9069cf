/*
 * A reusable creator function that builds a LicenseVerifyService from the DI context, so it can be
 * passed wherever Kodein expects a no-argument binding lambda.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.limit.LicenseProvider
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object LicenseVerifyServiceCreator : (NoArgBindingDI<Any>) -> LicenseVerifyService {

    override fun invoke(it: NoArgBindingDI<Any>): LicenseVerifyService =
        LicenseVerifyService(it.instance<LicenseProvider>())
}
