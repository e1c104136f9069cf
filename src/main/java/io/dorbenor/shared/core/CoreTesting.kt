/*
 * Holds one fixed greeting string and has no other behaviour.
 */
package io.dorbenor.shared.core

class CoreTesting {

    val test = "hello from internal coreLibs!!"
}
