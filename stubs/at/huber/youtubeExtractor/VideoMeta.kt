// Stand-in for the youtubeExtractor library, which no registry serves: what is known of a video.
package at.huber.youtubeExtractor

class VideoMeta(val videoId: String, val title: String?)
