/*
 * Builds a new FixedEnvironmentProvider from the RuntimeEnvironment captured at construction. The
 * binding context is not used, so no other dependencies are resolved.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.FixedEnvironmentProvider
import io.dorbenor.shared.enums.RuntimeEnvironment
import org.kodein.di.bindings.NoArgBindingDI

class FixedEnvironmentProviderFactory(val runtimeEnvironment: RuntimeEnvironment) : (NoArgBindingDI<*>) -> FixedEnvironmentProvider {
    override fun invoke(binding: NoArgBindingDI<*>): FixedEnvironmentProvider = FixedEnvironmentProvider(runtimeEnvironment)
}
