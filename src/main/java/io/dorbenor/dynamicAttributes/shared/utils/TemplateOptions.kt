/*
 * Holds a single instance of each template option class as a named constant, so other code can
 * refer to an option through a field instead of constructing a new object each time.
 */
package io.dorbenor.dynamicAttributes.shared.utils

import io.dorbenor.dynamicAttributes.shared.templateOptions.Assertion
import io.dorbenor.dynamicAttributes.shared.templateOptions.DispensableFields
import io.dorbenor.dynamicAttributes.shared.templateOptions.ForbiddenWeekdays
import io.dorbenor.dynamicAttributes.shared.templateOptions.Max
import io.dorbenor.dynamicAttributes.shared.templateOptions.Min
import io.dorbenor.dynamicAttributes.shared.templateOptions.Multiple
import io.dorbenor.dynamicAttributes.shared.templateOptions.RelativeDateMax
import io.dorbenor.dynamicAttributes.shared.templateOptions.RelativeDateMin
import io.dorbenor.dynamicAttributes.shared.templateOptions.ResultTemplate
import io.dorbenor.dynamicAttributes.shared.templateOptions.Size
import io.dorbenor.dynamicAttributes.shared.templateOptions.TemplateOption
import io.dorbenor.dynamicAttributes.shared.templateOptions.ValidValues

/**
 * Enumeration of all available templateOptions.
 */
object TemplateOptions {
	/**
	 * Every constant is declared as the TemplateOption base type, so callers see only that type's
	 * members and not the concrete class's own API.
	 */
	val VALID_VALUES: TemplateOption = ValidValues()
	val RESULT_TEMPLATE: TemplateOption = ResultTemplate()
	val DISPENSABLE_FIELDS: TemplateOption = DispensableFields()
	val ASSERTION: TemplateOption = Assertion()
	val MIN: TemplateOption = Min()
	val MAX: TemplateOption = Max()
	val SIZE: TemplateOption = Size()
	val MULTIPLE: TemplateOption = Multiple()
	val FORBIDDEN_WEEKDAYS: TemplateOption = ForbiddenWeekdays()
	/**
	 * The relative date bounds are separate options from MIN and MAX, and each is backed by its
	 * own class.
	 */
	val RELATIVE_DATE_MIN: TemplateOption = RelativeDateMin()
	val RELATIVE_DATE_MAX: TemplateOption = RelativeDateMax()
}
