/*
 * Passes page gestures published by the shared CameraViewModel on to a zoom view. Once a lifecycle
 * owner is attached, it observes pageActionState and asks the view to zoom from the thumbnail on
 * double-tap or pinch actions, ignoring other actions. When the view reports that zooming ended,
 * the presenter notifies the view model.
 */
package com.dorbenor.camera.presenters

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import presenters.BasePresenter
import utils.Constants
import viewmodels.CameraViewModel
import views.MvpView

class ZoomImageFragmentPresenter(
    val viewModel: CameraViewModel
): BasePresenter<ZoomImageFragmentPresenter.View>() {

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        // The observer is tied to the given lifecycle owner, and each emitted action reaches the
        // view only through viewInteraction.
        viewModel.pageActionState.observe(lifecycleOwner, {
            viewInteraction { view ->
                when (it) {
                    is CameraViewModel.PageAction.PageDoubleTapped -> {
                        // A double tap zooms with fullScreen set to true.
                        view.zoomImageFromThumb(
                            viewModel.inputConfig.scanConfig.scanMode,
                            it.url,
                            it.imagePressed,
                            it.thumb,
                            true,
                            it.preRotation
                        )
                    }
                    is CameraViewModel.PageAction.PagePinched -> {
                        // A pinch passes the same arguments but with fullScreen false.
                        view.zoomImageFromThumb(
                            viewModel.inputConfig.scanConfig.scanMode,
                            it.url,
                            it.imagePressed,
                            it.thumb,
                            false,
                            it.preRotation
                        )
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * The presenter keeps no zoom state itself and leaves the view model to track the end of the
     * zoom.
     */
    fun onUnZoomed() {
        viewModel.onPageUnZoomed()
    }

    interface View : MvpView {
        fun zoomImageFromThumb(
            scanMode: Constants.ScanMode,
            url: String,
            imagePressed: ImageView?,
            thumb: Bitmap?,
            fullScreen: Boolean,
            preRotation: Int
        )
    }
}
