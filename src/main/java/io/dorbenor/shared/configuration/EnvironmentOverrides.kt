package io.dorbenor.shared.configuration

import io.dorbenor.shared.enums.RuntimeEnvironment

/**
 * The overrides of each runtime environment, filled by the option objects when they are first
 * used.
 */
object EnvironmentOverrides {
    private val holder = OverridesHolder<RuntimeEnvironment>()

    @Synchronized
    fun add(environment: RuntimeEnvironment, vararg overrides: ConfigOption.Override<*>) {
        holder.add(environment, *overrides)
    }

    @Synchronized
    operator fun get(environment: RuntimeEnvironment): Collection<ConfigOption.Override<*>> = holder.get(environment)
}
