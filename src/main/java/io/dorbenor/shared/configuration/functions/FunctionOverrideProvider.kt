/*
 * Turns the mode reported by a FunctionModeProvider into overrides for each option. Each
 * getOverride call goes through the synchronized configuration getter. That getter reads the mode
 * and builds a fresh override set when the mode has changed, or returns the cached one otherwise.
 * Modes other than the two Agenda modes and THINKOWL get no set, so every lookup returns null for
 * them.
 */
package io.dorbenor.shared.configuration.functions

import io.dorbenor.shared.configuration.ConfigOption
import io.dorbenor.shared.configuration.OverrideProvider
import io.dorbenor.shared.configuration.functions.overrides.AgendaBelegOverrides
import io.dorbenor.shared.configuration.functions.overrides.AgendaPersonalOverrides
import io.dorbenor.shared.configuration.functions.overrides.FunctionConfiguration
import io.dorbenor.shared.configuration.functions.overrides.ThinkowlOverrides
import io.dorbenor.shared.enums.RuntimeEnvironment

class FunctionOverrideProvider(private val functionModeProvider: FunctionModeProvider) : OverrideProvider {
    private var _configuration: FunctionConfiguration? = null
    // Rebuilt whenever the provided function mode differs from the last one seen
    val configuration: FunctionConfiguration?
        @Synchronized get() {
            val currentMode = functionModeProvider.functionMode
            if (lastMode != currentMode) {
                val configuration = when (currentMode) {
                    FunctionMode.AGENDA_PERSONAL -> AgendaPersonalOverrides()
                    FunctionMode.AGENDA_BELEG -> AgendaBelegOverrides()
                    FunctionMode.THINKOWL -> ThinkowlOverrides()
                    else -> null
                }
                this._configuration = configuration
                lastMode = currentMode
            }
            return _configuration
        }
    /**
     * Starts at DEFAULT because DEFAULT maps to no set, so the initial null _configuration already
     * matches it. For example, DEFAULT to THINKOWL builds ThinkowlOverrides, and switching back to
     * DEFAULT resets the cache to null.
     */
    private var lastMode = FunctionMode.DEFAULT

    /**
     * Returns null when the current mode has no override set, or when that set holds no entry for
     * the option in this environment.
     */
    override fun <T> getOverride(environment: RuntimeEnvironment, option: ConfigOption<T>): ConfigOption.Override<T>? {
        return configuration?.get(environment, option)
    }
}
