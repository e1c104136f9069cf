// Stand-in for ExoPlayer's media-session extension (served only for ExoPlayer 2.19.1, not 2.14.2):
// the session's play, pause, stop and seek commands drive the player.
package com.google.android.exoplayer2.ext.mediasession

import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player

class MediaSessionConnector(val mediaSession: MediaSessionCompat) {

    fun setPlayer(player: Player?) {
        mediaSession.setCallback(player?.let {
            object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    it.playWhenReady = true
                }

                override fun onPause() {
                    it.playWhenReady = false
                }

                override fun onStop() {
                    it.stop()
                }

                override fun onSeekTo(pos: Long) {
                    it.seekTo(pos)
                }
            }
        })
    }
}
