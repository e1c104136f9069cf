/*
 * Maps a classified link to its streams: YouTube, Vimeo and Coub links go to their providers, and
 * a plain video file is its own single stream of type Other. Every other type resolves at once to
 * absent, with no work.
 */
package com.dorbenor.android.utils.linkpreview

import com.dorbenor.shared.clients.data.model.enums.LinkType
import com.google.common.base.Optional
import io.reactivex.Single

/**
 * Picks the provider that finds the streams of a classified video link.
 */
object VideoLinkHelper {

    fun getLink(linkInfo: LinkClassifier.LinkInfo): Single<Optional<List<VideoLinkProvider.VideoLink>>> =
        when (linkInfo.type) {
            LinkType.YOUTUBE -> YoutubeLinkProvider().getLink(linkInfo)
            LinkType.VIMEO -> VimeoLinkProvider().getLink(linkInfo)
            LinkType.COUB -> CoubLinkProvider().getLink(linkInfo)
            LinkType.VIDEO_FILE -> Single.just(
                Optional.of(listOf(VideoLinkProvider.VideoLink(linkInfo.url, VideoLinkProvider.VideoType.Other)))
            )
            else -> Single.just(Optional.absent())
        }
}
