/*
 * Converts extractor results into the app's VideoLink list, tagging each link HLS or Other by its
 * format.
 */
package com.dorbenor.android.utils.linkpreview

import android.util.SparseArray
import androidx.core.util.keyIterator
import at.huber.youtubeExtractor.Format
import at.huber.youtubeExtractor.YtFile

fun SparseArray<YtFile>.toVideoLinks(): List<VideoLinkProvider.VideoLink> {
    val result = arrayListOf<VideoLinkProvider.VideoLink>()

    val iterator = this.keyIterator()
    while (iterator.hasNext()) {
        // Null entries are skipped, so the list can be shorter than the key count, and its order
        // follows the keys.
        this[iterator.next()]?.apply {
            val url = this.url
            val format = this.format
            val type = format.toVideoType()
            val videoLink = VideoLinkProvider.VideoLink(url, type)
            result.add(videoLink)
        }
    }

    return result
}

fun Format.toVideoType(): VideoLinkProvider.VideoType =
    if (isHlsContent) VideoLinkProvider.VideoType.HLS else VideoLinkProvider.VideoType.Other
