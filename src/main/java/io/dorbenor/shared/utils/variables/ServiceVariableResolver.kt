/*
 * Resolves variables under the "service" root. "company" and "shownAsCompany" paths take a company
 * id from the foreign account's attributes and pass the remaining parts to the inherited
 * resolveFromCompany. "user" paths load the current user's contact from contactStorage. Every
 * branch returns an Operation, and a missing part, id or matching property gives
 * Operations.nothing().
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService

class ServiceVariableResolver(
	companyService: StorageService<CompanyApiDTO>,
	private val contactStorage: StorageService<ContactApiDTO>,
	private val userHelper: UserHelper,
	private val account: ForeignAccountDTO
) : CompanyVariableResolver(companyService), VariableResolver {

	private val log = getLogger()

	override val supportedVariableRootLevels = listOf("service")

	override fun resolveVariable(variableParts: List<String>): Operation<Any?> {
		log.debug { "Trying to resolve from service: $variableParts" }
		val remainingParts = VariableResolveService.getRemainingParts(variableParts, supportedVariableRootLevels)
		// The minimum of 2 must hold before the when indexes remainingParts: it needs the level
		// name plus at least one property, e.g. ["company", "name"].
		if (!VariableResolveService.isVariableValid(remainingParts, 2)) return Operations.nothing()

		// "company" and "shownAsCompany" both go to resolveFromAttributes, which reads the level
		// name again, while "user" drops the level name before the call.
		return when (remainingParts[0]) {
			"company" -> resolveFromAttributes(remainingParts)
			"user" -> resolveFromUser(remainingParts.subList(1, remainingParts.size))
			"shownAsCompany" -> resolveFromAttributes(remainingParts)
			else -> {
				log.warn { "I have no idea how to resolve variable ${remainingParts.joinToString(".")}" }
				Operations.nothing()
			}
		}
	}

	fun resolveFromUser(variableParts: List<String>): Operation<Any?> = when {
		!VariableResolveService.isVariableValid(variableParts, 1) -> {
			log.debug { "Could not resolve from user, because not specified which property of user to use: $variableParts" }
			Operations.nothing()
		}
		variableParts[0] == "name" -> {
			// The first entry of addresses serves as the contact id, so a null or empty addresses
			// list gives nothing.
			val userId = userHelper.addresses?.firstOrNull()
			if (userId == null) {
				Operations.nothing()
			} else {
				contactStorage.get(userId).map {
					// A missing contact keeps the result null. Otherwise the first and last names
					// are joined with one space, so "Ana" and "Ruiz" give "Ana Ruiz".
					it?.run { arrayOf(firstName, lastName).joinToString(" ") }
				}
			}
		}
		else -> Operations.nothing()
	}

	fun resolveFromAttributes(variableParts: List<String>): Operation<Any?> {
		val serviceLevel = variableParts[0]
		val remainingParts = variableParts.subList(1, variableParts.size)

		val companyId = when (serviceLevel) {
			"company" -> account[ForeignAccountAttributes.COMPANY_ID]
			"shownAsCompany" -> account[ForeignAccountAttributes.SHOWN_AS_COMPANY_ID]
			else -> null
		}
		// Null and "" attribute values both stop here, so resolveFromCompany only gets a non-empty
		// id. For ["shownAsCompany", "name"] it receives ["name"] and the SHOWN_AS_COMPANY_ID
		// value.
		return if (companyId.isNullOrEmpty())
			Operations.nothing()
		else
			resolveFromCompany(remainingParts, companyId)
	}

}
