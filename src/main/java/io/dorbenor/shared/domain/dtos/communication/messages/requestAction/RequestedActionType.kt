/*
 * Lists the kinds of requested action as an enum that kotlinx.serialization can serialize.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import kotlinx.serialization.Serializable

@Serializable
@Suppress(names = ["TOO_MANY_CREATE_CALLS", "EnumEntryName"])
enum class RequestedActionType {
    DOCUMENT,
    VALUE,
    EXTERNAL,
    SIGNATURE,
    DECISION,
    HTML,
    IDENT,
    END;

    /**
     * Returns the constant name unchanged, e.g. "SIGNATURE", which the factories then lowercase to
     * "signature".
     */
    override fun toString(): String {
        return this.name
    }
}
