/*
 * Strips the pair's second text and returns it twice: prefixed with the first text and a colon,
 * and alone, so ("A", t) gives ("A: s", s) with s the stripped t.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.utils.markdown.MarkdownProcessor

class SummaryPairStripper(
	private val processor: MarkdownProcessor,
	private val options: MarkdownProcessor.Options,
) : (Pair<String, String>) -> Pair<String, String> {
	override fun invoke(messagePair: Pair<String, String>): Pair<String, String> {
		return "${messagePair.first}: ${processor.strip(messagePair.second, options)}" to processor.strip(
			messagePair.second,
			options,
		)
	}
}
