/*
 * Turns a YouTube URL into playable video links by running YouTubeExtractor and bridging its
 * callback into an RxJava Single through a SingleSubject. The Single is returned at once and emits
 * later, erroring with the URL when no preferred format was extracted.
 */
package com.dorbenor.android.utils.linkpreview

import android.util.SparseArray
import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YouTubeExtractor
import at.huber.youtubeExtractor.YtFile
import com.dorbenor.android.DorbenorApplication
import com.google.common.base.Optional
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

class YoutubeLinkProvider : VideoLinkProvider {
    override fun getLink(linkInfo: LinkClassifier.LinkInfo): Single<Optional<List<VideoLinkProvider.VideoLink>>> {
        val subject = SingleSubject.create<Optional<List<VideoLinkProvider.VideoLink>>>()

        object : YouTubeExtractor(DorbenorApplication.getAppContext()) {
            override fun onExtractionComplete(ytFiles: SparseArray<YtFile>?, videoMeta: VideoMeta?) {
               // This check only tests for a preferred itag; the emitted list still holds every
               // extracted format, and a non-null result makes the !! below hold.
               if (getAppropriateVideoLink(ytFiles) != null) {
                   subject.onSuccess(Optional.of(ytFiles!!.toVideoLinks()))
               } else {
                   subject.onError(Exception("Failed to extract Youtube url info for: ${linkInfo.url}"))
               }
            }
        }.extract(linkInfo.url, true, true)

        return subject
    }

    /**
     * Returns the first file present in the itag order below, or null; e.g. with 22 and 18
     * present, 22 wins.
     */
    fun getAppropriateVideoLink(ytFiles: SparseArray<YtFile>?): YtFile? {
        if (ytFiles != null) {
            // YouTube format itags, in order of preference
            val itags = intArrayOf(135, 134, 22, 18, 133)

            for (itag in itags) {
                val videoFile: YtFile? = ytFiles.get(itag)

                if(videoFile != null) {
                    return videoFile
                }
            }
        }

        return null
    }
}
