/*
 * Holds one signer's details and takes part in variable substitution. Its text fields are reported
 * as strings that may contain variables, rewritten with resolved replacements, and then cleared of
 * any variables still unresolved. Equality and hashing use only id, name, email and label, so
 * signers differing only in phone number or signature fields compare equal.
 */
package io.dorbenor.shared.domain.dtos.signing

import io.dorbenor.shared.domain.HasVariables
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.VariableHelper
import kotlinx.serialization.Serializable

@Serializable
open class Signer(
    open var id: String? = null,
    open var name: String? = null,
    open var email: String? = null,
    open var label: String? = null,
    open var phoneNumber: String? = null,
    open var signatureType: String = DEFAULT_SIGNATURE_TYPE,
    open var signatureNumber: Int? = null,
) : HasVariables {
    companion object {
        const val DEFAULT_SIGNATURE_TYPE = "FES"
        const val STATIC_SIGNATURE_TYPE = "static"
        const val DYNAMIC_SIGNATURE_TYPE = "dynamic"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is Signer && id == other.id && name == other.name && email == other.email && label == other.label)
    }

    /**
     * Combines the same four fields as equals, so equal signers hash alike; a null field counts as
     * 0, so a signer with all four null hashes to 0.
     */
    override fun hashCode(): Int {
        return 31 * (
            31 * (
                31 * (
                    id?.hashCode() ?: 0
                    ) + (name?.hashCode() ?: 0)
                ) + (email?.hashCode() ?: 0)
            ) + (label?.hashCode() ?: 0)
    }

    /**
     * Prints only the four identity fields, leaving out the phone number and signature settings.
     */
    override fun toString() = ObjectStringBuilder(Signer::class.simpleName!!)
        .add(::id).add(::name).add(::email).add(::label).toString()

    /**
     * Null or empty values are skipped; the whole field value becomes the key.
     */
    private fun addStringWithVariable(value: String?, variableMap: MutableMap<String, AttributeValueType>) {
        if (!value.isNullOrEmpty()) {
            variableMap[value] = AttributeValueType.TEXT
        }
    }

    /**
     * Builds a new map on each read. Two fields with the same text collapse into one entry, and
     * signatureType is never scanned.
     */
    override val stringsWithVariables: Map<String, AttributeValueType> get() {
        val variableMap = mutableMapOf<String, AttributeValueType>()
        addStringWithVariable(id, variableMap)
        addStringWithVariable(name, variableMap)
        addStringWithVariable(email, variableMap)
        addStringWithVariable(label, variableMap)
        addStringWithVariable(phoneNumber, variableMap)
        return variableMap
    }

    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        id = VariableHelper.replaceVariablesFromNullable(id, replacements)
        name = VariableHelper.replaceVariablesFromNullable(name, replacements)
        email = VariableHelper.replaceVariablesFromNullable(email, replacements)
        label = VariableHelper.replaceVariablesFromNullable(label, replacements)
        phoneNumber = VariableHelper.replaceVariablesFromNullable(phoneNumber, replacements)
    }

    open fun removeUnresolvedVariables() {
        id = VariableHelper.removeUnresolvedVariablesFromNullable(id)
        name = VariableHelper.removeUnresolvedVariablesFromNullable(name)
        email = VariableHelper.removeUnresolvedVariablesFromNullable(email)
        label = VariableHelper.removeUnresolvedVariablesFromNullable(label)
        // Null stays null because the helper runs only inside let.
        phoneNumber = phoneNumber?.let { VariableHelper.removeUnresolvedVariables(it) }
    }

    /**
     * Copies all seven fields into a new base Signer.
     */
    open fun copy() = Signer(id, name, email, label, phoneNumber, signatureType = signatureType, signatureNumber = signatureNumber)
}
