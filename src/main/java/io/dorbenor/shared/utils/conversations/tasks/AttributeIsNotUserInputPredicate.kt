/*
 * Tests an attribute node: true when its attribute has any source other than AttributeSource.USER,
 * so user-entered values fail.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.shared.utils.ComposedTypeHelper

object AttributeIsNotUserInputPredicate : (ComposedTypeHelper.AttributeNodeBase) -> Boolean {
    override fun invoke(it: ComposedTypeHelper.AttributeNodeBase) = it.attribute.source != AttributeSource.USER
}
