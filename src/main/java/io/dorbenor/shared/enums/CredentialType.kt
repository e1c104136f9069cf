/*
 * Serializable credential kinds; each carries a unique flag that defaults to true when no argument
 * is given.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class CredentialType(val unique: Boolean = true) {
    GOOGLE,
    DROPBOX,
    MICROSOFT,
    MICROSOFT_EMAIL,
    EMAIL(false),
    CRAWLER(false),
    DORBENOR_USER,
    DORBENOR_USER_OPENID(false),
    WEBDAV(false),
    LEXOFFICE(false),
    BEELINE,
    BOX_COM,
    THINK_OWL,
    SIMPLE_LOGIN(false),
    /**
     * NECT and TWO_FACTOR_SECRET pass true explicitly, matching the default.
     */
    NECT(true),
    TWO_FACTOR_SECRET(true),
    DATEV(false),
    AGENDA(false),
    API_TOKEN(false)
}
