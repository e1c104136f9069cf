/*
 * Shows the congratulations screen after a finished box tour or box registration, picking texts
 * and artwork from the launch-mode extra that getIntent writes. onCreate checks that extra, then
 * initView fills the layout and initListeners wires the taps. Tutorials and info open on top of
 * this screen. Close, back, scan and a licensed register tap end the task's activities of this
 * affinity through finishAffinity.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityBoxTourCompleteBinding
import com.dorbenor.android.views.camera.DorbenorBoxRegistrationCamera
import com.dorbenor.android.views.camera.DorbenorCamera
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.provider.FeatureProvider

import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys

class DorbenorBoxTourCompleteActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before initView and initListeners read it; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBoxTourCompleteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every API level except Android 8.0 (O), where the requested
        // orientation is left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = ActivityBoxTourCompleteBinding.inflate(layoutInflater)

        // An Intent not built by getIntent fails here with IllegalStateException. getIntent always
        // stores a non-null mode name, so the !! below cannot fail for its intents.
        if (!intent.hasExtra(EXTRA_LAUNCH_MODE)) {
            throw IllegalStateException("LaunchMode not specified, use getIntent()")
        }

        setContentView(binding.root)

        val launchModeName = intent.getStringExtra(EXTRA_LAUNCH_MODE)!!

        initView(launchModeName)
        initListeners()
    }

    /**
     * Only the scan option is shown. Any mode name other than TOUR_COMPLETE, REGISTER_COMPLETE
     * included, selects the registration description and image.
     */
    fun initView(launchModeName: String) {
        with(binding) {
            tourOptions.buyContainer.visibility = View.GONE
            tourOptions.scanContainer.visibility = View.VISIBLE
            // mutate() gives this view its own drawable state, so the alpha does not carry over to
            // other views sharing the resource. 31 on the 0–255 scale is about 12% opacity.
            tourOptions.scanContainer.background = tourOptions.scanContainer.background.mutate().apply {
                alpha = 31
            }

            tourOptions.chooserTitle.text = getString(R.string.congratulations)

            tourOptions.chooserDesc.text = getString(
                if (launchModeName == LaunchMode.TOUR_COMPLETE.name) R.string.box_tour_compelete_desc
                else R.string.box_register_complete_desc
            )

            botIcon.setImageResource(
                if (launchModeName == LaunchMode.TOUR_COMPLETE.name) R.drawable.img_scanstand_success
                else R.drawable.img_register_box_success
            )
        }
    }

    fun initListeners() {
        with(binding){
            tvMoreInfo.setOnClickListener {
                openInfoView()
            }

            ivClose.setOnClickListener {
                completeTour()
            }
        }
        with(binding.tourOptions) {
            tutorialsContainer.setOnClickListener {
                showTutorialOptions()
            }

            scanContainer.setOnClickListener {
                navigateToCamera()
            }

            activateContainer.setOnClickListener {
                registerNewBox()
            }
        }
    }

    /**
     * super already finishes this activity. completeTour also closes the activities of the same
     * affinity beneath it, so back leaves the whole flow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        completeTour()
    }

    fun completeTour() {
        finishAffinity()
    }

    /**
     * Does nothing unless MemberPermissionUtil.canUploadWithError returns true. In tour mode the
     * box code is null, because getIntent stores the null fbCode. CLEAR_TOP clears any activities
     * above an existing camera instance in the task.
     */
    fun navigateToCamera() {
        if (MemberPermissionUtil.canUploadWithError(this)) {
            MixpanelProvider.sendEvent(MixpanelEvent.builderFor(MixpanelKeys.Client.CLICK_START_SCAN))
            val boxCode = intent.getStringExtra(EXTRA_BOX_CODE)
            startActivity(DorbenorCamera.getIntentForBox(this, boxCode).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            finishAffinity()
        }
    }

    fun registerNewBox() {
        // Without the ADD_DORBENOR_BOX license, the tap is silently ignored.
        if (FeatureProvider.hasLicense(GeneralLicenses.ADD_DORBENOR_BOX)) {
            startActivity(Intent(this, DorbenorBoxRegistrationCamera::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            finishAffinity()
        }
    }

    fun showTutorialOptions() {
        startActivity(Intent(this, DorbenorBoxTutorialsActivity::class.java))
    }

    fun openInfoView () {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/knowledgebase/box")))
    }

    /**
     * Only the constant names travel in the Intent, and initView compares them as strings.
     */
    enum class LaunchMode() {
        TOUR_COMPLETE,
        REGISTER_COMPLETE
    }

    companion object{

        private const val EXTRA_LAUNCH_MODE = "launchMode"
        private const val EXTRA_BOX_CODE = "boxCode"

        /**
         * specify fbCode for box registration completion, or leave fbCode null for DorbenorBox tour
         * completion
         */
        fun getIntent(context: Context, fbCode :String? = null): Intent {
             // Example: getIntent(ctx) gives TOUR_COMPLETE with boxCode null, and getIntent(ctx,
             // "ABC") gives REGISTER_COMPLETE with boxCode "ABC".
             return with(Intent(context, DorbenorBoxTourCompleteActivity::class.java)){
                 putExtra(
                     EXTRA_LAUNCH_MODE, if (fbCode != null) LaunchMode.REGISTER_COMPLETE.name
                     else LaunchMode.TOUR_COMPLETE.name
                 )
                 putExtra(EXTRA_BOX_CODE, fbCode)
                 this
            }
        }
    }
}
