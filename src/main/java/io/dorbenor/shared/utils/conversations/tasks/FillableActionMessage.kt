/*
 * Returns a constant message saying that an action has a fillable value template.
 */
package io.dorbenor.shared.utils.conversations.tasks

object FillableActionMessage : () -> String {
    override fun invoke(): String {
        return "Action has at least one fillable value template."
    }
}
