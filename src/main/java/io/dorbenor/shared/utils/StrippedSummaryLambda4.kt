/*
 * Strips the value with the processor and options, maps a null input or a null strip result to an
 * empty string, and pairs the result with null.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.utils.markdown.MarkdownProcessor

import kotlin.Pair

class StrippedSummaryLambda4(private val processor: MarkdownProcessor, private val options: MarkdownProcessor.Options)
    : (String?) -> Pair<String, String?> {
    override fun invoke(value: String?): Pair<String, String?> {
        val s: String = if (value == null) "" else processor.strip(value, options) ?: ""
        return s to null
    }
}
