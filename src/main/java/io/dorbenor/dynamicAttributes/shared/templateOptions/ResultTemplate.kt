/*
 * Copies a non-null resultTemplate option into the builder's valueTemplate and removes that entry
 * from the options map; otherwise it leaves both untouched.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder

class ResultTemplate : NamedOption("resultTemplate") {
  override fun applyToBuilder(builder: DynamicTypeBuilder<*>, templateOptions: MutableMap<String, String>) {
    if (templateOptions["resultTemplate"] != null) {
      builder.valueTemplate = templateOptions["resultTemplate"]
      templateOptions.remove("resultTemplate")
    }
  }

  companion object
}
