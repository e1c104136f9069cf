/*
 * Builds, only when invoked, a message that names a DOCUMENT step key and the unexpected type of
 * its value attribute.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute

class WrongValueTypeMessage(private val key: String, private val attribute: ValueAttribute<*>) : () -> String {
    override fun invoke(): String {
        return "Resulting value attribute for DOCUMENT step ${key} was of wrong type! ${attribute.type}"
    }
}
