/*
 * Builds a new Pair holding the same first and second values as the input.
 */
package io.dorbenor.shared.utils

import kotlin.Pair

object MessagePairCopyLambda : (Pair<String, String?>) -> Pair<String, String?> {
    override fun invoke(messagePair: Pair<String, String?>) =
        messagePair.first to messagePair.second
}
