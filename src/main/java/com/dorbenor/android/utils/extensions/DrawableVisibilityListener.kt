/*
 * Glide listener that clears the view's background on either outcome. It reports through the
 * optional onLoad whether a drawable arrived: true on success, false on failure. view is lateinit
 * and must be set before any callback, while onLoad may stay null and is then skipped.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DrawableVisibilityListener : RequestListener<Drawable> {

    lateinit var view: ImageView
    var onLoad: ((visible: Boolean) -> Unit)? = null

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        view.post { view.setBackgroundColor(Color.TRANSPARENT) }
        // onLoad is invoked directly rather than posted, so it is not ordered after the queued
        // background change.
        onLoad?.invoke(false)
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        view.post { view.setBackgroundColor(Color.TRANSPARENT) }
        onLoad?.invoke(true)
        return false
    }
}
