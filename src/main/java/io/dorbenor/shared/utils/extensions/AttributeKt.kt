/*
 * Decides whether an attribute counts as changed by the user: a leaf checks for a USER source,
 * while a composed attribute asks the nodes of its tree, skipping itself so the check does not
 * call itself again.
 */
package io.dorbenor.shared.utils.extensions

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.utils.ComposedTypeHelper

val Attribute.updatedByUser: Boolean
    get() = if (this is ComposedAttribute) {
        !ComposedTypeHelper.attributeTreeCompletelyVisited(this) {
            it.attribute == this || !it.attribute.updatedByUser
        }
    } else {
        source == AttributeSource.USER
    }
