/*
 * Wraps vmModuleInit in a Kodein DI module named "ViewModels" for importing.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import org.kodein.di.DI

val vmModule = DI.Module("ViewModels", init = vmModuleInit)
