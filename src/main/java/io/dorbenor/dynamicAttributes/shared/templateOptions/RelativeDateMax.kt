/*
 * Turns the "relativeDateMax" option into a date constraint. The constraint is built from an
 * offset and a unit that RelativeDateUtil.parseRelativeDate extracts from the option text. A parse
 * failure is logged and the option stays in the map.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMax
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.LoggerFactory

public class RelativeDateMax : ConstraintBasedOption("relativeDateMax", setOf(AttributeValueType.DATE)) {
    private val log = LoggerFactory.getLogger(RelativeDateMax::class)
    override fun getConstraint(templateOptions: MutableMap<String, String>): DynamicAttributeConstraint? {
        val relativeDateMax = templateOptions[name]
        var relativeDateMaxConstraint: DynamicAttributeConstraint? = null
        if (!relativeDateMax.isNullOrEmpty()) {
            try {
                // The non-null assertion holds because the emptiness check above has already
                // confirmed the entry; the map is read a second time instead of using the local
                // value.
                val (offset, unit) = RelativeDateUtil.parseRelativeDate(templateOptions[name]!!)
                relativeDateMaxConstraint = DynAttrRelativeDateMax(offset.toInt(), unit)
                // Removal comes only after the constraint has been built, so a failure in either
                // step leaves the option in place.
                templateOptions.remove(name)
            } catch (exception: IllegalArgumentException) {
                log.warn { "Could not parse template option: ${exception.message}" }
            }
        }
        return relativeDateMaxConstraint
    }

    companion object
}
