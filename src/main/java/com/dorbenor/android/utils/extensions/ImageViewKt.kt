/*
 * Extension helpers that tint ImageViews with color filters and start Glide image loads, mostly
 * into an ImageView through the application context. Each variant builds a request with some mix
 * of token, smart sizing, placeholders, error drawables or scaling. Most attach a listener that
 * posts a background clear to the view once the load settles. Listeners return false so Glide's
 * target still shows the result or the error drawable. One variant reads a cached file, or fetches
 * with Basic authorization and writes the bitmap back to that file. The top-level functions submit
 * loads without a view and return a FutureTarget.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Base64
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.signature.ObjectKey
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.extension.writeAsync
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TrimBitmapTransformation
import com.dorbenor.shared.clients.extensions.logToConsole

import java.io.File

/**
 * SRC_IN keeps the drawable's alpha and replaces its colors with the given one, so shapes keep
 * their outline but take a single color.
 */
fun ImageView.applyTint(color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

@JvmOverloads
fun ImageView.applyTint(
    colorCode: String?,
    fallbackColor: Int = ContextCompat.getColor(context, com.dorbenor.android.simpleimport.R.color.white)
) {
    try {
        // A null colorCode goes straight to the fallback. A non-null code is parsed, and an
        // IllegalArgumentException from parsing or tinting lands in the catch below.
        colorCode?.let { applyTint(ColorUtil.parseColor(it, false)) } ?: applyTint(fallbackColor)
    } catch (e: IllegalArgumentException) {
        // An unparseable code still tints with the fallback, so the view never keeps a stale tint
        // from an earlier call.
        applyTint(fallbackColor)
        e.logToConsole()
    }
}

fun ImageView.clearTint() = clearColorFilter()

/**
 * Loads a local path or any string Glide accepts, with disk caching turned off.
 */
fun ImageView.load(path: String): ViewTarget<ImageView, Drawable> {
    var requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)

    try {
        val file = File(path)
        if (file.exists()) {
            // The file's modification time becomes part of the cache key, so a file rewritten in
            // place (time 1000 then 2000) yields a new key and is decoded again instead of reusing
            // the old memory-cached image.
            requestOptions = requestOptions.signature(ObjectKey(file.lastModified()))
        }
    } catch (e: Exception) {
        // A failing file check is only logged; the load still proceeds without a signature.
        e.logToConsole()
    }

    return Glide.with(this.context.applicationContext)
        .load(path)
        .apply(requestOptions)
        .into(this)
}

/**
 * Bitmap variant: on failure Glide shows the placeHolder drawable as the error image, and on
 * success onLoad receives the bitmap.
 */
fun ImageView.load(
    path: String,
    @DrawableRes placeHolder: Int,
    onLoad: (Bitmap) -> Unit
): ViewTarget<ImageView, Bitmap> = Glide.with(this.context.applicationContext)
    .asBitmap()
    .load(path)
    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
    .error(ContextCompat.getDrawable(this.context, placeHolder))
    .listener(
        object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // onLoad runs on Glide's callback thread, not posted, and only when the bitmap is
                // non-null; returning false still lets the view display it.
                resource?.let { onLoad(it) }
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean = false
        }
    ).into(this)

/**
 * Tokened bitmap load. It clears the background on both outcomes and hands the bitmap to onLoad
 * only on success.
 */
fun ImageView.loadAsBitmap(
    url: String,
    token: String,
    smartSize : Boolean,
    onLoad: (Bitmap) -> Unit
): ViewTarget<ImageView, Bitmap> =
    Glide.with(this.context.applicationContext)
        .asBitmap()
        .load(url, token)
        .smartSize(smartSize)
        .listener(
            object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    this@loadAsBitmap.post {
                        this@loadAsBitmap.setBackgroundColor(Color.TRANSPARENT)
                    }
                    // Unlike the background change, onLoad is called immediately and is not
                    // posted.
                    resource?.let { onLoad(it) }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    this@loadAsBitmap.post {
                        this@loadAsBitmap.setBackgroundColor(Color.TRANSPARENT)
                    }
                    return false
                }
            }
        ).into(this)

/**
 * removeBackground only governs the success path. A failure always clears the background, so false
 * keeps the background only behind a successful image.
 */
fun ImageView.load(url: String, token: String, smartSize : Boolean, removeBackground: Boolean = true): ViewTarget<ImageView, Drawable> =
    Glide.with(this.context.applicationContext)
        .load(url, token)
        .smartSize(smartSize)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                this@load.post {
                    this@load.setBackgroundColor(Color.TRANSPARENT)
                }

                return false //the target needs to handle the event
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                this@load.post {
                    if (removeBackground) {
                        this@load.setBackgroundColor(Color.TRANSPARENT)
                    }
                }

                return false //the target needs to handle the event
            }
        }).into(this)

/**
 * On failure Glide shows the placeHolder as the error drawable and the background is left
 * untouched. Only a successful load clears it.
 */
fun ImageView.load(url: String, token: String, smartSize : Boolean, @DrawableRes placeHolder: Int) {
    Glide.with(this.context.applicationContext)
        .load(url, token)
        .smartSize(smartSize)
        .error(ContextCompat.getDrawable(this.context, placeHolder))
        .listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean = false // Let the image view handle whether to display the placeholder
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            this@load.post {
                this@load.setBackgroundColor(Color.TRANSPARENT)
            }
            return false // Whether glide should intercept the event
        }
    }).into(this)
}

/**
 * Loads the url without a token. loadingPlaceHolder shows while the request runs, and
 * failurePlaceHolder replaces it if the load fails.
 */
fun ImageView.load(
    url: String,
    @DrawableRes loadingPlaceHolder: Int,
    @DrawableRes failurePlaceHolder: Int
) {
    Glide.with(this.context.applicationContext)
        .load(url)
        .apply(RequestOptions().placeholder(loadingPlaceHolder))
        .error(ContextCompat.getDrawable(this.context, failurePlaceHolder))
        .listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean = false // Let the image view handle whether to display the placeholder
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            this@load.post {
                this@load.setBackgroundColor(Color.TRANSPARENT)
            }
            return false // Whether glide should intercept the event
        }
    }).into(this)
}

/**
 * Uses fileCache when it holds data, otherwise fetches the url with client credentials and fills
 * fileCache. success or failure is reported on the view's queue either way.
 */
fun ImageView.loadWithoutToken(
    url: String,
    smartSize : Boolean,
    fileCache: File,
    success: () -> Unit?,
    failure: (GlideException?) -> Unit?
) {
    // A zero-length file counts as missing, so a partially written or empty cache is fetched
    // again.
    if (fileCache.exists() && fileCache.length() > 0) {
        Glide.with(this.context.applicationContext)
            .load(fileCache)
            .smartSize(smartSize)
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(),
                        TrimBitmapTransformation()
                    )
                )
            )
            .listener(
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        this@loadWithoutToken.post { failure(e) }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        this@loadWithoutToken.post { success() }
                        return false
                    }
                }
            ).into(this)
    } else {
        // Builds a Basic Authorization value from the id and secret string resources joined by a
        // colon. NO_WRAP keeps the Base64 output free of line breaks, which a header value needs.
        val authString = ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.oauth_client_id) + ":" +
                ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.oauth_client_secret)
        val encodedAuthString =
            "Basic ${Base64.encodeToString(authString.toByteArray(), Base64.NO_WRAP)}"

        Glide.with(this.context.applicationContext)
            .asBitmap()
            .smartSize(smartSize)
            .loadWithAuthorization(url, encodedAuthString)
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(),
                        TrimBitmapTransformation()
                    )
                )
            )
            .listener(
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the background is cleared before failure runs, both inside
                        // one posted block.
                        this@loadWithoutToken.post {
                            this@loadWithoutToken.setBackgroundColor(Color.TRANSPARENT)
                            failure(e)
                        }
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // success is not called here directly. It waits until the bitmap has been
                        // written to fileCache; CacheWriteObserver then clears the background and
                        // calls success, even if the write fails.
                        fileCache.writeAsync(resource).subscribe(
                            CacheWriteObserver(
                                this@loadWithoutToken,
                                success
                            )
                        )
                        return false
                    }
                }
            ).into(this)
    }
}

/**
 * Shorthand for the tokened load with smartSize true and removeBackground left at its default of
 * true.
 */
fun ImageView.load(url: String, token: String): ViewTarget<ImageView, Drawable> = load(url, token, true)

/**
 * Loads into a caller-supplied CustomViewTarget using the application context, so the target's own
 * callbacks decide what to show.
 */
fun loadWithCallback(
    url: String,
    token: String,
    placeHolder: Int?,
    callback: CustomViewTarget<ImageView, Drawable>
) {
    val options = RequestOptions()
        .let {
            // One placeholder id serves as both the loading and the error drawable; a null id
            // leaves the options unchanged.
            placeHolder?.let { dp -> it.error(dp).placeholder(dp) } ?: it
        }
    Glide.with(DorbenorApplication.appContext)
        .load(url, token)
        .apply(options)
        .into(callback)
}

/**
 * Starts a bitmap load with no view. The result arrives through requestListener or by waiting on
 * the returned FutureTarget.
 */
fun load(
    url: String,
    token: String,
    smartSize : Boolean,
    requestListener: RequestListener<Bitmap>
): FutureTarget<Bitmap> {
    return Glide.with(DorbenorApplication.appContext)
        .asBitmap()
        .smartSize(smartSize)
        .load(url, token)
        .listener(requestListener)
        .submit()
}

fun load(
    url: String,
    token: String,
    smartSize : Boolean,
    scaleWidth: Int,
    scaleHeight: Int,
    requestListener: RequestListener<Bitmap>
): FutureTarget<Bitmap> {
    // fitCenter with override scales the bitmap to fit inside scaleWidth by scaleHeight while
    // keeping its aspect ratio: a 2000×1000 source with 500×500 becomes 500×250.
    val options = RequestOptions().fitCenter().override(scaleWidth, scaleHeight)
    return Glide.with(DorbenorApplication.appContext)
        .asBitmap()
        .smartSize(smartSize)
        .apply(options)
        .load(url, token)
        .listener(requestListener)
        .submit()
}

/**
 * Decodes a local file into a bitmap off any view. errorDrawable is applied only when non-null.
 */
fun loadLocal(
    path: String,
    requestListener: RequestListener<Bitmap>,
    errorDrawable: Int? = null
): FutureTarget<Bitmap> =
    Glide.with(DorbenorApplication.appContext)
        .asBitmap()
        .load(File(path))
        .apply(
            RequestOptions().let {
                // With a null errorDrawable the plain RequestOptions passes through, so a failed
                // decode has no error image.
                errorDrawable?.let { error -> it.error(error) } ?: it
            }
        )
        .listener(requestListener)
        .submit()

/**
 * Error and placeholder drawables are each optional and applied independently; either may be null
 * without affecting the other.
 */
fun ImageView.load(
    path: String,
    token: String,
    smartSize : Boolean,
    errorDrawable: Int?,
    placeHolder: Int?
) {
    Glide.with(this.context.applicationContext)
        .load(path, token)
        .smartSize(smartSize)
        .apply(
            RequestOptions()
                .let { errorDrawable?.let { error -> it.error(error) } ?: it }
                .let { placeHolder?.let { ph -> it.placeholder(ph) } ?: it }
        ).into(this)
}

/**
 * Same optional error and placeholder handling as above, but loads the path without a token or
 * smart sizing.
 */
fun ImageView.load(
    path: String,
    errorDrawable: Int?,
    placeHolder: Int?
) {
    Glide.with(this.context.applicationContext)
        .load(path)
        .apply(
            RequestOptions()
                .let { errorDrawable?.let { error -> it.error(error) } ?: it }
                .let { placeHolder?.let { ph -> it.placeholder(ph) } ?: it }
        ).into(this)
}

/**
 * Loads the url scaled to fit the given bounds, with the in-memory cache skipped so every call
 * decodes again.
 */
fun ImageView.loadScaled(
    url: String,
    placeHolder: Int?,
    scaleWidth: Int?,
    scaleHeight: Int?
) {
    Glide.with(this.context.applicationContext)
        .load(url)
        .override(scaleWidth ?: Target.SIZE_ORIGINAL, scaleHeight ?: Target.SIZE_ORIGINAL)
        .apply(
            RequestOptions()
                .fitCenter()
                .skipMemoryCache(true)
                .let {
                    placeHolder?.let { resId -> it.error(resId).placeholder(resId) } ?: it
                }
        )
        .into(this)
}

/**
 * Thumbnail load whose outcome is reported only through the caller's listener. This function adds
 * no background handling.
 */
fun ImageView.loadThumbnail(
    url: String,
    placeHolder: Int?,
    listener: RequestListener<Drawable>
) {
    Glide.with(this.context.applicationContext)
        .load(url)
        .apply(
            RequestOptions()
                .let {
                    // As in loadScaled, one drawable id covers both loading and error, and null
                    // means neither is set.
                    placeHolder?.let { resId -> it.error(resId).placeholder(resId) } ?: it
                }
        )
        .thumbnail()
        .listener(listener)
        .into(this)
}
