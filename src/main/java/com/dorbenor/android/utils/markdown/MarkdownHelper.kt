/*
 * Builds a preconfigured Markwon builder for rendering Markdown in TextViews, with image, table,
 * task-list, HTML and strikethrough support. getMarkwonBuilder takes an image width cap from
 * maxComputedWidth, or else from getMaxDrawableWidth, which stores it there, so the first measured
 * width is reused by every later builder. It also takes a height cap from the lazy maxHeight, and
 * passes both caps to image loading and sizing. Video links open VideoActivity, while other links
 * and image taps reach the caller's LinkClickListener. The caller must still call build() on the
 * returned builder.
 */
package com.dorbenor.android.utils.markdown

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.window.layout.WindowMetricsCalculator
import com.dorbenor.android.repository.network.glide.GlideSchemeHandler
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.displayContext
import com.dorbenor.android.utils.linkpreview.LinkClassifier
import com.dorbenor.android.views.communication.linkpreview.VideoActivity
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolverDef
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TableAwareMovementMethod
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.ImageProps
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.movement.MovementMethodPlugin
import org.commonmark.node.Image
import org.commonmark.node.SoftLineBreak
import java.util.regex.Pattern

object MarkdownHelper {

    /**
     * Null until getMaxDrawableWidth first runs. It is never reset, so later builders keep the
     * first width even after the window changes size.
     */
    var maxComputedWidth: Int? = null

    // Web URL pattern that also accepts the dorbenor scheme
    val dorbenorURLPattern = Pattern.compile(
        Patterns.WEB_URL.pattern().replace("http|https|", "https|http|dorbenor|")
    )

    /**
     * Passed into getMarkwonBuilder. onLinkClick is called by the link resolver before default
     * link handling, and the listener is also handed to each image's click span.
     */
    interface LinkClickListener {
        fun onDrawableSpanClick(url: String)
        fun onLinkClick(url: String)
    }

    /**
     * Hands back an existing Spannable itself rather than a copy, so a TextView using this factory
     * keeps the span object Markwon produced. Plain text is wrapped in a new SpannableString.
     */
    class NoCopySpannableFactory : Spannable.Factory() {
        override fun newSpannable(source: CharSequence): Spannable {
            return if (source is Spannable) {
                source
            } else {
                SpannableString(source)
            }
        }
    }

    val noCopySpannableFactory = NoCopySpannableFactory()

    /**
     * Evaluated once, on first access, from 200 dp, and then shared by every builder.
     */
    val maxHeight: Int by lazy {
        getMaxDrawableHeight()
    }
    fun getMaxDrawableHeight(): Int {
        return getPxForDp(200f).toInt()
    }

    fun getMarkwonBuilder(context: Context, eventListener: LinkClickListener?): Markwon.Builder {

        // A cached width wins. Otherwise it is measured now, and the measurement also fills the
        // cache.
        val maxDrawableWidth = maxComputedWidth ?: getMaxDrawableWidth(context)

        // Header and even rows are white and odd rows are transparent, which gives striped tables.
        val tableTheme =
            TableTheme.buildWithDefaults(context).tableHeaderRowBackgroundColor(Color.WHITE)
                .tableEvenRowBackgroundColor(Color.WHITE).tableOddRowBackgroundColor(Color.TRANSPARENT)
                .build()

        // This one drawable is loaded once per builder and returned for every image that is still
        // loading.
        val placeholder = ContextCompat.getDrawable(context, R.drawable.icon_image)
        val imagesPlugin = ImagesPlugin.create().apply {
            // The same width and height caps are also given to the size resolver in
            // configureConfiguration.
            addSchemeHandler(GlideSchemeHandler(maxDrawableWidth, maxHeight))
            placeholderProvider { placeholder }
        }

        val markwon = Markwon.builder(context)
            .usePlugin(CorePlugin.create())
            .usePlugin(imagesPlugin)
            .usePlugin(TaskListPlugin.create(context))
            .usePlugin(HtmlPlugin.create())
            .usePlugin(StrikethroughPlugin.create())
            .usePlugin(MovementMethodPlugin.create(TableAwareMovementMethod.create()))
            .usePlugin(TablePlugin.create(tableTheme))
            .usePlugin(object :
                AbstractMarkwonPlugin() {
                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    // A height of zero removes the rule Markwon draws under headings.
                    builder.headingBreakHeight(0)
                }

                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    builder.linkResolver(object : LinkResolverDef() {
                        // Video links open in VideoActivity and return early, so neither the
                        // listener nor the default handler runs. If starting that activity throws,
                        // the error is logged and the link falls through to the path used for all
                        // other links: the listener is notified, then LinkResolverDef handles it.
                        override fun resolve(view: View, link: String) {
                            val info = LinkClassifier.classify(link)
                            if (info?.type?.isVideo == true) {
                                val intent = VideoActivity.getIntent(view.context, info.url, info.type)
                                // This flag lets startActivity run from the builder's context,
                                // which need not be an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                try {
                                    context.startActivity(intent)
                                    return
                                } catch (ex: Exception) {
                                    Log.e("MarkwonHelper", "failed to start in-app video preview, " + intent)
                                    ex.log()
                                }
                            }
                            eventListener?.onLinkClick(link)
                            super.resolve(view, link)
                        }
                    })
                    builder.imageSizeResolver(DorbenorImageSizeResolver(maxDrawableWidth, maxHeight))
                }

                // Render soft line breaks as real new lines
                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    builder.on(SoftLineBreak::class.java) { visitor, _ -> visitor.forceNewLine() }
                }

                override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                    // The factory is registered first so that getFactory below can read it back
                    // and wrap it.
                    builder.setFactory(Image::class.java, DorbenorImageSpanFactory())
                    // def is the DorbenorImageSpanFactory registered just above. The wrapper returns
                    // a click span alongside its spans, so an image both renders and reports taps.
                    val def = builder.getFactory(Image::class.java)
                    if (def != null) {
                        builder.setFactory(
                            Image::class.java,
                            object : SpanFactory {
                                // require throws if the image node has no destination. The click
                                // span comes first in the returned array, followed by whatever the
                                // wrapped factory returns.
                                override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
                                    val url: String = ImageProps.DESTINATION.require(props)
                                    return arrayOf(
                                        MarkdownClickableSpan(url, eventListener),
                                        def.getSpans(configuration, props)
                                    )
                                }
                            })
                    }
                }

                override fun afterSetText(textView: TextView) {
                    // The check for a null tag skips views that already carry a drawable scheduler
                    // tag. For any other view, the scheduler runs each time the view attaches to a
                    // window. The listener removes itself on detach, so a later setText on a
                    // detached view adds a fresh one.
                    if (textView.getTag(R.id.markwon_drawables_scheduler) == null) {
                        textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                            override fun onViewDetachedFromWindow(v: View) {
                                v.removeOnAttachStateChangeListener(this)
                            }

                            override fun onViewAttachedToWindow(v: View) {
                                AsyncDrawableScheduler.schedule(textView)
                            }
                        })
                    }
                }
            })

        return markwon
    }

    /**
     * For an Activity, the width comes from its current window metrics. For any other context, the
     * cast throws and the catch falls back to the full display width in pixels.
     */
    fun getMaxDrawableWidth(context: Context): Int {
        val windowWidth = try {
            val displayCtx = context.displayContext
            val calculator = WindowMetricsCalculator.getOrCreate()
            // The served androidx.window (1.0.0) measures activities only; other contexts take
            // the fallback below.
            val metrics = calculator.computeCurrentWindowMetrics(displayCtx as Activity)
            metrics.bounds.width()
        } catch (ex: Exception) {
            ex.logToConsole()
            context.resources.displayMetrics.widthPixels
        }
        // Keeps 60% of the measured width, for example 1080 px becomes 648. The result is also
        // cached in maxComputedWidth.
        return (windowWidth * 0.6f).toInt().also {
            maxComputedWidth = it
        }
    }


}
