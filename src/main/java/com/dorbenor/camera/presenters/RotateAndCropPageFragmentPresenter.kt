/*
 * Drives a rotate-and-crop screen for one page of the first captured document held by the shared
 * CameraViewModel. When the view is created, it shows and configures that page, or dismisses the
 * view if the page is not an ImageContextPage. Rotate and cancel clicks go straight to the view.
 * The done click may apply rotateAndCrop through the view model and then always dismisses.
 */
package com.dorbenor.camera.presenters

import com.commonsware.cwac.cam2.models.SnappingLines
import models.CapturedDoc
import models.ImageContextPage
import models.Page
import presenters.BasePresenter
import utils.Constants
import viewmodels.CameraViewModel
import views.MvpView

class RotateAndCropPageFragmentPresenter(private val viewModel: CameraViewModel, private val pageIndex: Int) : BasePresenter<RotateAndCropPageFragmentPresenter.View>() {

    interface View : MvpView {
        fun rotateImage()
        fun onPageLoaded(page: ImageContextPage, scanMode: Constants.ScanMode)
        fun dismiss()
        fun initClickListeners()
        fun initPaints(color: Int)
        fun applyColors(buttonBgColor: Int, buttonTextColor: Int)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Only the first captured document is consulted, and the constructor's pageIndex must lie
        // within its pageList or this lookup fails before any view work.
        val page = viewModel.capturedDocuments[0].pageList[pageIndex]
        viewInteraction {
            // Click listeners, colors and paints are set up only for image pages, and the same
            // button background color feeds both applyColors and initPaints.
            if (page is ImageContextPage) {
                it.onPageLoaded(page, viewModel.inputConfig.scanConfig.scanMode)
                val buttonBgColor = viewModel.inputConfig.displayConfig.buttonBgColor
                it.applyColors(buttonBgColor, viewModel.inputConfig.displayConfig.buttonTextColor)
                it.initClickListeners()
                it.initPaints(buttonBgColor)
            } else {
                it.dismiss()
            }
        }
    }

    fun onRotateClick() {
        viewInteraction { it.rotateImage() }
    }

    fun onCancelClick() {
        viewInteraction { it.dismiss() }
    }

    fun onDoneClick(
        pageIndex: Int,
        rotation: Int,
        snappingLines: SnappingLines,
        points: DoubleArray?,
        shouldDeskew: Boolean,
        arePointsValid: Boolean
    ) {
        viewInteraction {
            // This uses the pageIndex argument, which shadows the constructor field. EDIT mode
            // always requests the crop with null points and deskew off. Otherwise, rotation 90
            // with valid points runs it even without deskew, while rotation 0 with deskew false
            // skips it.
            if (viewModel.inputConfig.scanConfig.scanMode == Constants.ScanMode.EDIT) {
                viewModel.rotateAndCrop(pageIndex, rotation, snappingLines, null, false)
            } else if (arePointsValid && (shouldDeskew || rotation != 0)) {
                viewModel.rotateAndCrop(pageIndex, rotation, snappingLines, points, shouldDeskew)
            }
            // Dismissal happens on every path, whether or not a crop was requested.
            it.dismiss()
        }
    }
}
