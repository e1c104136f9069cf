/*
 * Supplies stateless factory functions that choose the builder class and fill in its arguments for
 * each kind of requested action. The builderFor* functions return a builder, so callers can add
 * options before calling build(). The requestedActionFor* functions set options and build in a
 * single call. The data type comes from one of three sources: a schema's concreteType, a lowercase
 * type name, or a given DynamicType whose key becomes the action key. END and IDENT actions keep
 * their settings in a map of string options.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.HorizontalAddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ReducedAddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignatureSchema
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.ident.IdentProvider

@Suppress("TOO_MANY_CREATE_CALLS")
object RequestedActionUtil {

    @JvmOverloads
    fun builderForAmount(key: String, title: String, description: String, stepTitle: String = title): RequestedActionFromTemplateBuilder {
        return RequestedActionFromTemplateBuilder(AmountSchema.concreteType, key, title, description, stepTitle)
    }

    @JvmOverloads
    fun builderForBankAccount(
        key: String,
        title: String,
        description: String,
        stepTitle: String = title
    ): RequestedActionFromTemplateBuilder {
        return RequestedActionFromTemplateBuilder(BankAccountSchema.concreteType, key, title, description,
            stepTitle)
    }

    @JvmOverloads
    fun builderForAddress(key: String, title: String, description: String, stepTitle: String = title): RequestedActionFromTemplateBuilder {
        return RequestedActionFromTemplateBuilder(AddressSchema.concreteType, key, title, description, stepTitle)
    }

    @JvmOverloads
    fun builderForReducedAddress(key: String, title: String, description: String, stepTitle: String = title): RequestedActionFromTemplateBuilder {
        return RequestedActionFromTemplateBuilder(
            ReducedAddressSchema.concreteType, key, title, description, stepTitle)
    }
    fun builderForHorizontalAddress(key: String, title: String, description: String, stepTitle: String = title): RequestedActionFromTemplateBuilder {
        return RequestedActionFromTemplateBuilder(
            HorizontalAddressSchema.concreteType, key, title, description, stepTitle)
    }


    /**
     * Unlike the schema-based factories, description may be null and defaults to null.
     */
    @JvmOverloads
    fun builderForDocument(key: String, title: String, description: String? = null, stepTitle: String = title): RequestedActionFromTemplateToTypeBuilder {
        // Passes the DOCUMENT constant together with its lowercase name, "document", as the type
        // string.
        return RequestedActionFromTemplateToTypeBuilder(RequestedActionType.DOCUMENT, RequestedActionType.DOCUMENT.toString().lowercase(),
            key, title, description, stepTitle)
    }

    fun builderForValue(valueType: AttributeValueType, key: String, title: String): RequestedActionFromTemplateBuilder {
        // Lowercases the enum constant name, so AttributeValueType.INTEGER gives "integer".
        val type = valueType.name.lowercase()
        return RequestedActionFromTemplateBuilder(type, key, title, "", title)
    }

    /**
     * Shorthand for a VALUE action with an empty description and a step title equal to the title.
     */
    fun builderForExistingType(type: DynamicType<*>, title: String): RequestedActionBuilder<*> {
        return builderForExistingType(type, RequestedActionType.VALUE, title, "", title)
    }

    @JvmOverloads
    fun builderForExistingType(type: DynamicType<*>, actionType: RequestedActionType, title: String, description: String? = null, stepTitle: String = title): RequestedActionBuilder<*> {
        // The action key is taken from type.key, so this function has no key parameter.
        return RequestedActionFromTypeBuilder(type, actionType, type.key, title, description, stepTitle)
    }

    fun builderForExternalAction(key: String, title: String, url: String): RequestedActionFromTemplateBuilder {
        // The url goes in the position the other factories use for the description, and the step
        // title repeats the title.
        return RequestedActionFromTemplateBuilder(RequestedActionType.EXTERNAL, RequestedActionType.EXTERNAL.toString().lowercase(),
            key, title, url, title)
    }
    fun builderForSignatureAction(key: String, title: String): RequestedActionFromTemplateBuilder {
        // Uses the type string "signature" with an empty description.
        return RequestedActionFromTemplateBuilder(RequestedActionType.SIGNATURE, RequestedActionType.SIGNATURE.toString().lowercase(),
            key, title, "", title)
    }

    fun builderForDecision(key: String, title: String): DecisionActionFromTemplateBuilder {
        // The description is empty and the step title repeats the title.
        return DecisionActionFromTemplateBuilder(key, title, "", title)
    }
    fun builderForHTMLAction(key: String, title: String, description: String): HTMLActionFromTemplateBuilder {
        return HTMLActionFromTemplateBuilder(key, title, description)
    }

    fun requestedActionForIntegerValue(key: String, min: Int, title: String): RequestedAction {
        // Adds a single "min" template option before building.
        return builderForValue(AttributeValueType.INTEGER, key, title).setTemplateOption("min", min).build()
    }

    /**
     * Stores the length bounds as "min" and "max" options and does not check that minLength is at
     * most maxLength.
     */
    fun requestedActionForStringValue(key: String, minLength: Int, maxLength: Int, title: String): RequestedAction {
        return builderForValue(AttributeValueType.TEXT, key, title)
            .setTemplateOption("min", minLength)
            .setTemplateOption("max", maxLength)
            .build()

    }

    fun requestedActionForExternalAction(key: String, title: String, url: String): RequestedAction {
        return builderForExternalAction(key, title, url).build()
    }

    @JvmOverloads
    fun requestedActionForEnd(key: String, showSummary: Boolean, enableSignature: Boolean = false): RequestedAction {
        // Option values are strings, so showSummary = true with enableSignature = false gives
        // "show-summary" → "true" and "signature_enabled" → "false".
        val map =
            mutableMapOf("show-summary" to showSummary.toString(), "signature_enabled" to enableSignature.toString())
        val type: DynamicType<*>
        // With signatures enabled, the data type is a composition of the user-signature parts
        // under the same key; otherwise it is a single boolean value.
        if (enableSignature) {
            type = DynamicCompositionType.create(key)
                .composedOf(UserSignatureSchema.composingTypes)
                .build<ComposedAttribute>()
        } else {
            type = getBooleanValueType(key)
        }
        // The key serves as both key and title, the description and step title are empty, and the
        // second constructor argument is null.
        return RequestedActionBuilder(type, null, RequestedActionType.END, key, key, "", "", map).build()
    }

    fun requestedActionForIdent(provider: IdentProvider, key: String, title: String, description: String? = null, stepTitle: String = title): RequestedAction {
        // Delegates to the full overload with allowMultipleIdent set to false.
        return requestedActionForIdent(provider, false, key, title, description, stepTitle)
    }

    fun requestedActionForIdent(provider: IdentProvider, allowMultipleIdent : Boolean, key: String, title: String, description: String?= null, stepTitle: String = title): RequestedAction {
        // The provider is stored under its enum constant name, and the flag as "true" or "false".
        val map = mutableMapOf("ident-provider" to provider.name, "allow-multiple-ident" to allowMultipleIdent.toString())
        // The data type is always a boolean value named by the key.
        return RequestedActionBuilder(getBooleanValueType(key) , null, RequestedActionType.IDENT, key, title, description, stepTitle, map).build()
    }

    /**
     * Used by IDENT actions and by END actions that have signatures disabled.
     */
    private fun getBooleanValueType(key: String): DynamicValueType<Any> {
        return DynamicValueType.create(key)
                .ofValueType(AttributeValueType.BOOLEAN)
                .build()
    }
}
