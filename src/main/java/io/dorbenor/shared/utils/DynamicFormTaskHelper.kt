/*
 * Builds localized form parts, each pairing a label from I18NHelper with a dynamic attribute type
 * and a group name such as InputFieldGroup or MultiMediaGroup. All parts are created while the
 * instance is constructed, so i18NHelper is called during construction. Template, composition,
 * list, choice and email parts turn their labels into attribute keys with normalizeKeyName. The
 * parts end up in validFormParts, a map from 0, 1 and 2 to successively smaller part lists.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.core.shared.validation.constraints.Email
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicImageType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTextType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicVideoType
import io.dorbenor.dynamicAttributes.shared.utils.TypeTemplateHelper
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrPattern
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.i18n.I18NHelper

class DynamicFormTaskHelper(private val i18NHelper: I18NHelper) {
  /**
   * Property initializers run top to bottom, so these names must stay above simpleFieldParts;
   * declared below it, they would still be null when that list is built.
   */
  private val TEXT_VALUE_TYPE_TEMPLATE_NAME = "text"
  private val TEXTAREA_VALUE_TYPE_TEMPLATE_NAME = "text_area"
  private val DOUBLE_VALUE_TYPE_TEMPLATE_NAME = "double"
  private val BOOLEAN_VALUE_TYPE_TEMPLATE_NAME = "boolean"
  private val DATE_VALUE_TYPE_TEMPLATE_NAME = "date"
  private val TIME_VALUE_TYPE_TEMPLATE_NAME = "time"
  private val BANK_ACCOUNT_TYPE_TEMPLATE_NAME = "bank_account"
  private val ADDRESS_TYPE_TEMPLATE_NAME = "address"

  /**
   * These parts appear under every key of validFormParts; the bank account and address templates
   * are kept out and are added only under key 0.
   */
  private val simpleFieldParts = listOf(
    getFormPartFromTemplate(template = TEXT_VALUE_TYPE_TEMPLATE_NAME, group = "InputFieldGroup"),
    getFormPartFromTemplate(template = TEXTAREA_VALUE_TYPE_TEMPLATE_NAME, group = "InputFieldGroup"),
    getFormPartFromTemplate(template = DOUBLE_VALUE_TYPE_TEMPLATE_NAME, group = "InputFieldGroup"),
    getFormPartFromTemplate(template = BOOLEAN_VALUE_TYPE_TEMPLATE_NAME, group = "SelectionGroup"),
    getFormPartFromTemplate(template = DATE_VALUE_TYPE_TEMPLATE_NAME, group = "InputFieldGroup"),
    getFormPartFromTemplate(template = TIME_VALUE_TYPE_TEMPLATE_NAME, group = "InputFieldGroup"),
    getEmailPart(),
    getSimpleChoicePart()
  )

  private val multiMediaParts = listOf(
    getMultiMediaTextPart(),
    getMultiMediaImagePart(),
    getMultiMediaVideoPart()
  )

  /**
   * Key 0 gets 15 parts, including the list, the vertical composition and both smart fields. Key 1
   * replaces those with a horizontal composition, giving 12. Key 2 keeps only the 11 simple and
   * multimedia parts.
   */
  private val validFormParts = mapOf(
      0 to simpleFieldParts + listOf(getListPart()) + multiMediaParts + listOf(getVerticalComposedPart(),
          getFormPartFromTemplate(template = BANK_ACCOUNT_TYPE_TEMPLATE_NAME, group = "SmartFieldsGroup"), getFormPartFromTemplate(template = ADDRESS_TYPE_TEMPLATE_NAME, group = "SmartFieldsGroup")),
      1 to simpleFieldParts + multiMediaParts + listOf(getHorizontalComposedPart()),
      2 to simpleFieldParts + multiMediaParts
    )

  /**
   * Lowercases, strips characters at or below the space code from both ends, spells out umlauts
   * and ß, then turns each remaining character outside a-z and 0-9 into its own underscore. For
   * example, " Straße Nr." becomes "strasse_nr_".
   */
  fun normalizeKeyName(name: String): String {
    if (name.isEmpty()) return name

    // trim and to lowercase
    val listName = name.lowercase().run {
      var start = 0
      var end = length - 1
      var startFound = false
      var endFound = false

      // Both ends walk inward until each stops on a visible character; an all-blank name makes
      // start pass end and yields an empty string.
      while (start <= end && !(startFound && endFound)) {
        if (!startFound) {
          startFound = get(start) > ' '
          if (!startFound) start += 1
        }
        if (!endFound) {
          endFound = get(end) > ' '
          if (!endFound) end -= 1
        }
      }
      if (start > end) "" else this.substring(start, end + 1)
    }

    // This runs after lowercasing, so the map needs only lowercase umlauts; an uppercase Ä has
    // already become ä.
    val replacedName = SharedStringUtil.replaceValues(listName, KEY_REPLACEMENTS)

    return replacedName.replace(Regex("[^a-z0-9]"), "_")
  }

  /**
   * The localized label becomes the part's display name and, once normalized, the key of the type
   * built from the template. Field description and help text pass through fillVariables with no
   * variables. The !! throws if getPreFilledType returns null.
   */
  private fun getFormPartFromTemplate(template: String, group: String): FormPart {
    val templateName = getTemplateName(template)
    val type = TypeTemplateHelper.getTypeFromTemplate(normalizeKeyName(templateName), template, emptyMap())
    val preFilledType = DynamicTypeHelper.getPreFilledType(type) { builder, dynamicTypeNode ->
      dynamicTypeNode?.type?.fieldDescription?.let { desc ->
        builder.setFieldDescription(i18NHelper.fillVariables(desc, emptyMap()))
      }
      dynamicTypeNode?.type?.helpText?.let { helpText ->
        builder.helpText(i18NHelper.fillVariables(helpText, emptyMap()))
      }
    }!!

    return FormPart(templateName, preFilledType, group)
  }

  private fun getTemplateName(template: String) = i18NHelper.getValue("com.dorbenor.i18n.conversation.actions.templates.$template")

  private fun getVerticalComposedPart(): FormPart {
    val key = i18NHelper.getValue("com.dorbenor.i18n.dynattr.groups")
    return FormPart(
      key, DynamicCompositionType.create(normalizeKeyName(key))
      .composedOf().build<ComposedAttribute>(), "RootGroup"
    )
  }

  /**
   * Uses the same key and composition as the vertical part, differing only in the HORIZONTAL
   * display hint.
   */
  private fun getHorizontalComposedPart(): FormPart {
    val key = i18NHelper.getValue("com.dorbenor.i18n.dynattr.groups")
    return FormPart(key, DynamicCompositionType.create(normalizeKeyName(key))
      .composedOf()
      .withDisplayHints("HORIZONTAL")
      .build<ComposedAttribute>(), "RootGroup")
  }

  /**
   * Builds a list whose element type is an empty composition sharing the list's normalized key.
   */
  private fun getListPart(): FormPart {
    val key = i18NHelper.getValue("com.dorbenor.i18n.dynattr.collection")
    val dynamicCompositionTypeBuilder = DynamicCompositionType.create(normalizeKeyName(key))
      .composedOf().build<ComposedAttribute>()

    return FormPart(key, DynamicListType.create(normalizeKeyName(key))
      .ofDynamicListType(dynamicCompositionTypeBuilder)
      .build<ComposedAttribute>(), "RootGroup")
  }

  /**
   * Builds a single-select text field whose only valid values are A, B and C.
   */
  private fun getSimpleChoicePart(): FormPart {
    val key = i18NHelper.getValue("com.dorbenor.i18n.dynattr.choice")
    val dynamicValueTypeBuilderWithMasterData = DynamicValueType
      .create(normalizeKeyName(key))
      .ofValueType(AttributeValueType.TEXT)
      .withDisplayHints("SINGLE_SELECT")
      .validateWith(listOf(DynAttrValidValues(DEFAULT_CHOICE_CONTENT)))
    return FormPart(key, dynamicValueTypeBuilderWithMasterData.build<String>(), "SelectionGroup")
  }

  private fun getEmailPart(): FormPart {
    val key = getTemplateName("email")
    val dynamicValueTypeBuilderWithMasterData = DynamicValueType
      .create(normalizeKeyName(key))
      .ofValueType(AttributeValueType.TEXT)
      .withDisplayHints("EMAIL")
      .validateWith(DynAttrPattern(Email.PATTERN.pattern))
    return FormPart(key, dynamicValueTypeBuilderWithMasterData.build<String>(), "InputFieldGroup")
  }

  /**
   * Unlike the other parts, the multimedia keys are fixed strings rather than derived from the
   * localized label.
   */
  private fun getMultiMediaTextPart(): FormPart {
    val key = i18NHelper.getValue("com.dorbenor.i18n.dynattr.multimedia.text")
    return FormPart(key, DynamicTextType
      .create("multimedia_text")
      .ofTextType("")
      .build(), "MultiMediaGroup")
  }

  private fun getMultiMediaImagePart(): FormPart {
    val key = i18NHelper.getValue("com.dorbenor.i18n.dynattr.multimedia.image")
    return FormPart(key, DynamicImageType
      .create("multimedia_image")
      .ofImageType("", null, null)
      .build(), "MultiMediaGroup")
  }

  private fun getMultiMediaVideoPart(): FormPart {
    val key = i18NHelper.getValue("com.dorbenor.i18n.dynattr.multimedia.video")
    return FormPart(key, DynamicVideoType
      .create("multimedia_video")
      .ofVideoType("", null, null)
      .build(), "MultiMediaGroup")
  }

  companion object {
    /**
     * Holds every RequestedActionType value, in declaration order.
     */
    val ALLOWED_STEP_TYPES = RequestedActionType.values().toList()

    private val KEY_REPLACEMENTS = mapOf(
      "ä" to "ae",
      "ö" to "oe",
      "ü" to "ue",
      "ß" to "ss"
    )

    private val TEMPLATE_WHITELIST = listOf(
      "text",
      "double",
      "boolean",
      "date",
      "amount",
      "bank_account",
      "address"
    )

    private val DEFAULT_CHOICE_CONTENT = listOf(
      "A",
      "B",
      "C"
    )
  }
}
