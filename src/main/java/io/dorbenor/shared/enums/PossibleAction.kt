/*
 * A serializable set of five action kinds, from paying and answering to archiving.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class PossibleAction {
    PAY, ANSWER, ARCHIVE, TAKE_NOTE, MAY_CHECK
}
