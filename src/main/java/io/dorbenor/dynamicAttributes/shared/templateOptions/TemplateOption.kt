package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder

/**
 * [TemplateOption]s are used to define additional validations and functionality that can be specified for a dynamic type.
 *
 * Note that the template options that apply to a specific type of value can depend on that type.
 *
 */
interface TemplateOption {

  /**
   * Returns the names of the template option in a collection to be able to specify multiple names for the same
   * template option.
   */
  val names: Collection<String>

  /**
   * The name of the template option
   */
  val name: String

  /**
   * The method that actually applies (or not applies) the template option to the specified [builder].
   *
   */
  fun applyToBuilder(
    builder: DynamicTypeBuilder<*>,
    templateOptions: MutableMap<String, String>
  )
}
