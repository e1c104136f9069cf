/*
 * Creates the application's ApplicationConfigProvider by pulling a FixedEnvironmentProvider and a
 * FunctionModeProvider out of the container through binding.directDI. The environment provider
 * seeds a DefaultApplicationConfigProvider. The mode provider is wrapped in a
 * FunctionOverrideProvider and registered as an override before the provider is handed back, so
 * both types must already be bound without a tag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.DefaultApplicationConfigProvider
import io.dorbenor.shared.configuration.FixedEnvironmentProvider
import io.dorbenor.shared.configuration.functions.FunctionModeProvider
import io.dorbenor.shared.configuration.functions.FunctionOverrideProvider
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

object ApplicationConfigProviderFactory : (NoArgBindingDI<*>) -> ApplicationConfigProvider {
    override fun invoke(binding: NoArgBindingDI<*>): ApplicationConfigProvider {
        val provider = DefaultApplicationConfigProvider(binding.directDI.Instance(GenericJVMTypeTokenDelegate(
                typeToken(FixedEnvironmentProviderInstanceTypeRef().superType) as JVMTypeToken<FixedEnvironmentProvider>,
                FixedEnvironmentProvider::class.java), null))
        // The override is registered before return, so no caller ever sees the provider without
        // it.
        provider.addOverrideProvider(FunctionOverrideProvider(binding.directDI.Instance(GenericJVMTypeTokenDelegate(
                typeToken(FunctionModeProviderInstanceTypeRef().superType) as JVMTypeToken<FunctionModeProvider>,
                FunctionModeProvider::class.java), null)))
        return provider
    }
}
