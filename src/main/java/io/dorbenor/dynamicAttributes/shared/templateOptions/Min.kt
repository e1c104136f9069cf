/*
 * Parses the "min" option into a lower-bound constraint for integer, long and double values. A
 * parse failure is logged, the result is null and the option stays in the map.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrMin
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.LoggerFactory

public class Min : ConstraintBasedOption("min", setOf(AttributeValueType.INTEGER, AttributeValueType.LONG, AttributeValueType.DOUBLE)) {
    private val log = LoggerFactory.getLogger(Min::class)
    override fun getConstraint(templateOptions: MutableMap<String, String>): DynamicAttributeConstraint? {
        val min = templateOptions[name]
        var minConstraint: DynamicAttributeConstraint? = null
        if (!min.isNullOrEmpty()) {
            try {
                val value = min.toDouble()
                // Only the whole part is kept, because toLong truncates toward zero: "2.9" gives 2
                // and "-2.9" gives -2. Any fraction of the bound is lost.
                minConstraint = DynAttrMin(value.toLong())
                templateOptions.remove(name)
            } catch (exception: NumberFormatException) {
                log.warn { "Could not parse numerical template option: ${exception.message}" }
            }
        }
        return minConstraint
    }

    companion object
}
