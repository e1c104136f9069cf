/*
 * Defines a Kodein DI module named RealmModule that binds nothing.
 */
package com.dorbenor.shared.clients.core

import org.kodein.di.DI

val realmModule = DI.Module("RealmModule") {
}
