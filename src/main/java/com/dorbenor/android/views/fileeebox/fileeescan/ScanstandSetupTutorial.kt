/*
 * Pauses the scan-stand setup video at four points and at the third opens the scan camera. The
 * camera's result sets isCameraSetupDone, which later lets playback run through that point.
 * Seconds 19–20 and 24–25 show step notes with a continue button, and seconds 54–56 show the final
 * note with the finish button.
 */
package com.dorbenor.android.views.fileeebox.fileeescan

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.camera.DorbenorScanCamera

class ScanstandSetupTutorial : DorbenorTutorialMediaPlayer() {

    val SCREEN_2_POSITION = 19f
    val SCREEN_3_POSITION = 24f
    val SCREEN_4_POSITION = 32f
    val SCREEN_5_POSITION = 54f

    val FILEEESCAN_CAMERA_REQUEST_CODE = 10110
    lateinit var dorbenorScanLauncher : ActivityResultLauncher<Intent>

    var isCameraSetupDone = false

    override fun initContracts() {

        // Registered through initContracts, so the launcher exists before the activity starts, as
        // the Activity Result API requires.
        dorbenorScanLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Counts the setup as done only for RESULT_OK with a non-null data intent; a cancel
            // leaves the flag false.
            if(it?.data != null && it.resultCode == Activity.RESULT_OK){
                isCameraSetupDone = true
            }
        }
    }

    override fun handlePause(position: Float): Boolean {
        //SCREEN SECTION 4 after camera setup

        if (isCameraSetupDone && SCREEN_4_POSITION <= position &&  position  <= 1 + SCREEN_4_POSITION){
            resumeVideo()
            return true
        }

        //SCREEN SECTION 2
        if (SCREEN_2_POSITION <= position &&  position  <= 1 + SCREEN_2_POSITION) {
            this.pauseScreen(getString(R.string.stand_tutorial_step1))
        }
        //SCREEN SECTION 3
        else if (SCREEN_3_POSITION <= position &&  position  <= 1 + SCREEN_3_POSITION) {
            this.pauseScreen(getString(R.string.stand_tutorial_step2))
        }
        //SCREEN SECTION 4
        else if (SCREEN_4_POSITION <= position &&  position  <= 1 + SCREEN_4_POSITION) {
            // Pausing before launching the camera stops the per-second monitor while the camera
            // activity is in front.
            this.pauseVideo()
            moveToCameraActivity()
        }
        //SCREEN SECTION 5
        else if (SCREEN_5_POSITION <= position && position <= 2 + SCREEN_5_POSITION) {
            // Uses a three-second window, 54 to 56, like the NFC tutorial's last screen.
            this.pauseLastScreen(getString(R.string.stand_tutorial_step3))
        }
        else
            return false

        return true
    }

    override fun getVideoUrl() = "android.resource://" + packageName + "/" + R.raw.scanstand_setup_tutorial

    fun moveToCameraActivity() {

        val intent = Intent(this, DorbenorScanCamera::class.java)

        dorbenorScanLauncher.launch(intent)
    }

}
