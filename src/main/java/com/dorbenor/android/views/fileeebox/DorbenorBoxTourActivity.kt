/*
 * Shows the box tour screen with four actions: opening a help page, opening a shop page to buy,
 * listing tutorials, and starting registration through the camera screen. onCreate locks the
 * orientation to portrait except on API level O, inflates the binding, fades the buy option's
 * background and then wires the click listeners that route to those actions. Registration is gated
 * on a license check.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityBoxTourBinding
import com.dorbenor.android.views.camera.DorbenorBoxRegistrationCamera
import com.dorbenor.shared.clients.provider.FeatureProvider
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import kotlin.math.roundToInt

class DorbenorBoxTourActivity : AppCompatActivity() {

    lateinit var binding: ActivityBoxTourBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every SDK level except O (26), where the orientation is left
        // unlocked.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = ActivityBoxTourBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tourOptions.buyContainer.apply {
            // mutate() gives this view its own drawable state, so the alpha change doesn't reach
            // other users of the same drawable. 255 * 0.12 = 30.6 rounds to 31.
            background = background.mutate()
                .apply { alpha = (255 * 0.12f).roundToInt() }
        }
        initListeners()
    }


    fun initListeners() {
        binding.tvMoreInfo.setOnClickListener { openInfoView() }
        binding.ivBack.setOnClickListener { finish() }
        binding.tourOptions.apply {
            tutorialsContainer.setOnClickListener { showTutorialOptions() }
            buyContainer.setOnClickListener { launchPurchaseFlow() }
            activateContainer.setOnClickListener { registerNewBox() }
        }
    }

    fun registerNewBox() {
        // Without the ADD_DORBENOR_BOX license the tap does nothing; with it the tour finishes so
        // Back skips it.
        if (FeatureProvider.hasLicense(GeneralLicenses.ADD_DORBENOR_BOX)) {
            startActivity(Intent(this, DorbenorBoxRegistrationCamera::class.java))
            finish()
        }
    }

    fun launchPurchaseFlow() {

        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/account/shop"))
        startActivity(browserIntent)
    }

    fun showTutorialOptions() {
        startActivity(Intent(this, DorbenorBoxTutorialsActivity::class.java))
    }

    fun openInfoView() {
        // The help page address comes from a string resource, unlike the shop link, which is fixed
        // in code.
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse(ResourceHelper.get(R.string.fileeebox_tour_more_info)))
        startActivity(browserIntent)
    }
}
