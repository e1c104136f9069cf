/*
 * Supplies a Kodein singleton binding for FunctionModeProvider that returns the native driver
 * module's existing provider rather than building one.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.functions.FunctionModeProvider
import io.dorbenor.shared.lifecycle.modules.NativeDriverModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class FunctionModeBindingProvider(
     private val builder: DI.MainBuilder,
     private val module: NativeDriverModule
) : () -> DIBinding<*, *, FunctionModeProvider> {

    override fun invoke(): DIBinding<*, *, FunctionModeProvider> =
        builder.singleton {
            // This is read only on first retrieval, and later lookups reuse that cached instance.
            module.functionModeProvider
        }
}
