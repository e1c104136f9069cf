/*
 * Plays a tutorial video in a SurfaceView and stops it at pause points that subclasses pick. Once
 * the surface exists, a player is built from getVideoUrl, and onPrepared attaches the display and
 * either seeks to a saved second or starts playback. While playing, a runnable on the main Handler
 * fires once a second and calls handlePause(), which asks the subclass's handlePause(Float)
 * whether the current second is a pause point. The subclass then calls pauseScreen,
 * pauseLastScreen or resumeVideo. The shared position fields hold whole seconds while MediaPlayer
 * uses milliseconds, hence the repeated *1000 and /1000.
 */
package com.dorbenor.android.views.fileeebox.fileeescan

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutBoxTutorialBinding
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.fileeebox.DorbenorBoxTourCompleteActivity
import kotlin.math.abs

abstract class DorbenorTutorialMediaPlayer : FragmentActivity(),
    MediaPlayer.OnPreparedListener,
    SurfaceHolder.Callback {
    lateinit var binding: LayoutBoxTutorialBinding
    /**
     * Called in onCreate before the layout is inflated, so subclasses can register activity-result
     * launchers while the activity is still being created.
     */
    open fun initContracts() {}

    var mediaPlayer: MediaPlayer? = null
    /**
     * Second at which the subclass last accepted a pause; handlePause() skips new pauses within
     * two seconds of it, and seekBack/seekForward also write it.
     */
    var lastPausePosition: Int = 0
    /**
     * Second at which playback last started, which marks the start of the current step for
     * replayStep.
     */
    var lastResumePosition: Int = 0

    var wasPlaying = false
    /**
     * Saved playback second; -1 means nothing is saved, so the > 0 check in onPrepared does not
     * seek.
     */
    var lastVideoPosition = -1

    lateinit var surfaceView: SurfaceView
    lateinit var surfaceHolder: SurfaceHolder

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Portrait is not forced on Android O
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        initContracts()

        binding = LayoutBoxTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //CreateSurface View
        surfaceView = findViewById(R.id.surface_view)

        surfaceHolder = surfaceView.holder
        // surfaceCreated and surfaceDestroyed drive creating and releasing the player.
        surfaceHolder.addCallback(this)

        binding.tvExit.setOnClickListener { finish() }

        binding.repeatStep.setOnClickListener { replayStep() }

        //reduce opacity of the note background
        var noteBkg = binding.noteBkg

        noteBkg.background =
            noteBkg.background.apply {
                // Drawable alpha runs from 0 to 255, so 31 leaves the background mostly
                // transparent.
                alpha = 31
            }
    }

    public override fun onPause() {
        mediaPlayer?.apply {
            if (isPlaying) {
                // Truncates to whole seconds, e.g. 7450 ms is saved as 7.
                lastVideoPosition = if (currentPosition <= 0) 0
                else currentPosition / 1000

                wasPlaying = true
                stopMonitoringVideo()
                pause()
            }
        }
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        mediaPlayer?.apply {
            // Resumes only playback that onPause interrupted; pauseVideo sets wasPlaying to false,
            // so a tutorial pause screen stays paused after returning.
            if (!isPlaying && wasPlaying && lastVideoPosition * 1000 < duration) {
                seek(lastVideoPosition)
            }
        }
    }

    override fun onDestroy() {
        stopMonitoringVideo()
        super.onDestroy()
    }

    // MediaPlayer onPrepared
    override fun onPrepared(mp: MediaPlayer) {
        mediaPlayer = mp
        mp.setDisplay(surfaceHolder)
        mp.setScreenOnWhilePlaying(true)
        mp.isLooping = false
        // Every completed seek restarts playback, so seek() doubles as a resume call.
        mp.setOnSeekCompleteListener {
            resumeVideo()
        }
        //Continue with playing video at last position

        if (lastVideoPosition > 0 && lastVideoPosition * 1000 < mediaPlayer!!.duration) {
            lastPausePosition = 0
            lastResumePosition = 0
            seek(lastVideoPosition)
        } else if (mp.currentPosition == 0) {
            resumeVideo()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mediaPlayer?.setDisplay(surfaceHolder)
        // Builds a new player each time the surface is created, because surfaceDestroyed releases
        // the old one.
        initFirstScreen(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        cleanUpMediaPlayer()
    }

    abstract fun getVideoUrl(): String
    abstract fun handlePause(position : Float): Boolean

    open fun initFirstScreen(surfaceHolder: SurfaceHolder) =
        initMediaPlayer(getVideoUrl(), surfaceHolder)

    //--Pause Screens--
    fun pauseScreen(note : String) {
        pauseVideo()
        updateNote(note)
        updateContinueAction()

    }

    fun pauseLastScreen(note : String? = null) {

        // Saves the final whole second, e.g. 20500 ms becomes 20.
        lastVideoPosition = mediaPlayer!!.duration / 1000

        if(note == null) removeNote()
        else updateNote(note)
        enableActions()
        updateEndAction()
    }

    fun resumeVideo() {

        mediaPlayer!!.start()
        // Recorded after start() so replayStep can return to where this step began.
        lastResumePosition = mediaPlayer!!.currentPosition / 1000
        startMonitoringVideo()

        wasPlaying = true
        // Repeat stays disabled during playback and is enabled again by pauseVideo and
        // pauseLastScreen.
        disableActions()
    }

    fun replayStep() {
        seekBack()
    }

    fun completeTour() {
        val callIntent: Intent = DorbenorBoxTourCompleteActivity.getIntent(this)
        startActivity(callIntent)
        finish()
    }

    fun pauseVideo() {
        mediaPlayer!!.pause()
        lastVideoPosition = mediaPlayer!!.currentPosition / 1000

        wasPlaying = false
        enableActions()
        stopMonitoringVideo()
    }

    fun handlePause(){
        // Example: lastPausePosition 6, current second 7, duration 30 gives 7-6=1 <= 2 and 30-7=23
        // > 1, so it returns; at second 29 the gap to the end is 1, so the pause check still runs.
        val currentFrame = if (mediaPlayer!!.currentPosition <= 0) 0
        else mediaPlayer!!.currentPosition / 1000
        val duration = mediaPlayer!!.duration / 1000

        //skip pausing within two seconds of the last pause position,
        //unless the video is about to end
        if (currentFrame - lastPausePosition  <= 2 && duration - currentFrame > 1)
        return
        else
        if(this.handlePause(currentFrame.toFloat()))
            lastPausePosition = currentFrame
    }

    //Initialize Media Player
    fun initMediaPlayer(videoUrl: String, surfaceHolder: SurfaceHolder) {
        this.surfaceHolder = surfaceHolder
        try {
            // A failed create, including a null result hitting the !!, is caught and only printed.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(videoUrl))
            mediaPlayer!!.setOnPreparedListener(this)
            wasPlaying = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cleanUpMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    //---Actions---
    fun enableActions() {
        binding.repeatStep.setEnabledState(true)
    }

    fun disableActions() {
        binding.repeatStep.setEnabledState(false)
    }

    //--Footer--

    fun updateNote(message: String) {
        binding.noteTxt.text = message
        binding.noteContainer.visibility = View.VISIBLE
    }

    fun removeNote() {
        binding.noteContainer.visibility = View.INVISIBLE
    }

    fun removeFooter() {
        binding.buttonNext.visibility = View.INVISIBLE
        binding.noteContainer.visibility = View.INVISIBLE
    }

    fun seekBack() {
        // Replays the current step by seeking back to the second where it last resumed.
        lastPausePosition = lastResumePosition
        seek(lastPausePosition)
    }

    fun seekForward() {
        // Continues past a pause screen by seeking to the second saved when it paused.
        lastPausePosition = lastVideoPosition
        seek(lastPausePosition)
    }

    fun updateContinueAction() {
        binding.buttonNext.visibility = View.VISIBLE
        binding.tvNext.text = getString(R.string.adjust_camera_position)
        binding.ivArrow.visibility = View.VISIBLE
        binding.buttonNext.setOnClickListener {
            seekForward()
            removeFooter()
        }
    }

    fun updateEndAction() {

        binding.buttonNext.visibility = View.VISIBLE
        binding.tvNext.text = getString(R.string.btn_finish)
        binding.ivArrow.visibility = View.GONE
        binding.buttonNext.setOnClickListener {
            // Pausing first also stops the per-second monitor before leaving for the completion
            // screen.
            pauseVideo()
            completeTour()
        }
    }

    var mHandler = Handler()
    var mStopHandler = false

    val perSecRunnable: Runnable = object : Runnable {
        override fun run() {
            // stopMonitoringVideo sets this flag so that a run which is already executing does not
            // post itself again.
            if (!mStopHandler) {
                if (mediaPlayer?.isPlaying == true)
                    handlePause()
                // Re-posts itself, so checks run once a second until stopped.
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    fun startMonitoringVideo() {
        // The flag must be cleared before posting, because stopMonitoringVideo leaves it set.
        mStopHandler = false
        mHandler.post(perSecRunnable)
    }

    fun stopMonitoringVideo() {
        mHandler.removeCallbacks(perSecRunnable)
        mStopHandler = true
    }

    fun seek(timeFrame: Int) {
        mediaPlayer?.let {
            // Seeks only when at least a second away; e.g. at 6400 ms with target 6 the gap is 400
            // ms, so playback resumes directly, since no seek-complete callback would restart it.
            if (abs(it.currentPosition - timeFrame * 1000) >= 1000) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 the Long overload with SEEK_NEXT_SYNC lands on a sync frame at
                    // or after the target.
                    it.seekTo(timeFrame * 1000L, MediaPlayer.SEEK_NEXT_SYNC)
                } else {
                    it.seekTo(timeFrame * 1000)
                }
            } else
                resumeVideo()
        }
    }
}
