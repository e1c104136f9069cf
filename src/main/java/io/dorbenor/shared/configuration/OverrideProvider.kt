package io.dorbenor.shared.configuration

import io.dorbenor.shared.enums.RuntimeEnvironment

/**
 * A source of overrides that the config provider asks before the environment overrides; null
 * means it has none for the option.
 */
interface OverrideProvider {
    fun <T> getOverride(environment: RuntimeEnvironment, option: ConfigOption<T>): ConfigOption.Override<T>?
}
