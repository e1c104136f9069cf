/*
 * Builds a Kodein singleton binding that constructs a ClientLogWriter from a RemoteExceptionLogger
 * and a LoggedInUserProvider resolved from the same container.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.logging.ClientLogWriter
import io.dorbenor.shared.logging.RemoteExceptionLogger
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.instance
import org.kodein.di.singleton

/** Binding for [io.dorbenor.shared.logging.ClientLogWriter] */
class ClientLogWriterBinding(private val mainBuilder: DI.MainBuilder) : () -> DIBinding<*, *, ClientLogWriter> {
    override operator fun invoke(): DIBinding<*, *, ClientLogWriter> {
        return with(mainBuilder) {
            // This lambda runs only on first retrieval, so both dependencies must be bound by
            // then; later lookups reuse that one writer.
            singleton {
                ClientLogWriter(
                    instance<RemoteExceptionLogger>(),
                    instance<LoggedInUserProvider>(),
                )
            }
        }
    }
}
