/*
 * Plays the bundled step_process video through an android.resource URI and pauses it at three
 * positions: the first two show step texts and the last calls pauseLastScreen.
 */
package com.dorbenor.android.views.fileeebox.fileeescan

import android.content.ContentResolver
import com.dorbenor.android.simpleimport.R

class BoxSetupTutorial: DorbenorTutorialMediaPlayer() {

    private val SCREEN_2_POSITION: Float = 14f
    private val SCREEN_3_POSITION: Float = 29f
    private val SCREEN_4_POSITION: Float = 36f

    override fun getVideoUrl(): String {
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/${R.raw.step_process}"
    }

    override fun handlePause(position: Float): Boolean {

        // Each check covers a window, from 14 to 15 here and from 36 to 38 for the last one, so
        // any position inside it pauses; true reports that a pause happened.
        if (position <= SCREEN_2_POSITION + 1 && position >= SCREEN_2_POSITION) {
            pauseScreen(getString(R.string.box_tutorial_step1))
            return true
        }

        if (position <= SCREEN_3_POSITION + 1 && position >= SCREEN_3_POSITION) {
            pauseScreen(getString(R.string.box_tutorial_step2))
            return true
        }

        if (position <= SCREEN_4_POSITION + 2 && position >= SCREEN_4_POSITION) {

            pauseLastScreen()

            return true
        }

        return false
    }

}
