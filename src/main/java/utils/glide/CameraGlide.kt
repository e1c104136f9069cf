package utils.glide

import android.annotation.SuppressLint

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Peculiarities of the Camera module image processing API
 */

/**
 * This method helps control the maximum image resolution on which any further transformations should be performed(i.e. resize, scale...)
 * @param apply True if the resulting image resolution should be limited by the actual size of the image wrapper ([com.bumptech.glide.RequestBuilder.into]).
 * False if the resulting bitmap resolution should be determined by the initial source resolution.
 */
@SuppressLint("CheckResult")
fun <T> RequestBuilder<T>.smartSize(apply: Boolean): RequestBuilder<T> {
    // When apply is false, the source is decoded at its original size and only source data is
    // disk-cached, so later transformations start from full resolution. When true, the builder is
    // returned unchanged.
    if (!apply)
        apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        )
    return this
}

@SuppressLint("CheckResult")
fun <T> RequestBuilder<T>.useCache(apply: Boolean): RequestBuilder<T> {
    // When apply is false, both disk and memory caching are turned off, so every load decodes the
    // source again.
    if (!apply)
        apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(
            true
        )
    return this
}
