/*
 * Turns a template name plus string options into a DynamicType that describes an attribute. Action
 * templates, composite schemas and every AttributeValueType each have a factory, and these are
 * merged into one lookup keyed by lowercase name. getTypeFromTemplate lowercases the name, warns
 * about option keys the template does not list, substitutes conversation variables into option
 * values, and then calls the matching factory. Each factory creates a value, list or composition
 * builder and passes it through applyTemplate before building. OPTIONS_BY_TEMPLATE only feeds the
 * warning and getPossibleTemplateOptions; it does not limit which options applyTemplate lets act
 * on a builder.
 */
package io.dorbenor.dynamicAttributes.shared.utils

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Address
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponse
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponseSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.HorizontalAddress
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.HorizontalAddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ReducedAddress
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ReducedAddressSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import io.dorbenor.dynamicAttributes.shared.templateOptions.TemplateOption
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.ASSERTION
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.DISPENSABLE_FIELDS
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.FORBIDDEN_WEEKDAYS
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.MAX
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.MIN
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.MULTIPLE
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.RELATIVE_DATE_MAX
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.RELATIVE_DATE_MIN
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.RESULT_TEMPLATE
import io.dorbenor.dynamicAttributes.shared.utils.TemplateOptions.SIZE
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.logging.LoggerFactory
import io.dorbenor.shared.utils.SharedStringUtil.lc
import kotlin.reflect.KClass

object TypeTemplateHelper
{

  private val log = LoggerFactory.getLogger(TypeTemplateHelper::class)

  // Declared before TEMPLATE_MAP, which reads it during object initialization; moving TEMPLATE_MAP
  // above any of the three factory maps would make it read a null field.
  private val VALUE_TYPE_MAP: Map<String, (key: String, templateOptions: Map<String, String>) -> DynamicType<*>> = buildValueTypeMap()

  // Options accepted by every template, whatever its name, on top of the template-specific ones.
  private val UNIVERSAL_OPTIONS = setOf(
    DISPENSABLE_FIELDS,
    RESULT_TEMPLATE
  )

  // Keys are lowercase template names; a template missing here, such as text_area or decision,
  // accepts only the universal options.
  private val OPTIONS_BY_TEMPLATE = mapOf(
    RequestedActionType.DOCUMENT.lc() to listOf(MULTIPLE),
    AttributeValueType.TEXT.lc() to listOf(MIN, MAX, TemplateOptions.VALID_VALUES, MULTIPLE, SIZE),
    AttributeValueType.INTEGER.lc() to listOf(MIN, MAX),
    AttributeValueType.DOUBLE.lc() to listOf(MIN, MAX),
    AttributeValueType.BOOLEAN.lc() to listOf(ASSERTION),
    AttributeValueType.DATE.lc() to listOf(RELATIVE_DATE_MIN, RELATIVE_DATE_MAX, FORBIDDEN_WEEKDAYS),
    AmountSchema.concreteType.lc() to listOf(MIN, MAX)
  )

  private val ACTION_TEMPLATE_MAP: Map<String, (key: String, templateOptions: Map<String, String>) -> DynamicType<*>> = mapOf(
    RequestedActionType.DOCUMENT.lc() to ::getDocumentActionType,
    RequestedActionType.EXTERNAL.lc() to ::getExternalActionType,
    RequestedActionType.DECISION.lc() to ::getDecisionActionType,
    RequestedActionType.SIGNATURE.lc() to ::getSignatureActionType,
    RequestedActionType.HTML.lc() to ::getHTMLActionType,
  )

  private val SCHEMA_TEMPLATE_MAP: Map<String, (key: String, templateOptions: Map<String, String>) -> DynamicType<*>> = mapOf(
    AmountSchema.concreteType.lc() to ::getAmountType,
    BankAccountSchema.concreteType.lc() to ::getBankAccountType,
    AddressSchema.concreteType.lc() to ::getAddressType,
    ReducedAddressSchema.concreteType.lc() to ::getReducedAddressType,
    HorizontalAddressSchema.concreteType.lc() to ::getHorizontalAddressType,
  )

  // For duplicate template names the first definition wins (action, then schema, then value types)
  private val TEMPLATE_MAP = (ACTION_TEMPLATE_MAP.asSequence() + SCHEMA_TEMPLATE_MAP.asSequence() + VALUE_TYPE_MAP.asSequence()).distinct()
    .groupBy { (key, _) -> key }
    .mapValues { (_, value) -> value.map { (_, value) -> value }.first() }

  // Returns the union of option names, with no duplicates. For example, "INTEGER" is lowercased
  // and yields the names of MIN and MAX followed by those of the universal options. An unknown
  // template yields just the universal names.
  fun getPossibleTemplateOptions(template: String): List<String> = buildSet {
    OPTIONS_BY_TEMPLATE[template.lowercase()].orEmpty().forEach {
      addAll(it.names)
    }
    UNIVERSAL_OPTIONS.forEach {
      addAll(it.names)
    }
  }.toList()

  // @JvmOverloads gives Java callers an overload without the conversation. The option check runs
  // before the lookup, so an unsupported template still logs its option warning before the
  // IllegalArgumentException, and the message shows the template name as passed.
  @JvmOverloads
  fun getTypeFromTemplate(key: String, template: String, templateOptions: Map<String, String>, conversation: ConversationInterface? = null): DynamicType<*> = template.run { lowercase() }.also { templateName ->
    checkTemplateOptions(templateName, templateOptions)
  }.let { templateName ->
    val resolvedOptions = resolveTemplateOptions(templateOptions, conversation)
    (TEMPLATE_MAP[templateName] ?: throw IllegalArgumentException("Unsupported template: $template"))(key, resolvedOptions)
  }

  // Only warns and never rejects: unlisted keys still reach the factory and applyTemplate. Keys
  // are checked before resolution, which changes values only.
  private fun checkTemplateOptions(templateName: String, templateOptions: Map<String, String>) {
    templateOptions.keys
      .toMutableSet()
      .also { it.removeAll(getPossibleTemplateOptions(templateName)) }
      .takeUnless { it.isEmpty() }
      ?.also {
        log.warn { "The following template options are not valid for the template '$templateName': $it" }
      }
  }

  // Keeps the key order of the input in a LinkedHashMap. With no conversation, values are copied
  // unchanged; otherwise each value goes through the conversation's variable replacement.
  private fun resolveTemplateOptions(templateOptions: Map<String, String>, conversation: ConversationInterface?): Map<String, String> = LinkedHashMap<String, String>(templateOptions.size).also { result ->
    templateOptions.forEach { (key, value) ->
      result[key] = if (conversation != null) conversation.ask().replaceVariables(value) else value
    }
  }

  fun <T : Any?> getValueType(key: String, type: AttributeValueType, templateOptions: Map<String, String>): DynamicValueType<T> =
    getValueTypeWithDisplayHints(key, type, templateOptions, setOf())

  // An empty displayHints set leaves the builder's own hints untouched instead of overwriting them
  // with an empty set.
  fun <T : Any?> getValueTypeWithDisplayHints(key: String, type: AttributeValueType, templateOptions: Map<String, String>, displayHints: Set<String>): DynamicValueType<T> {
    val builder = DynamicValueType.create(key).ofValueType(type).also { builder -> applyTemplate(builder, templateOptions) }
    if (displayHints.isNotEmpty()) {
      builder.displayHints = displayHints.toMutableSet()
    }
    return builder.build()
  }

  // With no options the builder is returned to the caller unchanged. Options are applied to a
  // mutable copy, so the caller's map is not passed to the options.
  fun applyTemplate(builder: DynamicTypeBuilder<*>, templateOptions: Map<String, String>) {
    if (templateOptions.isEmpty()) return
    val options = templateOptions.toMutableMap()
    // Universal options act first, then each distinct option of all templates in first-listed
    // order (MULTIPLE, MIN, MAX, VALID_VALUES, SIZE, ASSERTION, ...). toSet removes the repeated
    // MIN and MAX, so each option runs once.
    UNIVERSAL_OPTIONS.forEach {
      it.applyToBuilder(builder, options)
    }
    OPTIONS_BY_TEMPLATE.values.flatten().toSet().forEach {
      it.applyToBuilder(builder, options)
    }
  }

  // String?.toBoolean is true only for "true" in any case. So "TRUE" yields a list of TEXT, while
  // "yes" or a missing key yields a single TEXT value.
  fun getDocumentActionType(key: String, templateOptions: Map<String, String>): DynamicType<*> {
    return if (templateOptions.containsKey("multiple") && templateOptions["multiple"].toBoolean()) buildListType(key, AttributeValueType.TEXT, templateOptions).build<String>() else getValueType<String>(key, AttributeValueType.TEXT, templateOptions)
  }

  // Returns the unbuilt builder so callers can add display hints before choosing the element type
  // in build.
  fun buildListType(key: String, valueType: AttributeValueType, templateOptions: Map<String, String>) =
    DynamicValueType.create(key).ofListType(valueType).also {
      applyTemplate(it, templateOptions)
    }

  fun getExternalActionType(key: String, templateOptions: Map<String, String>): DynamicValueType<Boolean> =
    getValueType(key, AttributeValueType.BOOLEAN, templateOptions)

  fun getSignatureActionType(key: String, templateOptions: Map<String, String>): DynamicValueType<String> =
    getValueType(key, AttributeValueType.TEXT, templateOptions)

  fun getHTMLActionType(key: String, templateOptions: Map<String, String>): DynamicValueType<String> =
    getValueType(key, AttributeValueType.TEXT, templateOptions)

  // A composition of the decision schema's parts, hinted as SINGLE_SELECT and tagged with the
  // schema's concrete type.
  fun getDecisionActionType(key: String, templateOptions: Map<String, String>): WrappedDynamicType<DecisionResponse> = DecisionResponseSchema.run {
    getCompositionType(DecisionResponse::class, composingTypes, key, "SINGLE_SELECT", templateOptions, concreteType)
  }

  fun getAmountType(key: String, templateOptions: Map<String, String>): WrappedDynamicType<Amount> = AmountSchema.getCustomizedType(key, templateOptions)

  // Rebuilds only the part whose key equals ACCOUNT_HOLDER's, adding a not-null validation; all
  // other parts pass through as they are. That part's builder must be a BuilderWithMasterData, or
  // the cast throws ClassCastException. No display hint is given.
  fun getBankAccountType(key: String, templateOptions: Map<String, String>): WrappedDynamicType<BankAccount> =
    BankAccountSchema.composingTypes.map {
      if (it.key == BankAccountSchema.ACCOUNT_HOLDER.key) {
        (it.builder()
          .validateWith(DynAttrNotNull()) as DynamicValueType.BuilderWithMasterData)
          .build<String>()
      } else it
    }.let<List<DynamicType<*>>, WrappedDynamicType<BankAccount>> { types ->
      getCompositionType(BankAccount::class, types, key, null, templateOptions, BankAccountSchema.concreteType)
    }

  // The three address variants differ only in schema and wrapped class; all share the ADDRESS
  // hint.
  fun getAddressType(key: String, templateOptions: Map<String, String>): WrappedDynamicType<Address> = AddressSchema.run {
    getCompositionType(Address::class, composingTypes, key, "ADDRESS", templateOptions, concreteType)
  }

  fun getReducedAddressType(key: String, templateOptions: Map<String, String>): WrappedDynamicType<ReducedAddress> = ReducedAddressSchema.run {
    getCompositionType(ReducedAddress::class, composingTypes, key, "ADDRESS", templateOptions, concreteType)
  }

  fun getHorizontalAddressType(key: String, templateOptions: Map<String, String>): WrappedDynamicType<HorizontalAddress> = HorizontalAddressSchema.run {
    getCompositionType(HorizontalAddress::class, composingTypes, key, "ADDRESS", templateOptions, concreteType)
  }

  // A null displayHint adds no hint, and a null concreteType keeps the builder's default. Template
  // options are applied last, after composition, hint and concrete type.
  fun <T : WrappedAttribute> getCompositionType(wrappedType: KClass<T>, composingTypes: List<DynamicType<*>>, key: String, displayHint: String?, templateOptions: Map<String, String>, concreteType: String?): WrappedDynamicType<T> =
    DynamicCompositionType.create(key)
      .composedOf(composingTypes)
      .apply {
        displayHint?.let { withDisplayHints(it) }
        concreteType?.let { this.concreteType = it }
        applyTemplate(this, templateOptions)
      }.buildWrapped(wrappedType)

  // Registers one entry per AttributeValueType under its lowercase name. TEXT gets two, "text" and
  // "text_area", so text factories can honour the multiple option and the MULTILINE hint.
  private fun buildValueTypeMap(): Map<String, (key: String, templateOptions: Map<String, String>) -> DynamicType<*>> = buildMap {
    for (type in AttributeValueType.entries) {
      if (AttributeValueType.TEXT == type) {
        put(type.name.lowercase()) { key, templateOptions -> getTextValueType(key, templateOptions) }
        put("${type.name.lowercase()}_area") { key, templateOptions -> getTextAreaType(key, templateOptions) }
      } else {
        // The captured loop variable gives each lambda its own value type, so "integer" always
        // builds INTEGER.
        put(type.name.lowercase()) { key, templateOptions -> getValueType<Any>(key, type, templateOptions) }
      }
    }
  }

  // With multiple set, this becomes a list of TEXT hinted MULTI_SELECT; otherwise it is a single
  // TEXT value.
  private fun getTextValueType(key: String, templateOptions: Map<String, String>): DynamicType<*> =
    if (isMultiple(templateOptions)) buildListType(key, AttributeValueType.TEXT, templateOptions).withDisplayHints("MULTI_SELECT").build<String>() else getValueType<String>(key, AttributeValueType.TEXT, templateOptions)

  fun isMultiple(templateOptions: Map<String, String>) = templateOptions.containsKey("multiple") && templateOptions["multiple"].toBoolean()

  // When multiple is set, this builds the same MULTI_SELECT list as "text", without MULTILINE;
  // only the single-value form carries the MULTILINE hint.
  internal fun getTextAreaType(key: String, templateOptions: Map<String, String>): DynamicValueType<*> =
    if (isMultiple(templateOptions)) buildListType(key, AttributeValueType.TEXT, templateOptions).withDisplayHints("MULTI_SELECT").build<String>() else getValueTypeWithDisplayHints<String>(key, AttributeValueType.TEXT, templateOptions, setOf("MULTILINE"))
}
