/*
 * Tests whether the receiver class is the argument class or a subtype of it.
 */
package com.dorbenor.shared.clients.helpers

import kotlin.reflect.KClass

infix fun KClass<*>.isSubclassOf(clazz: KClass<*>) =
    clazz.java.isAssignableFrom(this.java)
