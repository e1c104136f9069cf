/*
 * Stores overrides keyed by option type over an optional parent: the parent's values are copied
 * first, then the given ones, so the child's value wins for a shared type.
 */
package io.dorbenor.shared.configuration

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute

class ApplicationConfig(parent: ApplicationConfig?, overrides: Collection<ConfigOption.Override<*>>) {
    private val overrides = BaseComposedAttribute()
    init {
        // copy overrides from parent
        parent?.overrides?.attributes?.forEach {
            this.overrides.setAttribute(it.name, it.attribute)
        }

        // set new overrides
        overrides.forEach {
            setOverride(it)
        }
    }

    /**
     * A missing or null override yields the option's default.
     */
    fun <T> get(option: ConfigOption<T>): T =
        overrides.get(option.type) ?: option.defaultValue

    fun <T> setOverride(override: ConfigOption.Override<T>) {
        overrides.set(override.option.type, override.overrideValue)
    }
}
