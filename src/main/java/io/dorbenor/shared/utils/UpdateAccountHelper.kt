/*
 * Works out which contact and company fields a user changed in a composed result attribute, then
 * writes those changes back. getAttributePairsToUpdate walks the result tree, using
 * getResponseType to find each node's type, and collects values whose template is a single
 * variable. getChangedAttributes then keeps only the values that differ from mainContact or
 * userCompany. updateAttributes sorts the keys by their "currentUser" or "currentBusiness" prefix
 * and runs updateEntity once for the contact and once for the company. The lazy actions and
 * userAttributes maps are computed on first access and reused after that.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.enums.UserActingType
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService

class UpdateAccountHelper(
    actions: List<RequestedAction>,
    val forceHideDialog: Boolean,
    val resultAttribute: ComposedAttribute,
    val mainContact: ContactApiDTO?,
    val userCompany: CompanyApiDTO?,
    val contactStorage: StorageService<ContactApiDTO>?,
    val companyStorage: StorageService<CompanyApiDTO>,
    private val userProvider: UserHelper,
    private val apiCallHelper: ApiCallHelper,
) {
    private val log = getLogger()

    /**
     * Actions without a key are dropped. If two actions share a key, associateBy keeps the later
     * one, which is the "latest action" that getResponseType relies on.
     */
    val actions: Map<String, RequestedAction> by lazy {
        actions.filterNot { it.key == null }
            .associateBy { it.key!! }
    }

    /**
     * Built once from getAttributePairsToUpdate. Only the new values are kept, and entries without
     * one are dropped.
     */
    val userAttributes: Map<String, String> by lazy {
        getAttributePairsToUpdate()
            .filterValues { it.second != null }
            .mapValues { it.value.second!! }
    }

    fun updateAttributes(attributesToChange: Map<String, String>): Operation<Unit> {
        // Fails before any lookup or write when there is neither a contact nor a company to
        // compare against.
        if (mainContact == null && userCompany == null) {
            throw UnsupportedOperationException("trying to update a user in an onboarding conversation")
        }
        val user = userProvider.user
        val usedContactVariables = LinkedHashMap<String, AccessibleStringVariable<ContactApiDTO>>()
        val usedCompanyVariables = LinkedHashMap<String, AccessibleStringVariable<CompanyApiDTO>>()
        attributesToChange
            .forEach { (variable: String, _) ->
                val (type, variableKey) = variable.split(Regex("\\."))
                when (type) {
                    "currentUser" -> {
                        @Suppress("UNCHECKED_CAST")
                        AccessibleVariables.ContactVariables.getStringVariable(variableKey)?.let {
                            // Keyed by the full variable name, so updateEntity can look up the new
                            // value in attributesToChange under the same key.
                            usedContactVariables[variable] = it
                        }
                    }

                    "currentBusiness" -> {
                        @Suppress("UNCHECKED_CAST")
                        AccessibleVariables.CompanyVariables.getStringVariable(variableKey)?.let {
                            usedCompanyVariables[variable] = it
                        }
                    }
                }
            }
        val operations = ArrayList<Operation<Unit>>()
        // The contact is loaded from contactStorage using the first entry of user.addresses as its
        // id. The trailing map discards the entity so that both results fit into Operation<Unit>.
        operations += updateEntity(attributesToChange, user, user.addresses?.firstOrNull(), contactStorage, { dto -> apiCallHelper.contactApi.updatePublicProfile(dto) }, usedContactVariables)
            .map { }
        operations += updateEntity(attributesToChange, user, user.userCompanyId, companyStorage, { dto -> apiCallHelper.companyApi.updatePublicProfile(dto) }, usedCompanyVariables)
            .map { }
        // Combines the contact and company operations into one Operation<Unit>.
        return Operations.collect(operations) { }
    }

    fun hasForceHideDialog() = forceHideDialog

    /**
     * Should we send a dialog request for the user attributes to update.
     */
    fun showDialog(): Boolean = userAttributes.isNotEmpty() && !hasForceHideDialog()

    /**
     * Unlike showDialog, this ignores forceHideDialog, so an update can still happen when the
     * dialog is hidden.
     */
    fun shouldUpdateAccount(): Boolean = userAttributes.isNotEmpty()

    fun getAttributePairsToUpdate(): Map<String, Pair<String?, String?>> {
        val resultMap = mutableMapOf<String, Pair<String?, String?>>()
        // Only the keys of END actions are passed as allowedPaths, which limits the tree walk to
        // those actions' responses.
        val actions = actions.filterValues { it.actionType == RequestedActionType.END }.keys
        ComposedTypeHelper.visitComposedTree(
            resultAttribute,
            ::getResponseType,
            { node ->
                val attribute = node.attribute
                val type = node.type
                // Composed nodes hold no value of their own, so only leaf attributes are examined.
                if (attribute is ComposedAttribute) return@visitComposedTree
                // attribute is a real value attribute that can be filled
                val variables = type.valueTemplate?.let { VariableHelper.extractVariableNames(it).toList() } ?: listOf()
                // only a template consisting of exactly one variable is stored directly
                if (variables.size == 1 && // the attribute is on its own like variable<currentUser.first_name>
                    type.valueTemplate == Variables.wrap(variables[0]) &&
                    attribute is ValueAttribute<*>
                ) {
                    val value = attribute.value
                    if (value is String) {
                        // The old value is left null here; getChangedAttributes fills it in. If
                        // two leaves use the same variable, the one visited later overwrites the
                        // earlier one.
                        resultMap[variables[0]] = null to value
                    }
                }
            },
            allowedPaths = actions
        )
        return getChangedAttributes(resultMap)
    }

    fun getChangedAttributes(resultMap: Map<String, Pair<String?, String?>>): Map<String, Pair<String?, String?>> {
        val result = mutableMapOf<String, Pair<String?, String?>>()
        // For example, if mainContact's first name is "Ann", then "currentUser.first_name" with
        // value "Ann" is dropped, while "Anna" yields ("Ann", "Anna"). With no mainContact, every
        // currentUser entry is kept with a null old value. Unknown variable names and other
        // prefixes are dropped.
        resultMap.keys.forEach { attributeId ->
            // we only want to send a dialog for an attribute when it differs from the initial value
            // TODO: use registered Variables instead of hard coded key here
            if (attributeId.startsWith("currentUser")) {
                if (mainContact == null) {
                    result[attributeId] = null to resultMap[attributeId]?.second
                } else {
                    AccessibleVariables.getStringVariableForContact(attributeId)?.let { node ->
                        if (node.getValue(mainContact) != resultMap[attributeId]?.second) {
                            result[attributeId] = node.getValue(mainContact) to resultMap[attributeId]?.second
                        }
                    }
                }
            } else if (attributeId.startsWith("currentBusiness")) {
                if (userCompany == null) {
                    result[attributeId] = null to resultMap[attributeId]?.second
                } else {
                    AccessibleVariables.getStringVariableForCompany(attributeId)?.let { node ->
                        if (node.getValue(userCompany) != resultMap[attributeId]?.second) {
                            result[attributeId] = node.getValue(userCompany) to resultMap[attributeId]?.second
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Searches the latest action having the path as key.
     * If the latest action has a composed response, the type will be sub-searched.
     * key: the key of the DynamicAttribute
     * return the response type for the key, or null if none is found
     */
    fun getResponseType(key: String): DynamicType<*>? {
        log.debug { "search for key: $key" }
        // Only the first dot splits the key, so "a.b.c" looks up action "a" with subKey "b.c".
        val index = key.indexOf(".")
        val form = if (index == -1) key else key.substring(0, index)
        val action = actions[form]
        var type = action?.getResponseType()
        // compose type is part of the path and not as part of the action
        // e.g. key: a.b and action with key:a and response composed
        if (index != -1) {
            val subKey = key.substring(index + 1)
            // When the action's type is not composed, the action's own type is returned even for a
            // dotted key.
            if (type is DynamicCompositionType<*>) {
                type = type.getComposingType(subKey)
            }
        }
        return type
    }

    /**
     * Drops pairs that have no new value before delegating to updateAttributes.
     */
    fun updateAttributePairs(attributesToChange: Map<String, Pair<String?, String?>>): Operation<Unit> {
        return updateAttributes(
            attributesToChange
                .filterValues { it.second != null }
                .mapValues { it.value.second!! }
        )
    }

    fun <T : BaseDTO> updateEntity(
        attributesToChange: Map<String, String>,
        user: UserApiDTO,
        entityIdToUpdate: String?,
        storageService: StorageService<T>?,
        updateForBusinessOperation: (entity: T) -> Operation<T>,
        usedCompanyVariables: Map<String, AccessibleStringVariable<T>>,
    ): Operation<T?> {
        // With no variables for this entity, it is neither loaded nor saved.
        if (usedCompanyVariables.isEmpty()) {
            return Operations.nothing()
        }
        val entityToUpdateOperation: Operation<T?> = entityIdToUpdate
            ?.let { storageService?.get(it) }
            ?: Operations.nothing()
        return entityToUpdateOperation.flatMap { entity ->
            if (entity == null) error("user doesn't have a company: ${user.userCompanyId}")
            usedCompanyVariables.forEach { (variable, node) ->
                node.setIfMutable(entity, attributesToChange[variable])
            }
            // users acting as anything other than USER go through the public profile update
            if (user.actingUserType != null && user.actingUserType != UserActingType.USER) {
                updateForBusinessOperation(entity).map<T?> { it }
            } else {
                // Plain users save the modified entity straight to storage. A null storageService
                // falls back to Operations.nothing().
                storageService?.put(entity)?.map<T?> { it } ?: Operations.nothing()
            }
        }
    }
}
