package com.dorbenor.android.views.communication.linkpreview

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityVideoBinding
import com.dorbenor.android.utils.linkpreview.LinkClassifier
import com.dorbenor.android.utils.linkpreview.VideoLinkHelper
import com.dorbenor.android.utils.linkpreview.VideoLinkProvider
import com.dorbenor.shared.clients.data.model.enums.LinkType
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.common.base.Optional

import io.dorbenor.shared.serialization.ObjectMapper
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 *  Activity which loads and plays a linked video.
 *  Also takes care of the PiP mode for videos.
 */
class VideoActivity : AppCompatActivity() {

    private lateinit var params: Params

    private var videoPosition: Long = 0
    private var player: SimpleExoPlayer? = null

    private lateinit var okHttpClient: OkHttpClient
    private lateinit var dataSourceFactory: DefaultDataSourceFactory

    private lateinit var binding: ActivityVideoBinding
    private var videoSourceQueue: LinkedBlockingQueue<VideoLinkProvider.VideoLink> = LinkedBlockingQueue()
    private var linkDisposable: Disposable? = null
    private var mediaSession: MediaSessionCompat? = null

    /**
     * Indicate the PiP state
     */
    private var isInPipMode = false

    /**
     * Whether the last attempt to enter the picture in picture mode succeeded
     */
    private var isPIPModeeEnabled = true

    companion object {
        private const val VIDEO_URL = "VideoActivity.URL"
        private const val VIDEO_POSITION = "VideoActivity.POSITION"
        private const val VIDEO_SOURCE_TYPE = "VideoActivity.SOURCE_TYPE"
        private const val KEY_VIDEO_LINK_INFO = "VideoActivity.LINK_INFO"
        private const val USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; Win64; x64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/40.0.2214.115 Safari/537.36"

        /**
         * Resolves the [VideoActivity] as [Intent] with the provided options
         *
         * @param context The context for constructing the intent
         * @param videoUrl The url/source for loading the ExoPlayer
         * @param type The source type which helps to identify the loader for different formats
         *             like DASH, HLS, MP4 etc.
         */
        fun getIntent(context: Context, videoUrl: String, type: LinkType): Intent {
            return Intent(context, VideoActivity::class.java).apply {
                putExtra(VIDEO_URL, videoUrl)
                // The enum name is stored as a string, and Params turns it back with
                // LinkType.valueOf.
                putExtra(VIDEO_SOURCE_TYPE, type.name)
            }
        }
    }

    /**
     * Initializes OkHttp, the data source factory and the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate. Without either the JSON link info or both URL and source
        // type, Params throws and the activity never gets a layout.
        params = Params(intent)

        super.onCreate(savedInstanceState)

        // Connect and read each time out after 30 seconds, and the load then fails through the
        // player error path.
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        val httpSourceFactory = OkHttpDataSourceFactory(okHttpClient, USER_AGENT)
        // Wrapping the OkHttp factory lets non-HTTP URIs such as local files load as well, while
        // HTTP requests use OkHttp with USER_AGENT.
        dataSourceFactory = DefaultDataSourceFactory(this, httpSourceFactory)

        binding = ActivityVideoBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        // keep current position if possible
        savedInstanceState?.let {
            videoPosition = it.getLong(VIDEO_POSITION)
        }
    }

    override fun onStart() {
        super.onStart()

        // init player
        initPlayer()

        binding.progressbar.visibility = View.VISIBLE
        VideoLinkHelper.getLink(params.linkInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Optional<List<VideoLinkProvider.VideoLink>>> {
                override fun onSubscribe(d: Disposable) {
                    linkDisposable = d
                }

                override fun onSuccess(videoLinkOptional: Optional<List<VideoLinkProvider.VideoLink>>) {
                    // An absent Optional and an empty list are both treated as unsupported, and
                    // nothing is queued.
                    if (videoLinkOptional.isPresent && !videoLinkOptional.get().isEmpty()) {
                        initPlayer(videoLinkOptional.get())
                    } else {
                        Toast.makeText(
                            this@VideoActivity,
                            ResourceHelper.get(R.string.unsupported_video_format),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onError(e: Throwable) {
                    log(e)
                    // A failed link lookup falls back to opening the original URL in another app.
                    finishWithCancel()
                }
            })
    }

    /**
     * Pushes all the available video links into the queue and then iterates over it.
     *
     * @param videoLinks All video items as list from [VideoLinkHelper.getLink]
     */
    private fun initPlayer(videoLinks: List<VideoLinkProvider.VideoLink>) {
        videoSourceQueue.clear()
        videoLinks.map { videoSourceQueue.add(it) }

        loadVideoFromNextSource()
    }

    /**
     * Takes the next video from the queue and starts playing it. This is used
     * till the video can't be played with any of the available video sources
     */
    private fun loadVideoFromNextSource() {
        // poll() returns null on an empty queue, so the check keeps playVideo from getting null.
        if (!videoSourceQueue.isEmpty()) {
            playVideo(videoSourceQueue.poll())
        } else {
            finishWithCancel()
        }
    }

    /**
     * Initializes the exoplayer and adds a playback listener for the current session.
     */
    private fun initPlayer() {
        player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        binding.playerView.player = player
        // RESULT_OK is set and the progress bar hidden only on the first STATE_READY. Later ready
        // states after seeks or rebuffering do nothing.
        var returnResultOnce = true
        player!!.addListener(object : Player.EventListener {

            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // wait for playback until first frame will be ready
                if (playbackState == Player.STATE_READY && returnResultOnce) {
                    binding.progressbar.visibility = View.GONE
                    setResult(RESULT_OK)
                    returnResultOnce = false
                }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            }

            override fun onSeekProcessed() {
            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // Each playback error moves to the next queued link. When none is left,
                // finishWithCancel hands the URL to another app.
                loadVideoFromNextSource() // try other video url
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onTimelineChanged(
                timeline: Timeline,
                manifest: Any?,
                reason: Int
            ) {
            }
        })

        player!!.playWhenReady = true

        // media session connector for remote controls like lock screen, Android Auto etc.
        mediaSession = MediaSessionCompat(this, packageName).also {
            MediaSessionConnector(it).apply { setPlayer(player) }
            it.isActive = true
        }
    }

    /**
     * Plays the video in Exoplayer. First it parses the URI, infers the type and then loads a proper
     * source class based upon that.
     *
     * @param videoLink the video link to play
     */
    private fun playVideo(videoLink: VideoLinkProvider.VideoLink) {
        val uri = Uri.parse(videoLink.url)
        // ExoPlayer infers the type from the URI path, e.g. ".m3u8" gives HLS and ".mpd" gives
        // DASH. Anything it cannot match is TYPE_OTHER and is played as a progressive stream.
        val type = Util.inferContentType(uri)

            when (type) {
                C.TYPE_DASH -> {
                    val factory = DashMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(DorbenorLoadErrorHandlingPolicy())
                    val dashSource = factory.createMediaSource(uri)
                    player!!.prepare(dashSource)
                }
                C.TYPE_SS -> {
                    val factory = SsMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(DorbenorLoadErrorHandlingPolicy())
                    val ssSource = factory.createMediaSource(uri)
                    player!!.prepare(ssSource)
                }
                C.TYPE_HLS -> {
                    val factory = HlsMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(DorbenorLoadErrorHandlingPolicy())
                    val hlsSource = factory.createMediaSource(uri)
                    player!!.prepare(hlsSource)
                }
                C.TYPE_OTHER -> {
                    val factory = ProgressiveMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(DorbenorLoadErrorHandlingPolicy())
                    val mediaSource = factory.createMediaSource(uri)
                    player!!.prepare(mediaSource)
                }
                else -> finishWithCancel()
            }
    }

    /**
     * Kills the activity and its task and browses on the given url.
     */
    private fun finishWithCancel() {
        // The result is set before finishing so the caller sees RESULT_CANCELED. If no app can
        // handle ACTION_VIEW for the URL, the exception is caught and a toast is shown instead.
        setResult(RESULT_CANCELED)
        finishAndRemoveTask()
        try {
            val urlIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(params.linkInfo.url)
            )
            startActivity(urlIntent)
        } catch (e: Exception) {
            logToConsole(e)
            Toast.makeText(this, ResourceHelper.get(R.string.failed_to_load_video), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPause() {
        // The position is kept in a field so onResume can seek back to it after the pause.
        videoPosition = player?.currentPosition ?: 0
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // resume current playback position
        if (videoPosition > 0 && !isInPipMode) {
            player?.seekTo(videoPosition)
        }

        // reenable player controls
        binding.playerView.setUseController(true)
    }

    override fun onStop() {
        super.onStop()

        // stop playback when leaving player
        binding.playerView.player = null
        // The player is released on every stop. onStart builds a new one and fetches the links
        // again.
        player?.release()
        linkDisposable?.dispose()
        mediaSession?.release()
        mediaSession = null

        // on devices supporting pip mode, also remove the task
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            finishAndRemoveTask()
        }
    }

    /**
     * See [onCreate]
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under VIDEO_POSITION. onCreate and onRestoreInstanceState read it back, and
        // getLong gives 0 when the key is missing.
        outState.putLong(VIDEO_POSITION, player?.currentPosition ?: 0)
        super.onSaveInstanceState(outState)
    }

    /**
     * See [onCreate]
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        videoPosition = savedInstanceState.getLong(VIDEO_POSITION)
    }

    override fun onBackPressed() {
        // enter pip mode on back press if possible, otherwise just go back
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && isPIPModeeEnabled) {
            enterPIPMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        if (newConfig != null) {
            // The position is captured on every PiP change so playback can resume from it.
            videoPosition = player?.currentPosition ?: 0

            // store pip mode for later details
            isInPipMode = !isInPictureInPictureMode
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Enters the PiP mode when the user leaves the activity, e.g. via the home button.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving via home also runs the PiP check, which goes back if PiP could not start.
        enterPIPMode()
    }

    /**
     * Simple method to enter the PiP mode
     */
    private fun enterPIPMode() {
        // if mode supported, enter pip mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            videoPosition = player?.currentPosition ?: 0

            // disable player controls
            binding.playerView.setUseController(false)

            // enter pip mode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, entering PiP takes a params object. On N only the no-argument
                // form exists.
                enterPictureInPictureMode(PictureInPictureParams.Builder().build())
            } else {
                enterPictureInPictureMode()
            }

            // check if having permission for PiP
            Handler().postDelayed({ checkPIPPermission() }, 30)
        }
    }

    /**
     * Remembers whether the PiP mode could be entered,
     * otherwise proceeds with the default back behavior
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun checkPIPPermission() {
        isPIPModeeEnabled = isInPictureInPictureMode
        if (!isInPictureInPictureMode) {
            // By now isPIPModeeEnabled is false, so this call takes the default back path instead
            // of trying PiP again, and the two methods cannot loop.
            onBackPressed()
        }
    }

    /**
     * Params to be passed to the Activity
     */
    class Params(intent: Intent) {
        val linkInfo: LinkClassifier.LinkInfo

        init {
            when {
                intent.hasExtra(KEY_VIDEO_LINK_INFO) -> {
                    // The JSON link info wins over the URL and type extras whenever both are
                    // present.
                    linkInfo = ObjectMapper.fromJson(intent.getStringExtra(KEY_VIDEO_LINK_INFO)!!, LinkClassifier.LinkInfo::class)
                }
                intent.hasExtra(VIDEO_URL) -> {
                    if (intent.hasExtra(VIDEO_SOURCE_TYPE)) {
                        val url = intent.getStringExtra(VIDEO_URL)!!
                        // valueOf throws IllegalArgumentException if the stored name matches no
                        // LinkType.
                        val sourceType = LinkType.valueOf(intent.getStringExtra(VIDEO_SOURCE_TYPE)!!)
                        linkInfo = LinkClassifier.LinkInfo(url, sourceType)
                    } else {
                        throw IllegalStateException("No arguments supplied for video")
                    }
                }
                else -> {
                    throw IllegalStateException("No arguments supplied for video")
                }
            }
        }
    }
}
