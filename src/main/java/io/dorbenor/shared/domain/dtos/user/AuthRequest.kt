/*
 * Holds a login request in one of two shapes, a username with password or a single token, along
 * with client credentials, device identity and optional two-factor and extra parameters. The
 * primary constructor is private, so outside code builds a request only through the two secondary
 * constructors, each of which fills one credential shape and passes null for the other.
 */
package io.dorbenor.shared.domain.dtos.user

import kotlinx.serialization.Serializable

/**
 * The generated serializer works from the nine properties of the private primary constructor.
 */
@Serializable
class AuthRequest private constructor(
    var username: String?,
    val password: String?,
    val token: String?,
    val clientId: String,
    val clientSecret: String,
    val deviceId: String,
    val deviceName: String?,
    val twoFactorToken: String?,
    val additionalParams: Map<String, String>,
) {

    /**
     * Token login: username and password are null, so `valid` depends on the token being
     * non-blank.
     */
    constructor(
        token: String,
        clientId: String,
        clientSecret: String,
        deviceId: String,
        deviceName: String? = null,
        twoFactorToken: String? = null,
        additionalParams: Map<String, String> = emptyMap(),
    ) : this(null, null, token, clientId, clientSecret, deviceId, deviceName, twoFactorToken, additionalParams)

    /**
     * Password login: token is null, so `valid` needs both username and password to be non-blank.
     */
    constructor(
        username: String,
        password: String,
        clientId: String,
        clientSecret: String,
        deviceId: String,
        deviceName: String? = null,
        twoFactorToken: String? = null,
        additionalParams: Map<String, String> = emptyMap(),
    ) : this(username, password, null, clientId, clientSecret, deviceId, deviceName, twoFactorToken, additionalParams)

    /** Valid when either username and password or a token are given, and the client and device ids are set. */
    val valid: Boolean get() = (!this.username.isNullOrBlank() && !this.password.isNullOrBlank() || !this.token.isNullOrBlank()) && this.clientId.isNotEmpty() && this.clientSecret.isNotEmpty() && this.deviceId.isNotEmpty()
}
