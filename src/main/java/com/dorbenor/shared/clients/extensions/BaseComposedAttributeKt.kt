/*
 * Reads string values and signers out of a BaseComposedAttribute.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfigurationSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.shared.domain.dtos.signing.Signer

/**
 * Gives null unless getAttribute returns a value attribute; otherwise gives its value's
 * toString().
 */
public fun BaseComposedAttribute.getAttributeValueAsStringOrNull(key: String): String? =
    (getAttribute(key) as? BaseValueAttribute<*>)?.let { it.value.toString() }

public fun BaseComposedAttribute.isMultiSign() : Boolean = getSigners().size > 1

/**
 * A missing configuration or null signers gives an empty list, so isMultiSign is then false.
 */
public fun BaseComposedAttribute.getSigners(): List<Signer> =
    get(SignatureConfigurationSchema.SIGNATURE_CONFIGURATION)?.signers ?: emptyList()
