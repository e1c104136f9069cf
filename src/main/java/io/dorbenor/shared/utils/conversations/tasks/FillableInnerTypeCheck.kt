/*
 * Visits type nodes and folds into a shared BooleanRef whether any node is fillable, so one
 * instance can collect the result across a whole traversal.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.utils.ComposedTypeHelper
import kotlin.jvm.internal.Ref

class FillableInnerTypeCheck(
    private val fillableType: Ref.BooleanRef,
    private val helper: ExtendedActionTaskHelper,
    private val path: String
) : (ComposedTypeHelper.DynamicTypeNode) -> Unit {
    override fun invoke(it: ComposedTypeHelper.DynamicTypeNode) {
        // Once the flag is true, the OR skips the helper call and the flag stays true; the node
        // path is appended to the base path, e.g. "a" and "b" give "a.b".
        fillableType.element = fillableType.element || helper.isFillableType(it.type, "$path.${it.currentPath}", false)
    }
}
