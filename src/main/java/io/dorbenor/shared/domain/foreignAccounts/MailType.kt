/*
 * Mail retrieval protocols, each tied to a fixed integer code.
 */
package io.dorbenor.shared.domain.foreignAccounts

import kotlinx.serialization.Serializable

@Serializable
enum class MailType(val type: Int) {
    POP3(1),
    IMAP(2)
}
