/*
 * Bundles a markdown processor provider and a supported-message-types provider into one value that
 * the instance maker takes as a single constructor argument.
 */
package io.dorbenor.shared.lifecycle.modules

import io.dorbenor.shared.domain.dtos.communication.SupportedMessageTypesProvider
import io.dorbenor.shared.utils.markdown.MarkdownProcessorProvider

class ConversationHelperModule(
    val markdownProcessorProvider: MarkdownProcessorProvider,
    val supportedMessageTypesProvider: SupportedMessageTypesProvider
)
