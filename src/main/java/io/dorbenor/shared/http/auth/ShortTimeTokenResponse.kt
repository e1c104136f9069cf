/*
 * Serializable response holding a token and a login URL, the type AuthApi.getShortToken returns.
 */
package io.dorbenor.shared.http.auth

import kotlinx.serialization.Serializable

@Serializable
data class ShortTimeTokenResponse(val token: String, val loginUrl: String)
