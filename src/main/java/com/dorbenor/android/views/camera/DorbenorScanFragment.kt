/*
 * Runs a camera screen that enables its Next button only while two scanner signals both hold:
 * document edges are detected, and a scanned code passes Utils.containsBoxCode. Each detect or
 * lost callback sets its flag first. Then, if the fragment is still open and attached, it tints
 * the matching icon on the UI thread and recomputes the button state. Next saves the current ratio
 * to shared preferences and finishes the activity with RESULT_OK, while Skip finishes the same way
 * without saving. The ratio toggle switches between 4:3 and 16:9 and restarts the host
 * DorbenorScanCamera's camera, and preview size changes reshape the layout around the camera.
 */
package com.dorbenor.android.views.camera

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.commonsware.cwac.cam2.CameraConstraints
import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.camera.R
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.databinding.FragmentDorbenorScanBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.fileeebox.DorbenorBoxTutorialsActivity
import com.dorbenor.camera.presenters.BaseScannerFragmentPresenter
import com.dorbenor.camera.views.widgets.CustomCameraView

import fragments.BaseScannerFragment

import net.sourceforge.zbar.Symbol

import utils.Constants
import utils.Utils

class DorbenorScanFragment : BaseScannerFragment<BaseScannerFragmentPresenter.View, BaseScannerFragmentPresenter<BaseScannerFragmentPresenter.View>>() {
		
	private lateinit var binding: FragmentDorbenorScanBinding
	/**
	 * Next is enabled only when both flags are true. Each flag is written before the UI guard in
	 * its callback, so it stays current even when the view update is skipped.
	 */
	private var isBarcodeDetected = false
	private var isDocumentDetected = false
	/**
	 * Cleared by completeWithSuccess, so scanner callbacks that arrive while the activity is
	 * finishing no longer touch views or resize the layout.
	 */
	private var fragmentOpen = true
	/**
	 * Starts at 4:3, but onViewCreated replaces it with the host's preferredRatio.
	 */
	private var currentRatio: String = Constants.RATIO_4_3
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
	
		binding = FragmentDorbenorScanBinding.inflate(inflater, container, false)
		return binding.root
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	
		super.onViewCreated(view, savedInstanceState)
		// The host activity must be a DorbenorScanCamera, or this cast throws ClassCastException.
		currentRatio = (activity as DorbenorScanCamera).preferredRatio.toString()
		binding.ivFlash.setOnClickListener { toggleFlash() }
		binding.tvExit.setOnClickListener { navigateToStart() }
		binding.buttonNext.setOnClickListener {
			// Only Next stores the ratio; Skip leaves the stored preference unchanged.
			saveSelectedRatio(currentRatio)
			completeWithSuccess()
		}
		binding.buttonSkip.setOnClickListener { completeWithSuccess() }
		binding.tvToggleRatio.setOnClickListener { toggleRatio() }
		
		binding.buttonNext.background = getActionButtonSelector()
		binding.noteBkg.apply {
			// mutate() gives this view its own drawable state, so changing the alpha does not
			// affect other views built from the same resource.
			val drawable = background.mutate()
			// Alpha 31 out of 255 leaves the note background about 12% opaque.
			drawable.alpha = 31
			background = drawable
		}
		// Both flags start false, so this first call shows Next as disabled.
		updateActionButton()
	}
	
	override fun onBackPressed(): Boolean {
	
		navigateToStart()
		return super.onBackPressed()
	}
	
	fun completeWithSuccess() {
	
		fragmentOpen = false
		activity?.setResult(Activity.RESULT_OK)
		activity?.finish()
	}
	
	fun toggleRatio() {
	
		// Any value other than 4:3 is treated as 16:9. For example, 4:3 becomes 16:9 and restarts
		// the camera with Ratio_16_9, and a second tap goes back to 4:3.
		if (currentRatio == Constants.RATIO_4_3) {
			
			currentRatio = Constants.RATIO_16_9
			(activity as DorbenorScanCamera).apply {
				
				this.restartCamera(CameraConstraints.CamRatio.Ratio_16_9)
			}
		} else {
			
			currentRatio = Constants.RATIO_4_3
			(activity as DorbenorScanCamera).apply {
				
				this.restartCamera(CameraConstraints.CamRatio.Ratio_4_3)
			}
		}
	}
	
	fun navigateToStart() {
	
		val intent = Intent(activity, DorbenorBoxTutorialsActivity::class.java)
		// If the tutorials activity is already in the back stack, the activities above it are
		// removed instead of a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		navigateTo(intent)
	}
	
	fun getActionButtonSelector(): Drawable {
	
		val disabledDrawable: Drawable = Utils.getDrawableWithTint(requireContext(), ResourceHelper.getColor(R.color.gray_400), com.dorbenor.android.simpleimport.R.drawable.rounded_primary_color_small)
		val enabledDrawable: Drawable = ResourceHelper.getDrawable(com.dorbenor.android.simpleimport.R.drawable.rounded_primary_color_small)
		// A StateListDrawable uses the first entry whose states all match. Selected or enabled
		// both pick the plain drawable, and the empty state set catches everything else with the
		// grey-tinted copy, so that entry must stay last.
		val stateListDrawable = StateListDrawable()
		stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), enabledDrawable)
		stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), enabledDrawable)
		stateListDrawable.addState(intArrayOf(), disabledDrawable)
		return stateListDrawable
	}
	
	override fun onEdgesDetected() {
	
		isDocumentDetected = true
		// Skips view work once the fragment is finishing, detached or being removed, because
		// binding views may no longer be valid then.
		if (fragmentOpen && isAdded && !isRemoving) {
			activity?.runOnUiThread {
				
				binding.docIcon.applyTint(ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.colorPrimary))
				updateActionButton()
			}
		}
	}
	
	override fun onEdgesLost() {
	
		isDocumentDetected = false
		if (fragmentOpen && isAdded && !isRemoving) {
			activity?.runOnUiThread {
				
				binding.docIcon.applyTint(ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.white))
				updateActionButton()
			}
		}
	}
	
	override fun onCodesScanned(codes: Array<Symbol>?, scanMode: Constants.ScanMode) {
	
		// A null array, or one with no code accepted by containsBoxCode, counts as a lost code.
		val selected: Symbol? = codes?.find { Utils.containsBoxCode(it.data) }
		if (selected == null) onBarcodeLost() else onBarcodeRead()
	}
	
	fun onBarcodeRead() {
	
		isBarcodeDetected = true
		if (fragmentOpen && isAdded && !isRemoving) {
			activity?.runOnUiThread {
				
				binding.barcodeIcon.applyTint(ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.colorPrimary))
				updateActionButton()
			}
		}
	}
	
	fun onBarcodeLost() {
	
		isBarcodeDetected = false
		if (fragmentOpen && isAdded && !isRemoving) {
			activity?.runOnUiThread {
				
				binding.barcodeIcon.applyTint(ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.white))
				updateActionButton()
			}
		}
	}
	
	fun updateActionButton() {
	
		// For example, edges detected with no box code gives true && false, so Next stays
		// disabled.
		binding.buttonNext.setEnabledState(isBarcodeDetected && isDocumentDetected)
	}
	
	override fun onPreviewSizeSet(previewSize: Size) {
	
		if (fragmentOpen) {
			
			updateViewsHeight(Utils.getCameraWeight(activity, previewSize))
		}
	}
	
	fun saveSelectedRatio(ratio: String) {
	
		SharedPreferenceHelper.put("ratio_camera", ratio)
	}
	
	fun updateViewsHeight(cameraWeight: Float) {
	
		val params: RelativeLayout.LayoutParams = binding.cameraContainer.layoutParams as RelativeLayout.LayoutParams
		// With a weight of 1 the camera fills the screen: its position rules are removed, and the
		// header and bottom bars become gradient overlays on top of it. Any other weight gives
		// solid grey bars, and the camera sits between them.
		if (cameraWeight == 1f) {
			
			binding.bottomContainer.setBackgroundResource(com.dorbenor.android.simpleimport.R.drawable.gradient_dark_light)
			binding.headerContainer.setBackgroundResource(com.dorbenor.android.simpleimport.R.drawable.gradient_light_dark)
			params.removeRule(RelativeLayout.ABOVE)
			params.removeRule(RelativeLayout.BELOW)
		} else {
			
			binding.bottomContainer.setBackgroundColor(Utils.getColor(com.dorbenor.android.simpleimport.R.color.gray_900, context))
			binding.headerContainer.setBackgroundColor(Utils.getColor(com.dorbenor.android.simpleimport.R.color.gray_900, context))
			params.addRule(RelativeLayout.ABOVE, com.dorbenor.android.simpleimport.R.id.bottom_container)
			params.addRule(RelativeLayout.BELOW, com.dorbenor.android.simpleimport.R.id.header_container)
		}
	}
	
	override fun getCameraContainer(): CustomCameraView = requireView().findViewById(com.dorbenor.android.simpleimport.R.id.camera_container)
	
	override fun onFlashModeUpdated(flashResource: Int, isManual: Boolean) {
	
		binding.ivFlash.apply {
			
			// A resource of -1 hides the flash icon; INVISIBLE keeps its layout space, so the
			// other views do not shift.
			if (flashResource == -1) {
				
				visibility = View.INVISIBLE
			} else {
				
				visibility = View.VISIBLE
				setImageResource(flashResource)
			}
		}
		super.onFlashModeUpdated(flashResource, isManual)
	}
	
	/**
	 * This screen always reports the box as detected.
	 */
	override fun getFileeeboxDetected(): Boolean = true
	
	companion object {
		fun newInstance(): DorbenorScanFragment = DorbenorScanFragment()
	}
	
}
