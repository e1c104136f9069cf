// Stand-in for the youtubeExtractor library, which no registry serves. The stream addresses of a
// YouTube video come only from YouTube's own service, which this build does not reach: extraction
// finds no streams, and onExtractionComplete gets null on the main thread, as the library reports a
// failed extraction.
package at.huber.youtubeExtractor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray

abstract class YouTubeExtractor(val context: Context) {

    protected abstract fun onExtractionComplete(ytFiles: SparseArray<YtFile>?, videoMeta: VideoMeta?)

    fun extract(youtubeLink: String, parseDashManifest: Boolean, includeWebM: Boolean) {
        Handler(Looper.getMainLooper()).post { onExtractionComplete(null, null) }
    }
}
