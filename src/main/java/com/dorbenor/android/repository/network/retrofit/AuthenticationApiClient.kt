package com.dorbenor.android.repository.network.retrofit

import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.http.UserApi

/**
 * The account calls made outside a use case: ends the session on the server.
 */
class AuthenticationApiClient(private val userApi: UserApi) {

    companion object {
        @JvmStatic
        fun newInstance(): AuthenticationApiClient =
            AuthenticationApiClient(DorbenorCore.getInstanceMakerCL().apiCallHelper.userApi)
    }

    fun logout() {
        userApi.logout().execute { _, throwable -> throwable?.log() }
    }
}
