/*
 * Lists the box setup tutorials and starts a separate tutorial activity for each choice. onCreate
 * installs the toolbar as the action bar with a tinted back-style home button. The options menu
 * adds an info item, which onPrepareOptionsMenu tints. onOptionsItemSelected finishes on home and
 * opens the support page on info. This screen stays on the back stack beneath the tutorials.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityBoxTutorialsBinding
import com.dorbenor.android.utils.extensions.setHomeButtonAsBack
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.views.fileeebox.fileeescan.BoxSetupTutorial
import com.dorbenor.android.views.fileeebox.fileeescan.NfcSetupTutorial
import com.dorbenor.android.views.fileeebox.fileeescan.ScanstandSetupTutorial

class DorbenorBoxTutorialsActivity : AppCompatActivity() {

    lateinit var binding: ActivityBoxTutorialsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same orientation rule as the tour-complete screen: portrait everywhere except Android
        // 8.0.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = ActivityBoxTutorialsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // supportActionBar is read only after this call, so the title and home settings apply to
        // this toolbar.
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(R.string.box_tour_tutorials)
            setHomeButtonAsBack(ResourceHelper.getColor(R.color.interaction))
        }

        initListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_more_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Tinting runs after super so it covers the item inflated in onCreateOptionsMenu; super's
     * result is returned unchanged.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        menu?.setDecorColor(ResourceHelper.getColor(R.color.interaction))
        return result
    }

    /**
     * Home and info are consumed with true; other items take super's result. Home calls finish
     * rather than navigating up, so the screen below in the task reappears.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }

            R.id.menu_info -> {
                openInfoView()
            } else -> {
            result = super.onOptionsItemSelected(item)
        }
        }
        return result
    }

    fun initListeners() {
        binding.nfcContainer.setOnClickListener {
            launchNFCTour()
        }

        binding.scanstandContainer.setOnClickListener {
            launchScanStandSetupTour()
        }

        binding.boxContainer.setOnClickListener {
            launchBoxSetupTour()
        }
    }

    fun launchBoxSetupTour() {
        startActivity(Intent(this, BoxSetupTutorial::class.java))
    }

    fun launchScanStandSetupTour()
    {
        startActivity(Intent(this, ScanstandSetupTutorial::class.java))
    }

    fun launchNFCTour(){
        startActivity(Intent(this, NfcSetupTutorial::class.java))
    }

    /**
     * Opens the same support URL as the tour-complete screen.
     */
    fun openInfoView () {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/knowledgebase/box")))
    }
}
