/*
 * Names the two mail retrieval protocols, POP3 and IMAP, as serializable values.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class MailType {
    POP3,
    IMAP
}
