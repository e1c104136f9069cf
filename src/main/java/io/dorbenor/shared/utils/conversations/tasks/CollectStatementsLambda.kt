package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.isStatementOrVariable
import io.dorbenor.shared.utils.ComposedTypeHelper

/**
 * A lambda function that collects statements from value templates within a given `ComposedTypeHelper.DynamicTypeNode`.
 *
 * @property statements A mutable list of strings that will store the collected statements.
 */
class CollectStatementsLambda(private val statements: MutableList<String>) :
    (ComposedTypeHelper.DynamicTypeNode) -> Unit {
    override fun invoke(it: ComposedTypeHelper.DynamicTypeNode) {
        // Null templates and those that are not statements or variables are skipped. No
        // liquid-syntax check is made, and repeated templates are appended again.
        it.type.valueTemplate?.takeIf { tpl -> tpl.isStatementOrVariable() }?.let { template ->
            statements += template
        }
    }
}
