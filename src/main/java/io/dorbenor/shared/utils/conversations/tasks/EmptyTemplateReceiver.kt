/*
 * Template map receiver that adds nothing and leaves the map unchanged.
 */
package io.dorbenor.shared.utils.conversations.tasks

object EmptyTemplateReceiver : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(evaluateTemplate: MutableMap<String, Any?>) {}
}
