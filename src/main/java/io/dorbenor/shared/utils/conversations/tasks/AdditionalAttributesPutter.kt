/*
 * Copies a fixed map of extra attributes into the mutable map it receives, overwriting keys with
 * the same name.
 */
package io.dorbenor.shared.utils.conversations.tasks

class AdditionalAttributesPutter(val additionalAttributes: Map<String, Any?>) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(evaluateTemplate: MutableMap<String, Any?>) {
        evaluateTemplate.putAll(additionalAttributes)
    }
}
