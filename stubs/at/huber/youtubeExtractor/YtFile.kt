// Stand-in for the youtubeExtractor library, which no registry serves: one stream of a video.
package at.huber.youtubeExtractor

class YtFile(val format: Format, val url: String)
