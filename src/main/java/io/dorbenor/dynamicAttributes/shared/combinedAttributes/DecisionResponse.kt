/*
 * Wraps a composed attribute that holds a decision reply, keyed by the DecisionResponseSchema
 * fields.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute

class DecisionResponse(attribute: ComposedAttribute = BaseComposedAttribute()) : WrappedAttribute(attribute) {
    /**
     * An id of null or "" sets ACCEPTED to false, and any other id sets it to true; the id itself,
     * even null, is always stored as SELECTED_OPTION.
     */
    constructor(selectedOptionId: String?) : this() {
        this[DecisionResponseSchema.ACCEPTED] = !selectedOptionId.isNullOrEmpty()
        this[DecisionResponseSchema.SELECTED_OPTION] = selectedOptionId
    }

    companion object
}
