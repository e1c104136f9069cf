package io.dorbenor.shared.utils.markdown

import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger

abstract class MarkdownProcessor {
    val log: Logger = getLogger()

    /**
     * This is an inner class so it can call the processor's abstract strip. Each call overwrites
     * output and returns this, so steps can be chained.
     */
    inner class MarkdownStripBuffer(var output: String) {

        override fun toString(): String = output

        fun strip(regex: String, replacement: String, vararg flags: RegexOption): MarkdownStripBuffer {
            output = strip(output, regex, setOf(*flags), replacement)
            return this
        }
    }

    abstract fun strip(text: String, pattern: String, flags: Set<RegexOption>, replacement: String): String

    /**
     * Only stripListLeaders can be changed; the other options are fixed.
     */
    class Options {
        var stripListLeaders: Boolean = true
            private set
        val listUnicodeChar: String = ""
        val stripGitHubFlavouredMarkdown: Boolean = true
        val useImgAltText: Boolean = true

        fun setStripListLeaders(stripListLeaders: Boolean): Options {
            this.stripListLeaders = stripListLeaders
            return this
        }
    }

    /**
     * For texts that may be missing: null stays null.
     */
    @JvmName("stripNullable")
    fun strip(input: String?, options: Options): String? = input?.let { strip(it, options) }

    /**
     * Steps run in sequence on the result of the previous one, so reordering changes the output.
     * If any step throws, the original input is returned.
     */
    fun strip(input: String, options: Options): String = try {
        val buffer = MarkdownStripBuffer(input)

        // Remove horizontal rules
        buffer.strip("^(-\\s*?|\\*\\s*?|_\\s*?){3,}\\s*$", "", RegexOption.MULTILINE)

        if (options.stripListLeaders) {
            // When listUnicodeChar is not blank, it replaces the list marker and is placed before
            // the indentation. Otherwise only the indentation is kept.
            if (options.listUnicodeChar.trim().isNotEmpty()) buffer.strip(
                "^([\\s\\t]*)([*\\-+]|\\d+\\.)\\s+",
                "${options.listUnicodeChar} $1",
                RegexOption.MULTILINE
            )
            else buffer.strip("^([\\s\\t]*)([*\\-+]|\\d+\\.)\\s+", "$1", RegexOption.MULTILINE)
        }

        if (options.stripGitHubFlavouredMarkdown) buffer
            .strip("\n={2,}", "\n") // update setext-style headers
            .strip("~{3}.*\n", "") // Remove content between ~~~
            .strip("~~", "") // Strike-through
            .strip("`{3}.*\n", "") // Remove GFM block ```

        // The emphasis pattern runs twice so that one level of nesting, such as **_a_**, is fully
        // removed.
        buffer.strip("<[^>]*>", "") // Remove HTML tags
            .strip("^[^\\S\n]*(?:-+|=+)[^\\S\n]*$", "", RegexOption.MULTILINE) // Remove setext-style headers
            .strip("[^\\S\n]?\\[\\^.*?\\](?!:)(\\(.*?\\))?", "") // Remove footnotes markers which are not followed by ':'
            .strip("[^\\S\n]*\\[\\^[\\s\\S]*?\\]: [\\s\\S]*", "", RegexOption.MULTILINE) // Remove footnotes definitions
            .strip("!\\[(.*?)\\][\\[(].*?[\\])]", if (options.useImgAltText) "$1" else "") // Remove images
            .strip("\\[(.*?)\\][\\[(].*?[\\])]", "$1") // Remove inline links
            .strip("^[^\\S\n]{0,3}>[^\\S\n]?", "", RegexOption.MULTILINE) // Remove blockquotes
            .strip("^\\s{1,2}\\[(.*?)\\]: (\\S+)( \".*?\")?\\s*$", "") // Remove reference-style links
            .strip("^[^\\S\n]*(?!\\\\)#{1,6}\\s+([^$]*?)(?:[^\\S\n]+(?!\\\\)#+)?[^\\S\n]*(\\n?)$", "$1$2", RegexOption.MULTILINE) // Remove atx-style headers
            .strip("([\\*_]{1,3})(\\S.*?\\S{0,1})\\1", "$2") // Remove *, **, _, __
            .strip("([\\*_]{1,3})(\\S.*?\\S{0,1})\\1", "$2")
            .strip("(`{3,})(.*?)\\1", "$2", RegexOption.MULTILINE) // Remove code blocks
            .strip("`(.+?)`", "$1") // Remove inline code
            .strip("\n{2,}", "\n\n") // Replace two or more newlines with exactly two

        buffer.toString()
    } catch (e: Exception) {
        log.error(e) { e.message.toString() }
        input
    }
}
