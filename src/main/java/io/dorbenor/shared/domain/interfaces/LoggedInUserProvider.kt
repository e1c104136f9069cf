/*
 * Abstract session state holder: subclasses supply the user, acting user, token and login flag,
 * and implement logging out.
 */
package io.dorbenor.shared.domain.interfaces

import io.dorbenor.shared.domain.dtos.UserApiDTO

abstract class LoggedInUserProvider {
    abstract val actingUser: UserApiDTO?
    abstract val authToken: String?
    abstract val loggedIn: Boolean
    abstract val user: UserApiDTO?

    abstract fun logOut()

    // the user, but only while logged in
    fun get(): UserApiDTO? = if (loggedIn) user else null
}
