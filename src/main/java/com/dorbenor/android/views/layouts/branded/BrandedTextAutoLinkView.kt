package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.util.LinkifyCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.markdown.MarkdownHelper
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.isUploadDeepLink
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.noties.markwon.Markwon
import io.noties.markwon.core.spans.HeadingSpan

/**
 * Extends [AppCompatTextView] and applies branding [Company] to the rendered text message.
 *
 * It uses dorbenor's [MarkdownHelper] to render some basic formatting. Plain text is autolinked, and phone number links
 * that overlap another link are removed.
 *
 * It notifies the registered [EventListener] when a drawable span is clicked, and the registered [LinkClickEventListener] when a link is clicked.
 */
class BrandedTextAutoLinkView : AppCompatTextView, MarkdownHelper.LinkClickListener {

    private lateinit var markwon: Markwon
    var eventListener: EventListener? = null
    var linkClickEventListener: LinkClickEventListener? = null

    constructor(context: Context) : super(context) {
        applyBranding(getContext())
        movementMethod = LinkMovementMethod.getInstance()
        // Set before any text is assigned, so every later setText goes through this factory.
        // scaleDownHeadings casts text to Spannable and sanitizeURLs casts it to SpannableString,
        // so both rely on the stored text being spannable.
        setSpannableFactory(MarkdownHelper.noCopySpannableFactory)
        // Built last, with this view as the link click listener, so link taps in rendered markdown
        // reach onLinkClick. markwon is lateinit, so setBrandedText must not run before this line.
        markwon = MarkdownHelper.getMarkwonBuilder(getContext(), this).build()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyBranding(getContext())
        movementMethod = LinkMovementMethod.getInstance()
        setSpannableFactory(MarkdownHelper.noCopySpannableFactory)
        markwon = MarkdownHelper.getMarkwonBuilder(getContext(), this).build()
    }

    fun applyBranding(context: Context) {
        var company: Company? = null
        if (context is BrandedActivity<*, *, *>) {
            company = context.brandingCompany
        } else if (context is BrandedActivityInteractor<*>) {
            company = context.brandingCompany
        }
        // Only applied when the company is valid. Otherwise the link color from the theme stays.
        company?.let { brandingCompany ->
            if (brandingCompany.valid()) {
                val linkTextColor: Int =
                    brandingCompany.interactionColorCode?.let {
                        ColorUtil.parseColor(it, false)
                    } ?: ResourceHelper.getColor(
                        R.color.interaction
                    )
                setLinkTextColor(linkTextColor)
            }
        }
    }

    /**
     * Renders markdown markup in [message] as formatted [Spannable] in a [TextView]. Plain messages and
     * messages that are just a url are shown as text and autolinked instead.
     *
     * @param message String parseable by [MarkdownHelper]
     * @param scaleDownHeadings Whether we should scale down headings so their height is within reasonable bounds for a chat message
     */
    fun setBrandedText(message: String, scaleDownHeadings: Boolean = false) {
        // First parsing markdown in order to find out whether the message contains any styling
        val markdown: Spanned = markwon.toMarkdown(message.trim())
        // Any span counts as styling. A message with no spans is shown as plain text and
        // autolinked.
        val containsNoStylings: Boolean =
            (markdown.getSpans(0, markdown.length, Any::class.java).isNullOrEmpty())
        // A message that is only a url takes the plain path even if markdown produced spans for
        // it.
        val simpleMessageWithUrl =
            MarkdownHelper.dorbenorURLPattern.matcher(message.trim()).matches()
        if (simpleMessageWithUrl || containsNoStylings) {
            // Trimmed the same way as the parsed and matched text.
            text = message.trim()
            linkify()
        } else {
            markwon.setParsedMarkdown(this, markdown)
        }

        // On the plain-text path there are no HeadingSpans, so this changes nothing there.
        if (scaleDownHeadings) {
            // Reduce the size of every heading by one level
            scaleDownHeadings()
        }
    }

    /**
     * Links e-mail addresses and phone numbers, then adds links for urls matching the dorbenor url pattern,
     * using "http://" as scheme when none is given.
     */
    fun linkify() {
        // True only if at least one e-mail or phone link was added. Later passes use this to
        // decide on sanitizing.
        val basicLinksExist =
            LinkifyCompat.addLinks(
                this,
                (Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
            )
        val protocols: Array<String> = arrayOf("https", "http", "dorbenor")
        LinkifyCompat.addLinks(
            this,
            MarkdownHelper.dorbenorURLPattern, "http://",
            protocols, null, null
        )
        // Phone detection can match digits inside a url. Those tel: spans are only removed when
        // the first pass found something.
        if (basicLinksExist) {
            sanitizeURLs()
        }
    }

    /**
     * Replaces every heading span with one of the next smaller level, when there is more than one heading
     */
    fun scaleDownHeadings() {
        val spannable: Spannable = text as Spannable
        val headings: Array<HeadingSpan> =
            spannable.getSpans(0, text.length, HeadingSpan::class.java)
        // A single heading keeps its size. Headings shrink only when there are several.
        if (headings.size > 1) {
            for (span in headings) {
                // Each level moves one step smaller: 1 becomes 2, up to 4 becomes 5. Levels 5 and
                // 6 both become 6.
                val level: Int =
                    when (span.level) {
                        1 -> 2
                        2 -> 3
                        3 -> 4
                        4 -> 5
                        else -> 6
                    }
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                // The same range and flags are reused, so the new span covers exactly the old
                // heading text.
                val flags = spannable.getSpanFlags(span)
                spannable.removeSpan(span)
                spannable.setSpan(
                    HeadingSpan(markwon.configuration().theme(), level),
                    start,
                    end,
                    flags
                )
            }
        }
    }

    /**
     * Removes phone number links detected when linkifying in [setBrandedText] that overlap another link.
     */
    fun sanitizeURLs() {
        val spannableString: SpannableString = text as SpannableString
        val spans: Array<URLSpan> =
            spannableString.getSpans(0, text.length, URLSpan::class.java)
        // With a single span there is nothing to overlap.
        if (spans.size > 1) {
            val telSpans: MutableList<URLSpan> = arrayListOf()
            for (span in spans) {
                if (span.url.startsWith("tel:")) {
                    telSpans.add(span)
                }
            }
            val urlSpans: MutableList<URLSpan> = arrayListOf()
            for (span in spans) {
                if (!span.url.startsWith("tel:")) {
                    urlSpans.add(span)
                }
            }
            // Only tel: spans are ever removed. Url and e-mail spans are kept.
            for (span in telSpans) {
                if (spanWillOverlap(spannableString, span, urlSpans)) {
                    spannableString.removeSpan(span)
                }
            }
        }
    }

    fun spanWillOverlap(
        spanText: Spannable,
        targetSpan: URLSpan,
        spanList: List<URLSpan>
    ): Boolean {
        val targetStart: Int = spanText.getSpanStart(targetSpan)
        val targetEnd: Int = spanText.getSpanEnd(targetSpan)
        for (span in spanList) {
            val spanBoundStart: Int = spanText.getSpanStart(span)
            val spanBoundEnd: Int = spanText.getSpanEnd(span)
            // True when the target starts inside [start, end). For example, with a url span at
            // 10..30, a tel span at 25..35 is removed.
            if (spanBoundStart <= targetStart && targetStart < spanBoundEnd) return true
            // True when the target ends inside (start, end]. For example, with a url span at
            // 10..30, a tel span at 5..12 is removed.
            if (spanBoundStart + 1 <= targetEnd && targetEnd <= spanBoundEnd) return true
        }
        return false
    }

    interface EventListener {
        fun onDrawableSpanClick(url: String)
    }

    override fun onDrawableSpanClick(url: String) {
        eventListener?.onDrawableSpanClick(url)
    }

    /**
     * Forwards the clicked url to [linkClickEventListener]. Without a listener, a hint is shown
     * for upload deep links, which are not supported here.
     */
    override fun onLinkClick(url: String) {
        val deepLink: DeepLink = DeepLinkParser.parse(link = url)
        // A set listener alone handles the click. Without one, only valid upload deep links get a
        // hint, and other links do nothing.
        linkClickEventListener?.onLinkClick(url)
            ?: run {
                // fallback actions
                if (deepLink.isValid && deepLink.isUploadDeepLink()) {
                    Toast.makeText(this.context, ResourceHelper.get(R.string.not_supported), Toast.LENGTH_SHORT)
                        .show()
                }
            }
    }

    interface LinkClickEventListener {
        fun onLinkClick(url: String)
    }
}
