package io.dorbenor.shared.utils.conversations.tasks

/**
 * Passed as the variables callback where template variables are not needed.
 */
object EmptyTemplateVariables : (Map<String, Any>) -> Unit {
    override fun invoke(variables: Map<String, Any>) {
        // do nothing. We don't need to set template variables here
    }
}
