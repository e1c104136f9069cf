/*
 * Null-safe readers for WebView request and error data that return defaults on older releases or
 * null input: false below Android N, and -1 or an empty string below Android M.
 */
package com.dorbenor.android.utils.extensions

import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

fun WebResourceRequest?.isRedirected(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        (this != null && isRedirect)
    } else {
        false
    }
}

fun WebResourceError?.fetchErrorCode(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        this?.errorCode ?: -1
    else -1
}

fun WebResourceError?.fetchErrorDesc(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        this?.description?.toString() ?: ""
    else ""
}
