/*
 * Kodein module that binds Profiler to one shared instance from Profiler.disabledProfiler(),
 * created on first request.
 */
package io.dorbenor.shared.lifecycle.modules

import io.dorbenor.shared.utils.Profiler
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val profilingModule = DI.Module("ProfilingModule") {
    bind<Profiler>() with singleton { Profiler.disabledProfiler() }
}
