/*
 * Provides a PatternMarkdownProcessor, created once per provider instance at construction.
 */
package io.dorbenor.shared.utils.markdown.nonGwt

import io.dorbenor.shared.utils.markdown.MarkdownProcessorProvider

class PatternMarkdownProvider : MarkdownProcessorProvider {
    override val processor = PatternMarkdownProcessor()
}
