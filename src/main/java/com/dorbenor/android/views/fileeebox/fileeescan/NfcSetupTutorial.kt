/*
 * Pauses the NFC setup video twice: seconds 6–7 show the first step note with a continue button,
 * and seconds 14–16 show the final screen with the finish button.
 */
package com.dorbenor.android.views.fileeebox.fileeescan

import com.dorbenor.android.simpleimport.R

class NfcSetupTutorial: DorbenorTutorialMediaPlayer() {

    val SCREEN_2_POSITION = 6f
    val SCREEN_3_POSITION = 14f

    override fun handlePause(position: Float): Boolean {
        //SCREEN SECTION 2
        if (position <=  1 + SCREEN_2_POSITION && SCREEN_2_POSITION <= position) {
            this.pauseScreen(getString(R.string.nfc_tutorial_step1))
        }

        //SCREEN SECTION 3
        else if (position <= 2 + SCREEN_3_POSITION && SCREEN_3_POSITION <=  position) {
            this.pauseLastScreen()
        }
        else
            return false

        return true
    }

    /**
     * The video is a raw resource addressed by an android.resource URI.
     */
    override fun getVideoUrl() = "android.resource://" + packageName + "/" + R.raw.nfc_setup_tutorial
}
