/*
 * Resolves "currentUser" and "currentBusiness" variables, using only the first part after the root
 * as the property path. Business paths look up the user's company in companyStorage. User paths
 * check the contact variables first and the user variables second, so a name known to both is read
 * from the contact. A path with no matching variable, a missing id or a missing user gives
 * Operations.nothing().
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.AccessibleVariables
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService

class UserVariableResolver(
	private val contactStorage: StorageService<ContactApiDTO>,
	private val companyStorage: StorageService<CompanyApiDTO>,
	private val userHelper: UserHelper
) : VariableResolver {

	private val log = getLogger()

	override val supportedVariableRootLevels = listOf("currentUser", "currentBusiness")

	override fun resolveVariable(variableParts: List<String>): Operation<Any?> {
		log.debug { "Trying to resolve from service: $variableParts" }
		// The root is read from the untrimmed parts and picks the branch below. Only
		// remainingParts[0] is passed on as the path, and later parts are never read.
		val rootLevel = variableParts[0]
		val remainingParts = VariableResolveService.getRemainingParts(variableParts, supportedVariableRootLevels)
		if (!VariableResolveService.isVariableValid(remainingParts, 1)) return Operations.nothing()
		val path = remainingParts[0]
		return when (rootLevel) {
			"currentUser" -> resolveCurrentUserVariable(path)
			"currentBusiness" -> resolveCurrentBusinessVariable(path)
			else -> Operations.nothing()
		}
	}

	fun resolveCurrentBusinessVariable(path: String): Operation<Any?> {
		val companyId = userHelper.userCompanyId ?: return Operations.nothing()
		val currentUserCompanyVariable = AccessibleVariables.CompanyVariables.getStringVariable(path)
			?: return Operations.nothing()
		// A missing company keeps the result null and skips getValue.
		return companyStorage.get(companyId).map { it?.run { currentUserCompanyVariable.getValue(it) } }
	}

	fun resolveCurrentUserVariable(path: String): Operation<Any?> {

		val currentUserContactVariable = AccessibleVariables.ContactVariables.getStringVariable(path)
		if (currentUserContactVariable != null) {
			// The contact is looked up by the first address. Without an address the result is
			// nothing, even though the path named a contact variable.
			val userId = userHelper.addresses?.firstOrNull() ?: return Operations.nothing()
			return contactStorage.get(userId).map { it?.run { currentUserContactVariable.getValue(it) } }
		}

		val currentUserUserVariable = AccessibleVariables.UserVariables.getStringVariable(path)
		if (currentUserUserVariable != null) {
			// User variables are read at once from actingUserOrNormal and wrapped with
			// Operations.just. A null user gives nothing.
			return userHelper.actingUserOrNormal?.run { Operations.just(currentUserUserVariable.getValue(this)) } ?: Operations.nothing()
		}

		return Operations.nothing()
	}

}
