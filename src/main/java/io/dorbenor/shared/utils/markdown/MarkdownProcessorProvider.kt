/*
 * Supplies the MarkdownProcessor instance that callers use to strip markdown.
 */
package io.dorbenor.shared.utils.markdown

interface MarkdownProcessorProvider {
    val processor: MarkdownProcessor
}
