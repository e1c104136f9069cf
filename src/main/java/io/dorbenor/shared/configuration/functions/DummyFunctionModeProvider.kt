/*
 * Supplies one function mode fixed at construction, which never changes afterwards.
 */
package io.dorbenor.shared.configuration.functions

internal class DummyFunctionModeProvider(override val functionMode: FunctionMode): FunctionModeProvider
