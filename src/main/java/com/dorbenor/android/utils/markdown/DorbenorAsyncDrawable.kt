/*
 * Makes Markwon's async drawable apply loaded images on the main thread, whatever thread the
 * loader delivers them on.
 */
package com.dorbenor.android.utils.markdown

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.ImageSize
import io.noties.markwon.image.ImageSizeResolver

/**
 * This is async drawable class
 * Extend the drawable class to post the update on main thread
 */
class DorbenorAsyncDrawable(destination: String, drawableLoader: AsyncDrawableLoader, imageSizeResolver: ImageSizeResolver,
                          imageSize: ImageSize?) : AsyncDrawable(destination, drawableLoader, imageSizeResolver, imageSize) {
    override fun setResult(result: Drawable) {
        val mainHandler = Handler(Looper.getMainLooper())

        // super.setResult runs later inside the posted Runnable, so the result is not yet applied
        // when this method returns.
        val myRunnable = Runnable { super.setResult(result) }
        mainHandler.post(myRunnable)
    }
}
