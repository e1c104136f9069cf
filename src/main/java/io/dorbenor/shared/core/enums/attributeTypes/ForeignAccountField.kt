/*
 * Lists foreign account fields, each with a client path and a server path. The server path
 * defaults to the client path, so one string serves both unless a second is given.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class ForeignAccountField(
    override val clientPath: String,
    override val serverPath: String = clientPath
) : EntityField {
    ACCOUNT_TYPE("accountType"),
    LAST_CHANGED("lastChanged"),
    LAST_IP("lastIp"),
    CREATED("created"),
    LAST_SYNCHRONIZED("lastSynchronized"),
    NEXT_SYNC("nextSync"),
    DONTSYNC("dontsync"),
    PROBLEM("problem"),
    STATUS_MESSAGE("statusMessage"),
    PROVIDER_USER_ID("providerUserId"),
    OLD_PROVIDER_USER_ID("oldProviderUserId"),
    DISABLED("disabled"),
    /**
     * This is the only entry whose paths differ: the client spells it oAuthConnected and the
     * server spells it oauthConnected.
     */
    OAUTH_CONNECTED("oAuthConnected", "oauthConnected"),
    AUTH_CREDENTIALS_ID("authCredentialsId"),
    ATTRIBUTES("typeAttributes"),
    INACTIVE("inactive")
}
