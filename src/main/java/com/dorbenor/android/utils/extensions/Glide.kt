/*
 * Adds an authorization header and the shared User-Agent to Glide image loads by wrapping the URL
 * in a GlideUrl with LazyHeaders, for both RequestBuilder and RequestManager callers. It also
 * offers a switch that loads images at full size, and a check that tells whether a failure was a
 * 404.
 */
package com.dorbenor.android.utils.extensions

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dorbenor.android.repository.network.services.HttpRequestHelper
import io.dorbenor.shared.http.apiCalls.ApiException

/**
 * Builds the header as "bearer " plus the token, so the token "abc" is sent as "bearer abc".
 */
fun <T> RequestBuilder<T>.load(url: String, token: String): RequestBuilder<T> {
    return load(
            GlideUrl(
                    url,
                    LazyHeaders.Builder()
                            .addHeader("authorization", "bearer $token")
                            .addHeader("User-Agent", HttpRequestHelper.USER_AGENT)
                            .build()
            )
    )
}

/**
 * Sends the authorization value exactly as given, so the caller must include any scheme prefix
 * itself.
 */
fun <T> RequestBuilder<T>.loadWithAuthorization(url: String, authorization: String): RequestBuilder<T> {
    return load(
            GlideUrl(
                    url,
                    LazyHeaders.Builder()
                            .addHeader("authorization", authorization)
                            .addHeader("User-Agent", HttpRequestHelper.USER_AGENT)
                            .build()
            )
    )
}

/**
 * Disables glide thumbnail resize when [apply] is false and loads the original image size.
 * The original image size is usually resized based on the destination imageview's assigned size.
 */
@SuppressLint("CheckResult")
fun <T> RequestBuilder<T>.smartSize(apply: Boolean): RequestBuilder<T> {
    // The DATA disk cache stores the fetched source. SIZE_ORIGINAL on both axes stops Glide from
    // scaling the image down to the view. The return value of apply is ignored, because apply
    // changes this builder in place.
    if (!apply) {
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        this.apply(options);
    }
    return this
}

/**
 * Same headers as the RequestBuilder overload, but it starts a new Drawable request from the
 * manager.
 */
fun RequestManager.load(url: String, token: String): RequestBuilder<Drawable> {
    return load(
            GlideUrl(
                    url,
                    LazyHeaders.Builder()
                            .addHeader("authorization", "bearer $token")
                            .addHeader("User-Agent", HttpRequestHelper.USER_AGENT)
                            .build()
            )
    )
}

/**
 * Checks Glide, Retrofit and Api exceptions for status 404 and otherwise follows the cause chain,
 * e.g. a RuntimeException wrapping a Retrofit 404 returns true. A matching type with another code
 * returns false without looking at its cause, and a null cause ends with false.
 */
tailrec fun Throwable.isNotFoundException(): Boolean {
    return when (this) {
        is HttpException -> this.statusCode == 404
        is retrofit2.HttpException -> this.code() == 404
        is ApiException -> this.errorMessage.statusCode == 404
        else -> this.cause?.isNotFoundException() ?: false
    }
}
