package io.dorbenor.shared.configuration

/**
 * Reads an option for the current environment: the first override provider that has an override
 * wins, then the environment overrides, then the option's default.
 */
class DefaultApplicationConfigProvider(private val environmentProvider: FixedEnvironmentProvider) : ApplicationConfigProvider {
    private val overrideProviders = mutableListOf<OverrideProvider>()

    fun addOverrideProvider(overrideProvider: OverrideProvider) {
        overrideProviders.add(overrideProvider)
    }

    override fun <T> getOption(option: ConfigOption<T>): T {
        val environment = environmentProvider.currentEnvironment
        overrideProviders.forEach { provider ->
            provider.getOverride(environment, option)?.let { return it.overrideValue }
        }
        EnvironmentOverrides[environment].forEach { override ->
            if (override.option == option) {
                @Suppress("UNCHECKED_CAST")
                return override.overrideValue as T
            }
        }
        return option.defaultValue
    }
}
