package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.isStatementOrVariable
import io.dorbenor.shared.utils.ComposedTypeHelper

/**
 * A lambda function that collects statements from liquid value templates within a given `ComposedTypeHelper.DynamicTypeNode`.
 *
 * @property statements A mutable list of strings that will store the collected statements.
 */
class ValueTemplateStatementsLambda(private val statements: MutableList<String>) :
    (ComposedTypeHelper.DynamicTypeNode) -> Unit {
    override fun invoke(it: ComposedTypeHelper.DynamicTypeNode) {
        // Unlike CollectStatementsLambda, templates without liquid syntax are skipped even when
        // they are statements or variables.
        if (it.type.usesLiquidSyntaxForValueTemplate) {
            // Null templates are skipped, and repeated templates are appended again.
            it.type.valueTemplate?.takeIf { tpl -> tpl.isStatementOrVariable() }?.let { template ->
                statements += template
            }
        }
    }
}
