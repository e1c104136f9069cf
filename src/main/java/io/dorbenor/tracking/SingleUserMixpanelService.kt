/*
 * Wraps MixpanelService for whichever user is currently logged in. Each time the identifier is
 * read, it compares the provider's current user with the last one seen and calls login or logout
 * on any change, so events and properties go to the right id.
 */
package io.dorbenor.tracking

import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider

class SingleUserMixpanelService(
    private val userProvider: LoggedInUserProvider,
    private val mixpanelService: MixpanelService,
) {
    private var lastUser: UserApiDTO? = null
    val distinctId: String
        get() = mixpanelService.distinctId
    val identifier: String
        get() {
            val current = userProvider.get()
            val last = lastUser
            val ret = when {
                last == null && current == null -> distinctId
                last == null -> {
                    requireNotNull(current)
                    mixpanelService.login(current.id!!)
                    current.id
                }
                current == null -> {
                    mixpanelService.logout(last.id!!)
                    null
                }
                last.id != current.id -> {
                    mixpanelService.logout(lastUser!!.id!!)
                    mixpanelService.login(current.id!!)
                    current.id
                }
                else -> current.id
            }
            this.lastUser = current
            return ret ?: distinctId
        }

    fun sendEvent(event: MixpanelEvent) {
        mixpanelService.sendEvent(
            identifier = identifier,
            event = event
        )
    }

    fun set(vararg properties: MixpanelProperty<*>) {
        mixpanelService.set(identifier, properties.toList())
    }

    fun triggerUserChange() {
        // Read only for the login and logout side effects of the getter.
        this.identifier
    }

    fun triggerLogout() {
        // The getter may log out a user who already left, and then logout runs again with the
        // resolved id, which is distinctId when no user is present.
        mixpanelService.logout(this.identifier)
    }
}
