/*
 * Specializes UserApi only by overriding baseUrl with a fixed string, handing the HTTP helper and
 * auth info provider unchanged to the parent constructor.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class WebappUserApi(httpHelper: BaseKtorHttpHelper, clientAuthInfoProvider: ClientAuthInfoProvider) :
    UserApi(httpHelper, clientAuthInfoProvider) {
    override val baseUrl: String
        get() = "f"
}
