/*
 * Turns a comma-separated validValues option into a valid-values constraint with a single-select
 * display hint, only for builders of TEXT values.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.shared.domain.common.AttributeValueType

@Suppress("unused")
class ValidValues: NamedOption("validValues") {
  override fun applyToBuilder(builder: DynamicTypeBuilder<*>, templateOptions: MutableMap<String, String>) {
    if (builder.isForValueType && builder.valueType == AttributeValueType.TEXT) {
      val optionString = templateOptions["validValues"]
      if (optionString.isNullOrEmpty()) return
      // Entries are trimmed and blank ones dropped, so "a, ,b " becomes [a, b]; the option is
      // removed only after it has been applied.
      builder
        .validateWith(DynAttrValidValues(optionString.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toList()))
        .withDisplayHints("SINGLE_SELECT")
      templateOptions.remove("validValues")
    }
  }

  companion object
}
