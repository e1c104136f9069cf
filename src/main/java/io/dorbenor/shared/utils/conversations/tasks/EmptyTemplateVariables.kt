package io.dorbenor.shared.utils.conversations.tasks

/**
 * Passed as the variables callback where template variables are not needed.
 */
object EmptyTemplateVariables : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(variables: MutableMap<String, Any?>) {
        // do nothing. We don't need to set template variables here
    }
}
