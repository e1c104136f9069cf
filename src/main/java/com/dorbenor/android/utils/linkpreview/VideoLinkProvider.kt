package com.dorbenor.android.utils.linkpreview

import com.google.common.base.Optional
import io.reactivex.Single

/**
 * Finds the playable streams behind a video page link.
 */
interface VideoLinkProvider {

    enum class VideoType {
        HLS,
        Other
    }

    class VideoLink(val url: String, val type: VideoType)

    /**
     * The streams, best first; absent when the page holds none that can be played.
     */
    fun getLink(linkInfo: LinkClassifier.LinkInfo): Single<Optional<List<VideoLink>>>
}
