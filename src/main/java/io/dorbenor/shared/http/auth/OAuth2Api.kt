/*
 * Holds the shared HTTP helper and an empty companion object, and defines no calls.
 */
package io.dorbenor.shared.http.auth

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class OAuth2Api(val httpHelper: BaseKtorHttpHelper) {
    companion object
}
