/*
 * Holds one function mode's overrides in two layers: defaults that hold in every environment, and
 * entries bound to a single runtime environment. Subclasses fill both layers through add and copy
 * in their init blocks. get then looks in the environment layer first and falls back to the
 * defaults.
 */
package io.dorbenor.shared.configuration.functions.overrides

import io.dorbenor.shared.configuration.ConfigOption
import io.dorbenor.shared.configuration.EnvironmentOverrides
import io.dorbenor.shared.configuration.OverridesHolder
import io.dorbenor.shared.enums.RuntimeEnvironment

abstract class FunctionConfiguration {
    val defaultOverrides: MutableCollection<ConfigOption.Override<*>> = mutableSetOf<ConfigOption.Override<*>>()
    val runtimeEnvironmentOverrides = OverridesHolder<RuntimeEnvironment>()

    fun add(override: ConfigOption.Override<*>) {
        defaultOverrides.add(override)
    }
    fun add(runtimeEnvironment: RuntimeEnvironment, override: ConfigOption.Override<*>) {
        runtimeEnvironmentOverrides.add(runtimeEnvironment, override)
    }

    fun <Type> get(
        runtimeEnvironment: RuntimeEnvironment,
        configOption: ConfigOption<Type>
    ): ConfigOption.Override<Type>? {
        // Example: ThinkowlOverrides has only environment entries, so WEBAPP_BASE_URL for TEST
        // finds the staging portal. Any other option finds nothing in either layer, so the result
        // is null.
        return findOverride(configOption, runtimeEnvironmentOverrides.get(runtimeEnvironment)) ?: findOverride(
            configOption,
            defaultOverrides
        )
    }

    /**
     * Derives overrides from another option's default and its environment overrides. The
     * overrides are cast unchecked by findOverride.
     */
    fun <Type> copy(existingOption: ConfigOption<Type>, overrideFunction: (Type) -> ConfigOption.Override<*>) {
        add(overrideFunction(existingOption.defaultValue))
        RuntimeEnvironment.values().forEach { environment ->
            findOverride(existingOption, EnvironmentOverrides[environment])?.let { override ->
                add(environment, overrideFunction(override.overrideValue))
            }
        }
    }

    fun <T>findOverride(
        option: ConfigOption<T>,
        overrides: Collection<ConfigOption.Override<*>>
    ): ConfigOption.Override<T>? {
        // A linear scan that returns the first override whose option equals the requested one. The
        // cast is unchecked, so it relies on each override having been built for its option's
        // type.
        overrides.forEach { override ->
            if (option == override.option) {
                return override as ConfigOption.Override<T>
            }
        }
        return null
    }

}
