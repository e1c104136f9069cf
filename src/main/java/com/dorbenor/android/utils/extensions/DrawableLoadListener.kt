/*
 * Glide listener that, when a drawable arrives, posts to the view's message queue to set that
 * drawable on the view and then pass it to onLoad. Both view and onLoad are lateinit and must be
 * assigned before Glide calls back, or the callback throws.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DrawableLoadListener : RequestListener<Drawable> {

    lateinit var view: ImageView
    lateinit var onLoad: (resource: Drawable) -> Unit

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        resource?.let {
            view.post {
                view.setImageDrawable(it)
                onLoad(it)
            }
        }
        // Returning false lets Glide's own target also receive the drawable. Failures return false
        // too, so the target handles them unchanged.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean = false
}
