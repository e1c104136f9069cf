/*
 * Generic base presenter for camera configuration fragments. It passes the available picture sizes
 * to CameraConfigViewModel to set default values, and it provides a comparator that orders Size
 * values by area.
 */
package com.dorbenor.android.presenters.settings

import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.presentation.settings.CameraConfigViewModel
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView

open class BaseCameraConfigsFragmentPresenter<V : BaseCameraConfigsFragmentPresenter.View>(
    val viewModel: CameraConfigViewModel
) : BasePresenter<V>() {

    open fun handlePictureSizes(pictureSizes: List<Size>) {
        viewModel.initDefaultValues(pictureSizes)
    }


    /**
     * Compares two `Size`s based on their areas.
     */
    class CompareSizesByArea : Comparator<Size> {
        /**
         * For example, 4000x3000 against 1920x1080 gives 12000000 - 2073600, which is positive, so
         * signum returns 1; equal areas return 0.
         */
        override fun compare(lhs: Size, rhs: Size): Int {
            // We cast here to ensure the multiplications won't overflow
            return java.lang.Long.signum(
                lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height
            )
        }
    }

    interface View : MvpDorbenorView
}
