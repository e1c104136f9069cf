/*
 * Models a connected foreign account as a serializable DTO whose fixed status fields sit beside an
 * open-ended typed attribute bag, typeAttributes. The indexed get/set operators are the only
 * access path to that bag, and the variable-resolution members use them to read and rewrite the
 * export action name and description. Callers first collect the texts from stringsWithVariables,
 * then pass the resolved replacements back through replaceResolvedVariables. The companion invoke
 * lets code build an account as if calling the sealed class's constructor.
 */
package io.dorbenor.shared.domain.foreignAccounts

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.HasVariables
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.enums.ForeignAccountProblem
import io.dorbenor.shared.enums.ForeignAccountType
import io.dorbenor.shared.utils.VariableHelper

import kotlinx.serialization.Serializable

@Serializable
sealed class ForeignAccountDTO : BaseDTO(), HasVariables {
    /**
     * The account type is the only read-only abstract property; every other property can be
     * reassigned after construction.
     */
    abstract val accountType: ForeignAccountType
    abstract var oAuthConnected: Boolean
    abstract var name: String?
    abstract var statusMessage: String?
    abstract var typeAttributes: BaseComposedAttribute
    abstract var lastChanged: DateTime?
    abstract var synchronizationStatusId: String?
    abstract var problem: ForeignAccountProblem?
    abstract var tenantId: String?
    abstract var lastSynchronized: DateTime?
    abstract var nextSync: DateTime?
    abstract var disabled: Boolean
    abstract var displayName: String?
    abstract var isForceSync: Boolean
    abstract var isPushEnabled: Boolean
    abstract var providerUserId: String?

    override val stringsWithVariables: Map<String, AttributeValueType> get() {
        // Each map key is the attribute's current text, so equal name and description texts
        // collapse into one entry, and attributes without a value add nothing.
        return buildMap<String, AttributeValueType> {
            this@ForeignAccountDTO.get(ForeignAccountAttributes.EXPORT_ACTION_DESCRIPTION)?.let { put(it, AttributeValueType.TEXT) }
            this@ForeignAccountDTO.get(ForeignAccountAttributes.EXPORT_ACTION_NAME)?.let { put(it, AttributeValueType.TEXT) }
        }
    }

    /**
     * Name is handled before description; an attribute is written back only when the helper
     * returns a value, so a missing attribute is not created here.
     */
    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        VariableHelper.replaceVariablesFromNullable(get(ForeignAccountAttributes.EXPORT_ACTION_NAME), replacements)
            ?.let { set(ForeignAccountAttributes.EXPORT_ACTION_NAME, it) }
        VariableHelper.replaceVariablesFromNullable(get(ForeignAccountAttributes.EXPORT_ACTION_DESCRIPTION), replacements)
            ?.let { set(ForeignAccountAttributes.EXPORT_ACTION_DESCRIPTION, it) }
    }

    /**
     * Typed key access: the DynamicType parameter ties the value's type to the key, so a
     * mismatched value fails to compile.
     */
    operator fun <Type : Any> set(key: DynamicType<Type>, value: Type) {
        typeAttributes[key] = value
    }

    /**
     * Yields null when typeAttributes has no value under the key.
     */
    operator fun <Type : Any> get(key: DynamicType<Type>): Type? {
        return typeAttributes[key]
    }


    companion object {
        /**
         * Always builds a GenericForeignAccountDTO; the default typeAttributes argument is
         * evaluated on each call, so each DTO gets its own empty BaseComposedAttribute.
         */
        operator fun invoke(
            accountType: ForeignAccountType,
            name: String? = null,
            lastChanged: DateTime? = null,
            statusMessage: String? = null,
            synchronizationStatusId: String? = null,
            lastSynchronized: DateTime? = null,
            disabled: Boolean = false,
            nextSync: DateTime? = null,
            problem: ForeignAccountProblem? = null,
            displayName: String? = null,
            oAuthConnected: Boolean = false,
            isForceSync: Boolean = false,
            isPushEnabled: Boolean = false,
            typeAttributes: BaseComposedAttribute = BaseComposedAttribute(),
            providerUserId: String? = null
        ) =
            GenericForeignAccountDTO(
                accountType = accountType,
                name = name,
                lastChanged = lastChanged,
                statusMessage = statusMessage,
                synchronizationStatusId = synchronizationStatusId,
                lastSynchronized = lastSynchronized,
                disabled = disabled,
                nextSync = nextSync,
                problem = problem,
                displayName = displayName,
                oAuthConnected = oAuthConnected,
                isForceSync = isForceSync,
                isPushEnabled = isPushEnabled,
                typeAttributes = typeAttributes,
                providerUserId = providerUserId,
            )

    }
}
