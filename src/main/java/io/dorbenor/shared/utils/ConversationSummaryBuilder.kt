/*
 * Builds a ConversationSummary from a pair of message texts, stripping markdown from each with the
 * helper's processor and the shared ConversationHelperAsyncService options.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.ui.ConversationSummary

class ConversationSummaryBuilder(
	private val helper: ExtendedConversationHelper,
	private val title: String,
	private val lastModifiedString: String,
) : (Pair<String, String?>) -> ConversationSummary {
	override fun invoke(summary: Pair<String, String?>): ConversationSummary {
		val processor = helper.markdownProcessorProvider.processor
		val first = processor.strip(summary.first, ConversationHelperAsyncService.MARKDOWN_OPTIONS)
		// When the second text is null, the three-argument constructor is used and only the first
		// text is stripped.
		return summary.second?.let { contactMessage ->
			ConversationSummary(title, lastModifiedString, first, processor.strip(contactMessage, ConversationHelperAsyncService.MARKDOWN_OPTIONS))
		} ?: ConversationSummary(title, lastModifiedString, first)
	}
}
