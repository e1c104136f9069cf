package com.dorbenor.android.utils.markdown

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.image.ImageProps
import io.noties.markwon.image.ImageSpanFactory

/**
 * This is DorbenorImageSpanFactory to use DorbenorAsyncDrawable (which we override and change setResult) while loading
 * the markdown
 */
class DorbenorImageSpanFactory : ImageSpanFactory() {

    /**
     * Builds the usual image span but with DorbenorAsyncDrawable, so loaded images are set on the
     * main thread. DESTINATION.require fails when the destination is missing.
     */
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {

        val theme = configuration.theme()
        return AsyncDrawableSpan(
            theme,
            DorbenorAsyncDrawable(
                ImageProps.DESTINATION.require(props),
                configuration.asyncDrawableLoader(),
                configuration.imageSizeResolver(),
                ImageProps.IMAGE_SIZE.get(props)
            ),
            /* alignment = */
            0,
            /* replacementTextIsLink = */
            ImageProps.REPLACEMENT_TEXT_IS_LINK.get(props, false)
        )
    }
}
