package io.dorbenor.shared.utils.conversations.tasks

// Adds no extra variables to the template scope
object EmptyTemplateEvaluator : (Map<String, Any>) -> Unit {
    /**
     * The scope map is neither read nor changed.
     */
    override fun invoke(scope: Map<String, Any>) {}
}
