/*
 * Lookup contract; get only forwards to the implementer's getOption.
 */
package io.dorbenor.shared.configuration

interface ApplicationConfigProvider {
    fun <T> get(option: ConfigOption<T>) = getOption(option)

    fun <T> getOption(option: ConfigOption<T>): T
}
