/*
 * Passes the pair's second value through processor.strip with the given options and returns
 * "first: stripped" as the new first value, with the stripped text alone as the second; strip runs
 * twice per call.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.utils.markdown.MarkdownProcessor

import kotlin.Pair

class PrefixedSummaryLambda(private val processor: MarkdownProcessor, private val options: MarkdownProcessor.Options) :
    (Pair<String, String?>) -> Pair<String, String?> {
    override fun invoke(messagePair: Pair<String, String?>) =
        Pair(
            "${messagePair.first}: ${(processor.strip(messagePair.second, options))}",
            processor.strip(messagePair.second, options)
        )
}
