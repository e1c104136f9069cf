/*
 * Generic presenter base whose one shared behaviour sends the elapsed time of an edge-detection
 * run to the CameraViewModel.
 */
package com.dorbenor.camera.presenters

import presenters.BasePresenter
import viewmodels.CameraViewModel
import views.MvpView

open class BaseScannerFragmentPresenter<V : BaseScannerFragmentPresenter.View>(val viewModel: CameraViewModel) : BasePresenter<V>() {

    interface View : MvpView

    /**
     * Both times must come from the same clock; reversed arguments give a negative duration.
     */
    fun onEdgeDetectEnd(startTime: Long, endTime: Long) {
        viewModel.addEdgeDetectDuration(endTime - startTime)
    }

}
