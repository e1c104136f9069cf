/*
 * Defines a fixed set of login options, each registered by id in a shared map as the companion
 * initializes, with a login deep link built from the id. Equality and hashing use only the id, so
 * two options with the same id are equal whatever their name.
 */
package io.dorbenor.shared.login

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.enums.RuntimeEnvironment

class LoginOption private constructor(val id: String, val name: String, val activatedEnvironment: Set<RuntimeEnvironment>) {

	/**
	 * The "email" option gets the plain login link; every other id is passed to forExternal, so
	 * each external provider gets its own link.
	 */
	val deepLink: DeepLink = DorbenorDeepLinkBuilder.create().login().let {
		if (id != "email") it.forExternal(id) else it
	}.build()

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LoginOption) return false
		return id == other.id
	}

	override fun toString(): String {
		return "LoginOption{id='$id'}"
	}

	override fun hashCode(): Int {
		return id.hashCode()
	}

	companion object {

		/**
		 * Filled by create; a second create with an existing id replaces the earlier entry.
		 */
		val idToOption: MutableMap<String, LoginOption> = mutableMapOf()

		fun create(
			id: String,
			name: String,
			vararg activatedEnvironments: RuntimeEnvironment
		): LoginOption {
			val environments = activatedEnvironments.toSet()
			val loginOption = LoginOption(id, name, environments)
			idToOption[id] = loginOption
			return loginOption
		}

		val EMAIL = create("email", "dorbenor")
		val WEB_DE = create("web-de", "WEB.DE")
		val GMX = create("gmx", "GMX")
		val AGENDA_PERSONAL = create("agenda-personal", "Agenda Personal")
		val AGENDA_BELEG = create("agenda-beleg", "Agenda Software")
		val GOOGLE = create("google", "Google")
		val APPLE = create("apple", "Apple")

		/**
		 * Holds ids rather than options, so it is checked against an id string.
		 */
		val hiddenOptions = setOf(AGENDA_BELEG.id, AGENDA_PERSONAL.id)

	}

}
