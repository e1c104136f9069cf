/*
 * Builds page image URLs from BASE_URL, fId, a size and imageVersion; previewURL always asks for
 * "medium". No separator is added, so BASE_URL must already end with one, giving
 * "<BASE_URL>pages/<fId>/image?size=small&version=<imageVersion>".
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.utils.Constants
import com.dorbenor.shared.clients.data.model.document.Page

val Page.previewURL: String get() =
    String.format(
        "%spages/%s/image?size=%s&version=%s",
        Constants.BASE_URL,
        fId,
        "medium",
        imageVersion,
    )

fun Page.getPreviewURL(size: String = "medium"): String =
    String.format(
        "%spages/%s/image?size=%s&version=%s",
        Constants.BASE_URL,
        fId,
        size,
        imageVersion,
    )
