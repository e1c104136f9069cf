/*
 * Wraps a summary string as a pair whose second value is null.
 */
package io.dorbenor.shared.utils

import kotlin.Pair

object MessageSummaryPairLambda6 : (String) -> Pair<String, String?> {
    override fun invoke(summary: String) =
        summary to null
}
