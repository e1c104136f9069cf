/*
 * Scans QR codes in order to register a box. Each scan result is searched for a code that
 * Utils.containsBoxCode accepts; that code is highlighted and normalized with getValidBoxCode.
 * lastQrCode makes each new code trigger only one lookup, which is posted to the camera view and
 * asks qrCodeListener for the box info. An unregistered box shows a toast and starts setupBox,
 * while a registered one opens a dialog offering to open that box. The back icon just finishes the
 * activity.
 */
package com.dorbenor.android.views.camera

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.simpleimport.databinding.FragmentFileeeboxQrScanBinding
import com.dorbenor.camera.extensions.getValidBoxCode
import com.dorbenor.camera.presenters.BaseScannerFragmentPresenter
import com.dorbenor.camera.views.interactions.BaseFragmentInteractor
import com.dorbenor.camera.views.widgets.CustomCameraView

import fragments.BaseScannerFragment

import net.sourceforge.zbar.Symbol

import utils.Constants
import utils.Utils

open class FileeeboxRegisterFragment : BaseScannerFragment<BaseScannerFragmentPresenter.View, BaseScannerFragmentPresenter<BaseScannerFragmentPresenter.View>>() {
		
		lateinit var binding: FragmentFileeeboxQrScanBinding
		/**
		 * Empty means no code has been handled yet. The value is not cleared when the code leaves
		 * view, so holding the same box in front of the camera again does not repeat the lookup.
		 */
		private var lastQrCode: String = ""
		
		override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		
			binding = FragmentFileeeboxQrScanBinding.inflate(inflater, container, false)
			return binding.root
		}
		
		override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		
			super.onViewCreated(view, savedInstanceState)
			binding.ivBack.setOnClickListener { activity?.finish() }
			binding.ivFlash.setOnClickListener { toggleFlash() }
		}
		
		override fun onFlashModeUpdated(flashResource: Int, isManual: Boolean) {
		
			binding.ivFlash.apply {
				
				if (flashResource == -1) {
					
					visibility = View.VISIBLE
				} else {
					
					visibility = View.VISIBLE
					setImageResource(flashResource)
				}
			}
			super.onFlashModeUpdated(flashResource, isManual)
		}
		
		/**
		 * The view is looked up by id each time, so it only works after onCreateView has run.
		 */
		override fun getCameraContainer(): CustomCameraView = requireView().findViewById(com.dorbenor.android.simpleimport.R.id.camera_container)
		
		/**
		 * Becomes true after the first valid code and then stays true, because lastQrCode is never
		 * cleared.
		 */
		override fun getFileeeboxDetected(): Boolean = lastQrCode.isNotEmpty()
		
		override fun onCodesScanned(codes: Array<Symbol>?, scanMode: Constants.ScanMode) {
		
			val selected: Symbol? = codes?.find { Utils.containsBoxCode(it.data) }
			// When no acceptable code is in the frame, only the highlight is cleared and
			// lastQrCode keeps its value.
			if (selected == null) {
				
				clearHighlightQrCode()
			} else {
				
				highlightQrCode(selected.bounds)
				val code = selected.data.getValidBoxCode()!!
				Log.d("FBoxRegisterCameraFrg", "handleSelectedCode = [$code]")
				// Only a code different from the last one handled goes on to the box lookup and
				// the dialogs.
				if (code != lastQrCode) {
					
					lastQrCode = code
					// Posting runs the lookup and any toast or dialog on the camera view's UI
					// thread, after the current scan callback returns.
					getCameraContainer().post {
						
						// If qrCodeListener is null or returns no box info, nothing further
						// happens for this code.
						qrCodeListener?.getBoxInfo(code)?.let {
							
							if (!it.isRegistered) {
								
								//Register box
								Toast.makeText(context, getString(com.dorbenor.android.simpleimport.R.string.box_detected), Toast.LENGTH_LONG).show()
								qrCodeListener?.setupBox(code)
							} else {
								
								//Box exists
								if (qrCodeListener == null) Toast.makeText(context, "${getString(com.dorbenor.android.simpleimport.R.string.box_already_exists)}: ${it.name}", Toast.LENGTH_LONG).show()
								else notifyExistingBoxDetected(it)
							}
						}
					}
				}
			}
		}
		
		fun notifyExistingBoxDetected(box: BaseFragmentInteractor.BoxInfo) {
		
			// The dialog needs an attached context, because requireContext throws otherwise.
			MaterialDialog(requireContext()).show {
				
				title(com.dorbenor.android.simpleimport.R.string.box_detected)
				message(text = "${getString(com.dorbenor.android.simpleimport.R.string.box_already_exists)}: ${box.name}")
				// Only the positive button acts; it hands the existing box back to the listener to
				// open.
				positiveButton(com.dorbenor.android.simpleimport.R.string.open_box) { qrCodeListener?.openBox(box) }
				negativeButton(com.dorbenor.android.camera.R.string.cancel)
			}
		}
		
		/**
		 * Preview size changes are ignored here, so this layout is never resized to fit the
		 * camera.
		 */
		override fun onPreviewSizeSet(previewSize: Size?) {}
		
		companion object {
			fun newInstance(): FileeeboxRegisterFragment = FileeeboxRegisterFragment()
		}
		
	}
