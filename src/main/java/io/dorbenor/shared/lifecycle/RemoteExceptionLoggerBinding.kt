/*
 * Produces a Kodein Singleton binding for RemoteExceptionLogger whose creator hands back the
 * logger already held by NativeHandlerModule, with scope and context read from the builder at
 * invoke time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.lifecycle.modules.NativeHandlerModule
import io.dorbenor.shared.logging.RemoteExceptionLogger
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class RemoteExceptionLoggerBinding(
    private val builder: DI.MainBuilder,
    private val module: NativeHandlerModule
) : () -> DIBinding<*, *, RemoteExceptionLogger> {
    override fun invoke(): DIBinding<*, *, RemoteExceptionLogger> {
        val scope = builder.scope
        val contextTypeWrap = builder.contextType
        val explicitContext = builder.explicitContext
        // The trailing null and true fill the reference-maker and synchronisation arguments; the
        // token comes from an anonymous TypeReference, and no Class cast is needed.
        return Singleton(
            scope,
            contextTypeWrap,
            explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object: TypeReference<RemoteExceptionLogger>() {}.superType) as JVMTypeToken<RemoteExceptionLogger>,
                RemoteExceptionLogger::class.java
            ),
            null,
            true
        ) {
            // Returns the module's existing object rather than building a new one, read on first
            // retrieval.
            module.remoteExceptionLogger
        }
    }
}
