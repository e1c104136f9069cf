/*
 * Parses the "max" option into an upper-bound constraint for integer, long and double values,
 * splitting the bound into a whole part and a fractional part. A failed parse is logged and leaves
 * the option in the map.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrMax
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.LoggerFactory
import kotlin.math.pow

public class Max : ConstraintBasedOption("max", setOf(AttributeValueType.INTEGER, AttributeValueType.LONG, AttributeValueType.DOUBLE)) {
    private val log = LoggerFactory.getLogger(Max::class)

    override fun getConstraint(templateOptions: MutableMap<String, String>): DynamicAttributeConstraint? {
        val max = templateOptions[name]
        var maxConstraint: DynamicAttributeConstraint? = null
        if (!max.isNullOrEmpty()) {
            try {
                val value = max.toDouble()
                // The split works on the original text, so a value without a dot gives one part
                // and a zero fractional part.
                val decimalPlacesRange = max.split(".")
                val long = value.toLong()
                // For "12.5": long 12, decimal 5.0 / 10 / 10^0 = 0.5. For "12.25": 25.0 / 10 /
                // 10^1 = 0.25. For "-3.5": getDivValue returns -10, so decimal is -0.5 and long is
                // -3.
                val decimal = if (decimalPlacesRange.size == 1) 0.0 else decimalPlacesRange[1].toDouble() / getDivValue(value) / 10.0.pow(decimalPlacesRange[1].length - 1)
                maxConstraint = DynAttrMax(long, decimal)
                templateOptions.remove(name)
            } catch (exception: NumberFormatException) {
                log.warn { "Could not parse numerical template option: ${exception.message}" }
            }
        }
        return maxConstraint
    }

    /**
     * Returns -10 for negative values so that the fractional part carries the same sign as the
     * whole part.
     */
    fun getDivValue(value: Double) = if (value < 0) -10 else 10

    companion object
}
