/*
 * Returns true for nodes whose type DynamicTypeHelper does not treat as prefillable, so it selects
 * the nodes that cannot be prefilled.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.utils.ComposedTypeHelper
import io.dorbenor.shared.utils.DynamicTypeHelper

object UnfillableNodeFilter : (ComposedTypeHelper.DynamicTypeNode) -> Boolean {
    override fun invoke(node: ComposedTypeHelper.DynamicTypeNode): Boolean {
        return !DynamicTypeHelper.isPreFillableType(node.type)
    }
}
