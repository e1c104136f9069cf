/*
 * Turns the "relativeDateMin" option into a date constraint. The constraint is built from an
 * offset and a unit that RelativeDateUtil.parseRelativeDate extracts from the option text. The
 * option is removed from the map only on success.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMin
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.LoggerFactory

public class RelativeDateMin : ConstraintBasedOption("relativeDateMin", setOf(AttributeValueType.DATE)) {
    private val log = LoggerFactory.getLogger(RelativeDateMin::class)
    override fun getConstraint(templateOptions: MutableMap<String, String>): DynamicAttributeConstraint? {
        val relativeDateMin = templateOptions[name]
        var relativeDateMinConstraint: DynamicAttributeConstraint? = null
        if (!relativeDateMin.isNullOrEmpty()) {
            try {
                // The non-null assertion is backed by the isNullOrEmpty check above; the entry is
                // looked up again rather than reusing relativeDateMin.
                val (offset, unit) = RelativeDateUtil.parseRelativeDate(templateOptions[name]!!)
                relativeDateMinConstraint = DynAttrRelativeDateMin(offset.toInt(), unit)
                // The entry is removed only after both the parse and the constraint creation
                // succeed.
                templateOptions.remove(name)
            } catch (exception: IllegalArgumentException) {
                log.warn { "Could not parse template option: ${exception.message}" }
            }
        }
        return relativeDateMinConstraint
    }

    companion object
}
