/*
 * Wraps Glide to load a bitmap from a path string, with optional smart sizing, caching, error and
 * placeholder drawables. getBitmapBuilder is the shared start: each loadBitmap overload builds
 * RequestOptions, passes them in, attaches a listener that forwards the bitmap or null to onLoad,
 * then either draws into an ImageView or calls submit for a load with no view. Two overloads also
 * fit-center and override to a fixed size. The context held by the helper is what every request is
 * bound to through Glide.with.
 */
package com.dorbenor.camera.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import utils.glide.smartSize
import utils.glide.useCache

/**
 * Glide binds requests to this context, so an Activity context ties loads to that activity's
 * lifecycle while the application context does not.
 */
class GlideHelper(val context: Context) {

    fun getBitmapBuilder(
        path: String,
        smartSize: Boolean,
        useCache: Boolean,
        requestOptions: RequestOptions
    ): RequestBuilder<Bitmap> {
        // The project's smartSize and useCache extensions run before apply, so the caller's
        // RequestOptions are merged on top of whatever they set.
        return Glide.with(context)
            .asBitmap()
            .smartSize(smartSize)
            .useCache(useCache)
            .apply(requestOptions)
            .load(path)
    }

    //Loads the bitmap into the image view with optional error and placeholder drawables
    fun loadBitmap(
        imageView: ImageView,
        path: String,
        smartSize: Boolean = false,
        useCache: Boolean = false,
        @DrawableRes errorDrawable: Int? = null,
        @DrawableRes placeHolder: Int? = null,
        onLoad: ((Bitmap?) -> Unit)? = null
    ) {
        // Each let adds an option only when its resource id is non-null, since error and
        // placeholder take a plain Int.
        getBitmapBuilder(
            path,
            smartSize,
            useCache,
            RequestOptions()
                .let {
                    if (errorDrawable != null) {
                        it.error(errorDrawable)
                    } else {
                        it
                    }
                }
                .let {
                    if (placeHolder != null) {
                        it.placeholder(placeHolder)
                    } else {
                        it
                    }
                }
        )
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false keeps Glide's default handling, so the ImageView still shows
                    // the error drawable after onLoad gets null.
                    onLoad?.invoke(null)
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The listener runs before the target, so onLoad sees the bitmap just before
                    // Glide sets it on the ImageView, which happens because this returns false.
                    onLoad?.invoke(resource)
                    return false
                }

            })
            .into(imageView)
    }

    //Loads the bitmap into the image view, scaled to fit the given size
    fun loadBitmap(
        imageView: ImageView,
        path: String,
        smartSize: Boolean = false,
        useCache: Boolean = false,
        scaleWidth: Int,
        scaleHeight: Int,
        @DrawableRes errorDrawable: Int? = null,
        @DrawableRes placeHolder: Int? = null,
        onLoad: ((Bitmap?) -> Unit)? = null
    ) {
        // scaleWidth and scaleHeight have no defaults and follow defaulted parameters, so callers
        // that skip those must pass them by name. fitCenter with override scales to fit inside the
        // box keeping aspect ratio: a 4000x3000 photo with 400x400 comes out 400x300.
        getBitmapBuilder(
            path,
            smartSize,
            useCache,
            RequestOptions()
                .let {
                    if (errorDrawable != null) {
                        it.error(errorDrawable)
                    } else {
                        it
                    }
                }
                .let {
                    if (placeHolder != null) {
                        it.placeholder(placeHolder)
                    } else {
                        it
                    }
                }
                .fitCenter()
                .override(scaleWidth, scaleHeight)
        )
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed load still reports through onLoad, with null meaning failure.
                    onLoad?.invoke(null)
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoad?.invoke(resource)
                    return false
                }

            })
            .into(imageView)
    }

    //Loads the bitmap without a target, scaled to fit the given size, and reports it through onLoad
    fun loadBitmap(
        path: String,
        smartSize: Boolean = false,
        useCache: Boolean = false,
        scaleWidth: Int,
        scaleHeight: Int,
        @DrawableRes errorDrawable: Int? = null,
        @DrawableRes placeHolder: Int? = null,
        onLoad: ((Bitmap?) -> Unit)? = null
    ) {
        // With no target, submit starts the load by itself and the result reaches the caller only
        // through onLoad; the FutureTarget submit returns is not kept.
        getBitmapBuilder(
            path,
            smartSize,
            useCache,
            RequestOptions()
                .let {
                    if (errorDrawable != null) {
                        it.error(errorDrawable)
                    } else {
                        it
                    }
                }
                .let {
                    if (placeHolder != null) {
                        it.placeholder(placeHolder)
                    } else {
                        it
                    }
                }
                .fitCenter()
                .override(scaleWidth, scaleHeight)
        )
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoad?.invoke(null)
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide also complete the submitted future with this
                    // bitmap.
                    onLoad?.invoke(resource)
                    return false
                }

            })
            .submit()
    }

    //Loads the bitmap without a target and reports it through onLoad
    fun loadBitmap(
        path: String,
        smartSize: Boolean,
        useCache: Boolean,
        @DrawableRes errorDrawable: Int? = null,
        @DrawableRes placeHolder: Int? = null,
        onLoad: ((Bitmap?) -> Unit)?
    ) {
        // Unlike the overload above, smartSize, useCache and onLoad have no defaults and nothing
        // is overridden, and submit without a size asks for the original dimensions, so a large
        // image is decoded at full size.
        getBitmapBuilder(
            path,
            smartSize,
            useCache,
            RequestOptions()
                .let {
                    if (errorDrawable != null) {
                        it.error(errorDrawable)
                    } else {
                        it
                    }
                }
                .let {
                    if (placeHolder != null) {
                        it.placeholder(placeHolder)
                    } else {
                        it
                    }
                }
        )
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Null here is the only failure signal callers get.
                    onLoad?.invoke(null)
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoad?.invoke(resource)
                    return false
                }

            })
            .submit()
    }
}
