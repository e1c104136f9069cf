/*
 * Keeps a dynamic type only when it is not marked hidden.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

object ResponseTypeVisibilityPredicate : (DynamicType<*>) -> Boolean {
    override fun invoke(it: DynamicType<*>) = !it.hidden
}
