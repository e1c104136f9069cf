/*
 * Builds a Basic auth credential by Base64-encoding clientId and clientSecret joined by a colon.
 */
package io.dorbenor.shared.domain.interfaces

import io.ktor.util.encodeBase64

abstract class ClientAuthInfoProvider {

    abstract val clientId: String
    abstract val clientSecret: String

    fun getBasicAuthToken() = "$clientId:$clientSecret".encodeToByteArray().encodeBase64()
}
