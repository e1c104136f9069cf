/*
 * Holds the signed-in user's token and profile for shared code, caching each in memory and loading
 * it from the account store on first use. Reading authToken while it is null blocks the calling
 * thread until the secured token is fetched; the init block starts that load in the background.
 * logOut clears every cache before removing the account.
 */
package com.dorbenor.android.utils.providers

import com.dorbenor.android.repository.local.authentication.AccountManagerHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object AndroidLoggedInUserProvider : LoggedInUserProvider() {

    private var localUser: UserApiDTO? = null
    private var localActingUser: UserApiDTO? = null

    init {
        launchDefault { cacheToken() }
    }

    /**
     * Only the getter is custom; the token callback and logOut write through the default setter.
     */
    override var authToken: String? = null
        get() {
            if (field == null) cacheTokenIfAvailable()
            return field
        }

    fun getLocalUser(): UserApiDTO? {
        // A user cached before its company id arrived is reloaded on every call until the id is
        // non-null.
        if (localUser == null || localUser?.userCompanyId == null) {
            cacheUser()
        }
        return localUser
    }

    /**
     * Throws NullPointerException when no account exists or no token could be loaded.
     */
    fun getToken() = authToken!!

    val token: String
        @JvmName("tokenOf") get() = getToken()

    override val loggedIn get() = DorbenorAccountHelper.accountExists

    override val user get() = getLocalUser()!!

    override val actingUser: UserApiDTO? get() {
        if (localActingUser == null) {
            localActingUser = DorbenorAccountHelper.getAccount()?.actingUser
        }
        return localActingUser
    }

    fun cacheToken(onTokenAvailable: ((String) -> Unit)? = null) {
        authToken?.let { onTokenAvailable?.invoke(it) }
    }

    fun cacheTokenIfAvailable() {
        log("AndroidLoggedInUserProvider: cacheTokenIfAvailable ${Thread.currentThread()}")
        if (DorbenorAccountHelper.accountExists) {
            // runBlocking keeps the caller waiting while the token lookup runs on the IO
            // dispatcher, so the getter can return the result.
            runBlocking(Dispatchers.IO) {
                DorbenorAccountHelper.getSecuredToken { token ->
                    log("AndroidLoggedInUserProvider: token set")
                    authToken = token
                }
            }
        }
    }

    fun cacheUser() {
        val account = DorbenorAccountHelper.getAccount()

        localUser = account?.toCLDTO()
        localActingUser = account?.actingUser

        // Also true for an empty id, which getLocalUser does not recheck; a sync is requested in
        // either case.
        if (localUser?.userCompanyId.isNullOrEmpty()) {
            SyncHelper.requestSync()
        }
    }

    override fun logOut() {
        log("AndroidLoggedInUserProvider : logOut")
        authToken = null
        localUser = null
        localActingUser = null
        AccountManagerHelper.removeAccountAndRestart()
    }
}
