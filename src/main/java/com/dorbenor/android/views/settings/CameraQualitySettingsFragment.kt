/*
 * Renders a camera scan-quality settings screen and sends the user's choices to a presenter.
 * onViewCreated connects each option row or toggle to a presenter handler. The presenter then
 * calls the show and hide methods here to mark the current choice. Four helper functions convert
 * between widget positions and stored values. Most options show their choice through isSelected on
 * indicator views, while the three toggles with checked listeners use isChecked.
 */
package com.dorbenor.android.views.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.commonsware.cwac.cam2.ImageContext.CameraResolutionQuality
import com.dorbenor.android.core.data.model.enums.CameraEnhancementMethod
import com.dorbenor.android.core.data.model.enums.CameraRatio
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.settings.CameraQualitySettingsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentCameraQualitySettingsBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.camera.models.EdgeDetectionRate
import com.dorbenor.shared.clients.extensions.launchDefault
import com.xw.repo.BubbleSeekBar

/**
 * Passive view for CameraQualitySettingsFragmentPresenter: it holds no settings state of its own,
 * and every value it shows comes from a presenter call.
 */
class CameraQualitySettingsFragment :
    BaseCameraConfigsFragment<CameraQualitySettingsFragmentPresenter.View, CameraQualitySettingsFragmentPresenter, BaseViewState<CameraQualitySettingsFragmentPresenter.View>, FragmentCameraQualitySettingsBinding>(),
    CameraQualitySettingsFragmentPresenter.View {

    companion object {
    }

    /**
     * Passes attachToRoot as false because the fragment framework adds the returned root view to
     * the container itself.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCameraQualitySettingsBinding {
        return FragmentCameraQualitySettingsBinding.inflate(inflater, container, false)
    }

    /**
     * Picks a sample document image and help text for the given quality, and the when statement
     * covers all four qualities.
     */
    override fun updateDocImage(quality: CameraResolutionQuality) {
        when (quality) {
            CameraResolutionQuality.LOW -> {
                binding.docImg.setImageResource(R.drawable.scan_low_quality)
                binding.infoText.text = getString(R.string.low_quality_help_text)
            }

            CameraResolutionQuality.MEDIUM -> {
                binding.docImg.setImageResource(R.drawable.scan_mid_quality)
                binding.infoText.text = getString(R.string.medium_quality_help_text)
            }

            CameraResolutionQuality.HIGH -> {
                binding.docImg.setImageResource(R.drawable.scan_high_quality)
                binding.infoText.text = getString(R.string.high_quality_help_text)
            }

            CameraResolutionQuality.ULTRA -> {
                binding.docImg.setImageResource(R.drawable.scan_max_quality)
                binding.infoText.text = getString(R.string.best_quality_help_text)
            }
        }

    }

    /**
     * Converts the stored strength to a bucket and selects exactly one of the four indicators. For
     * example, 50 gives bucket 1, so only midEnhanceChk is selected, and -1 selects only
     * noEnhanceChk.
     */
    override fun showPreferredEnhancementStrength(enhancementStrength: Int) {
        val progress = getEnhancementStrengthProgress(enhancementStrength)

        binding.apply {
            noEnhanceChk.isSelected = progress == -1
            lowEnhanceChk.isSelected = progress == 0
            midEnhanceChk.isSelected = progress == 1
            highEnhanceChk.isSelected = progress == 2

        }

    }

    /**
     * Hides the picture-quality title, description and seek bar together, so no label is left
     * without its control.
     */
    override fun hideImageQualityOptions() {
        binding.apply {
            tvTitle.visibility = GONE
            tvDesc.visibility = GONE
            pictureQualitySeekbar.visibility = GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.grayscaleContainer.setOnClickListener {
            presenter.handleEnhancementMethodClicked(CameraEnhancementMethod.GRAY)
        }

        binding.colorContainer.setOnClickListener {
            presenter.handleEnhancementMethodClicked(CameraEnhancementMethod.COLOR)
        }

        binding.noEnhanceContainer.setOnClickListener {
            // Sends -1 directly instead of reading the resource array, and
            // getEnhancementStrengthProgress treats -1 as the no-enhancement bucket.
            presenter.handleEnhancementStrengthChanged(-1)
        }

        binding.lowEnhanceContainer.setOnClickListener {
            // Strengths come from R.array.enhancement_strength_values. The matching indicator is
            // highlighted again only if entries 0, 1 and 2 fall within ≤33, 34–66 and >66.
            presenter.handleEnhancementStrengthChanged(getEnhancementStrength(0))
        }

        binding.midEnhanceContainer.setOnClickListener {
            presenter.handleEnhancementStrengthChanged(getEnhancementStrength(1))
        }

        binding.highEnhanceContainer.setOnClickListener {
            presenter.handleEnhancementStrengthChanged(getEnhancementStrength(2))
        }

        binding.ratio43.setOnClickListener {
            presenter.handleRatioClicked(CameraRatio.RATIO_4_3)
        }

        binding.ratio169.setOnClickListener {
            presenter.handleRatioClicked(CameraRatio.RATIO_16_9)
        }

        // Runs the handler in a coroutine on lifecycleScope, so it is cancelled when the
        // fragment's lifecycle is destroyed. The other handlers run directly on the click thread.
        binding.autoCaptureChk.setOnCheckedChangeListener { _, isChecked ->
            lifecycleScope.launchDefault {
                presenter.handleAutomaticPicTaken(isChecked)
            }
        }

        binding.cameraDriversChk.setOnCheckedChangeListener { _, isChecked ->
            presenter.handleCamera2SettingActivated(isChecked)
        }

        binding.imgEnhancementChk.setOnCheckedChangeListener { _, isChecked ->
            presenter.handleImgEnhancementClick(isChecked)
        }

        binding.edgeDetectionLowContainer.setOnClickListener {
            presenter.handleEdgeDetectionRate(EdgeDetectionRate.Low)
        }

        binding.edgeDetectionMediumContainer.setOnClickListener {
            presenter.handleEdgeDetectionRate(EdgeDetectionRate.Medium)
        }

        binding.edgeDetectionHighContainer.setOnClickListener {
            presenter.handleEdgeDetectionRate(EdgeDetectionRate.High)
        }
    }

    /**
     * Maps a seek-bar position to a quality. Any position outside 0–3 becomes ULTRA, so 5 gives
     * ULTRA and -1 also gives ULTRA.
     */
    fun getPictureQuality(progress: Int): CameraResolutionQuality {
        return when (progress) {
            0 -> CameraResolutionQuality.LOW
            1 -> CameraResolutionQuality.MEDIUM
            2 -> CameraResolutionQuality.HIGH
            3 -> CameraResolutionQuality.ULTRA
            else -> CameraResolutionQuality.ULTRA
        }
    }

    /**
     * Inverse of getPictureQuality, returned as a Float for the seek bar's setProgress. ULTRA is
     * handled by the else branch and gives 3f.
     */
    fun getPictureQualityProgress(resolutionQuality: CameraResolutionQuality): Float {
        return when (resolutionQuality) {
            CameraResolutionQuality.LOW -> 0f
            CameraResolutionQuality.MEDIUM -> 1f
            CameraResolutionQuality.HIGH -> 2f
            else -> 3f
        }
    }

    /**
     * Buckets a strength value: 33 gives 0, 34 gives 1, 66 gives 1 and 67 gives 2. A negative
     * value other than -1 is ≤33, so it lands in bucket 0.
     */
    fun getEnhancementStrengthProgress(enhancementStrength: Int): Int {
        return when {
            enhancementStrength == -1 -> -1
            enhancementStrength <= 33 -> 0
            enhancementStrength <= 66 -> 1
            else -> 2
        }
    }

    /**
     * Reads the resource array on every call, and any position other than 0–2 falls back to the
     * middle entry. Each entry must parse as an Int, or toInt throws NumberFormatException.
     */
    fun getEnhancementStrength(progress: Int): Int {
        val values = resources.getStringArray(R.array.enhancement_strength_values)
        return when (progress) {
            0 -> values[0].toInt()
            1 -> values[1].toInt()
            2 -> values[2].toInt()
            else -> values[1].toInt()
        }
    }

    override fun showPreferredCameraResolution(
        quality: CameraResolutionQuality,
        resolutionsSize: Int
    ) {
        // Only configure the seek bar once resolutions are known
        if (resolutionsSize != 0)
        {
            // Removes the listener while the bar is rebuilt, and a new listener is attached once
            // configuration is done.
            binding.pictureQualitySeekbar.onProgressChangedListener = null
            val lightBlue = ColorUtil.getColorWithAlpha(ResourceHelper.getColor(R.color.colorPrimary), 0.5f)
            val values = resources.getStringArray(R.array.dorbenor_quality_array)
            // Sets one step per available resolution. For example, size 4 gives max 3 with 3
            // sections, so positions 0–3 match getPictureQuality. Size 2 allows only positions 0
            // and 1, which are LOW and MEDIUM.
            binding.pictureQualitySeekbar.configBuilder
                .max((resolutionsSize - 1).toFloat())
                .sectionCount(resolutionsSize - 1)
                .trackColor(lightBlue)
                .sectionTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
                .build()
            // Always writes four labels, so dorbenor_quality_array needs at least four entries or
            // this throws an index error.
            binding.pictureQualitySeekbar.setCustomSectionTextArray { sectionCount, array ->
                array.clear()
                array.put(0, values.get(0))
                array.put(1, values.get(1))
                array.put(2, values.get(2))
                array.put(3, values.get(3))
                return@setCustomSectionTextArray array
            }

            binding.pictureQualitySeekbar.onProgressChangedListener =
                object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float
                    ) {

                    }

                    override fun getProgressOnActionUp(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float
                    ) {

                    }

                    override fun getProgressOnFinally(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float
                    ) {
                        // The other two callbacks are empty, so only this callback passes the
                        // chosen position to the presenter, converted to a quality.
                        presenter.handlePictureQualityChanged(getPictureQuality(progress))
                    }
                }
        }

        // Runs even when resolutionsSize is 0. In that case the bar keeps its earlier
        // configuration and listener but still moves to the given quality.
        binding.pictureQualitySeekbar.setProgress(getPictureQualityProgress(quality))
    }

    override fun showPreferredEnhancementMethod(method: CameraEnhancementMethod) {
        // Exactly one of the two indicators is selected: any method other than GRAY marks color.
        binding.greyscaleChk.isSelected = method == CameraEnhancementMethod.GRAY
        binding.colorChk.isSelected = method != CameraEnhancementMethod.GRAY
    }

    /**
     * A null rate, or any rate other than these three, leaves all three indicators unselected.
     */
    override fun showSelectedEdgeDetectionRate(edgeDetectionRate: EdgeDetectionRate?) {
        binding.apply {
            edgeDetcLowChk.isSelected = edgeDetectionRate == EdgeDetectionRate.Low
            edgeDetcMediumChk.isSelected = edgeDetectionRate == EdgeDetectionRate.Medium
            edgeDetcHighChk.isSelected = edgeDetectionRate == EdgeDetectionRate.High
        }
    }

    override fun showAutoPictureTakenSetting(checked: Boolean) {
        // When the checked state actually changes, setting isChecked fires the listener registered
        // in onViewCreated. The presenter's handleAutomaticPicTaken is then called with the same
        // value, and the next two setters behave the same way with their toggles.
        binding.autoCaptureChk.isChecked = checked
    }

    override fun showCameraDriverSetting(checked: Boolean) {
        binding.cameraDriversChk.isChecked = checked
    }

    /**
     * Hides the toggle together with its title and description, so the whole camera-driver row
     * disappears.
     */
    override fun hideCameraDriverSetting() {
        binding.apply {
            cameraDriversChk.visibility = GONE
            cameraDriverTitle.visibility = GONE
            cameraDriverDesc.visibility = GONE
        }
    }

    /**
     * Logs every ratio the presenter pushes, under this fixed tag.
     */
    override fun showPreferredRatio(ratio: CameraRatio) {
        Log.d("CamQualitySettingsFrag", "ratio: $ratio")
        // If the ratio is neither 4:3 nor 16:9, both ratio views end up unselected.
        binding.ratio43.isSelected = ratio == CameraRatio.RATIO_4_3
        binding.ratio169.isSelected = ratio == CameraRatio.RATIO_16_9
    }

    override fun showDisableNewImgEnhncSetting(checked: Boolean) {
        binding.imgEnhancementChk.isChecked = checked
    }

    override fun showBestRatioUI(ratio: CameraRatio) {
    }

    override fun getTitle(): String {
        return getString(R.string.camera_scan_quality_title)
    }

    /**
     * Returns a plain BaseViewState that holds nothing specific to this screen.
     */
    override fun createViewState(): BaseViewState<CameraQualitySettingsFragmentPresenter.View> {
        return BaseViewState()
    }

    /**
     * Builds the presenter from the viewModel held by the inherited injectionUtilityWrapper, so
     * the presenter's settings come from that shared view model.
     */
    override fun createPresenter(): CameraQualitySettingsFragmentPresenter {
        return CameraQualitySettingsFragmentPresenter(injectionUtilityWrapper.viewModel)
    }
}
