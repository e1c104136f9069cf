// Stand-in for the youtubeExtractor library, which no registry serves: a stream format of a video.
package at.huber.youtubeExtractor

class Format(val itag: Int, val ext: String, val height: Int, val isHlsContent: Boolean)
