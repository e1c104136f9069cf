/*
 * Performs MarkdownProcessor's pattern step with Kotlin Regex, replacing every match.
 */
package io.dorbenor.shared.utils.markdown.nonGwt

import io.dorbenor.shared.utils.markdown.MarkdownProcessor

class PatternMarkdownProcessor : MarkdownProcessor() {
    /**
     * Group references like $1 in the replacement are substituted.
     */
    override fun strip(text: String, pattern: String, flags: Set<RegexOption>, replacement: String): String = Regex(pattern, flags).replace(text, replacement)
}
