/*
 * Describes a selectable decision option and creates it through a validating builder. Because the
 * builder constructors are internal, code outside the module starts from the two companion
 * factories. It then chains the optional setters and calls build, which validates again and copies
 * every builder field onto a new option.
 */
package io.dorbenor.dynamicAttributes.shared.utils

import io.dorbenor.shared.utils.RequestedActionValidationUtil

import kotlinx.serialization.Serializable

class DecisionOption(val key: String, val title: String, val type: DecisionOptionType) {
  var description: String? = null
  var documentId: String? = null
  var moduleId: String? = null

  class DecisionOptionBuilder {
    private val key: String
    private val title: String
    private val type: DecisionOptionType
    private var description: String? = null
    private var moduleId: String? = null
    private var documentId: String? = null

    internal constructor(key: String, title: String, type: DecisionOptionType) {
      RequestedActionValidationUtil.validateDecisionOptionFields(key, type.toString(), title)
      this.key = key
      this.title = title
      this.type = type
    }

    /**
     * Document options also validate their documentId against the key before it is stored.
     */
    internal constructor(key: String, title: String, type: DecisionOptionType, documentId: String) {
      RequestedActionValidationUtil.validateDecisionOptionFields(key, type.toString(), title)
      RequestedActionValidationUtil.validateDecisionOptionDocumentId(key, documentId)

      this.key = key
      this.title = title
      this.type = type
      this.documentId = documentId
    }

    fun withDescription(description: String?): DecisionOptionBuilder {
      this.description = description
      return this
    }

    fun withModuleId(moduleId: String?): DecisionOptionBuilder {
      this.moduleId = moduleId
      return this
    }

    fun build(): DecisionOption {
      // Text builders never receive a documentId, so an empty string is passed for validation in
      // that case.
      RequestedActionValidationUtil.validateDecisionOptionFields(key, type.toString(), title, documentId ?: "")

      // The primary constructor takes only the required fields, and the optional ones are assigned
      // afterwards as mutable properties.
      val option = DecisionOption(key, title, type)
      option.description = description
      option.documentId = documentId
      option.moduleId = moduleId
      return option
    }
  }

  companion object {
    fun builderForTextOption(key: String, title: String): DecisionOptionBuilder {
      return DecisionOptionBuilder(key, title, DecisionOptionType.TEXT)
    }

    fun builderForDocumentOption(key: String, title: String, documentId: String): DecisionOptionBuilder {
      return DecisionOptionBuilder(key, title, DecisionOptionType.DOCUMENT, documentId)
    }
  }

  @Serializable
  enum class DecisionOptionType {
    DOCUMENT, TEXT
  }
}
