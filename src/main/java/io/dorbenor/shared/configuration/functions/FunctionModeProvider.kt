/*
 * Reports the current function mode, which FunctionOverrideProvider reads again on each
 * configuration access.
 */
package io.dorbenor.shared.configuration.functions

interface FunctionModeProvider {
    val functionMode: FunctionMode
}
