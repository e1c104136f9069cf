/*
 * Builds a text size constraint from the paired min and max options, and removes both entries only
 * when a constraint is produced.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrSize
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.LoggerFactory

@Suppress("unused")
// Uses the two option names 'min' and 'max' instead of a single name
class Size : ConstraintBasedOption(setOf("min", "max"),
  setOf(AttributeValueType.TEXT)
) {
  private val log = LoggerFactory.getLogger(Size::class)

  override val name: String
    get() = throw UnsupportedOperationException("The size template option uses two option names, not one: 'min' and 'max'")

  override fun getConstraint(templateOptions: MutableMap<String, String>): DynamicAttributeConstraint? {
    val minString = templateOptions["min"]
    val maxString = templateOptions["max"]
    // Both bounds are required, so a missing or empty one yields no constraint and leaves the map
    // as it is.
    return if (minString.isNullOrEmpty() || maxString.isNullOrEmpty()) {
      null
    } else {
      try {
        // Bounds are parsed as decimals and truncated by toInt below, so "1.9" and "10.5" give a
        // size of 1 to 10.
        val min = minString.toDouble()
        val max = maxString.toDouble()
        templateOptions.remove("min")
        templateOptions.remove("max")
        DynAttrSize(min.toInt(), max.toInt())
      } catch (e: NumberFormatException) {
        // An unparsable bound is only logged, and both keys stay in the map.
        log.warn { "Could not parse numerical template option: ${e.message}" }
        null
      }
    }
  }

  companion object
}
