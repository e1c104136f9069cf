package com.dorbenor.camera.fragments

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.activityViewModels

import com.commonsware.cwac.cam2.util.Utils
import com.dorbenor.android.camera.databinding.SingleDocumentFragmentBinding
import com.dorbenor.camera.presenters.ZoomImageFragmentPresenter
import com.dorbenor.camera.utils.glide.GlideHelper

import fragments.BaseFragment

import utils.Constants

import viewmodels.CameraViewModel

import views.widgets.CustomPhotoViewAttacher

class ZoomImageFragment :
    BaseFragment<ZoomImageFragmentPresenter.View, ZoomImageFragmentPresenter>(),
    ZoomImageFragmentPresenter.View,
    CustomPhotoViewAttacher.ZoomEventListener {

    companion object {
        fun getInstance() = ZoomImageFragment()
    }

    override fun createPresenter(): ZoomImageFragmentPresenter {
        return ZoomImageFragmentPresenter(viewModel)
    }

    var _binding: SingleDocumentFragmentBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    val binding get() = _binding!!
    val viewModel by activityViewModels<CameraViewModel>()
    var thumbImageView: ImageView? = null
    var mAttacher: CustomPhotoViewAttacher? = null
    val startBounds = Rect()
    val finalBounds = Rect()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SingleDocumentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAttacher =
            CustomPhotoViewAttacher(binding.expandedImage, binding.container, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Requires an attacher, which onViewCreated always creates. The attacher detaches from its
        // parent view before both references are cleared.
        mAttacher!!.removeParentView()
        mAttacher = null
        _binding = null
    }

    override fun zoomImageFromThumb(
        scanMode: Constants.ScanMode,
        url: String,
        thumbView: ImageView?,
        bitmap: Bitmap?,
        fullScreen: Boolean,
        preRotation: Int,
    ) {
        if (thumbView != null && bitmap != null) {

            var rotatedBitmap = bitmap
            // The same rotation is applied later to the loaded image, so the preview and the full
            // bitmap keep the same orientation.
            if (scanMode == Constants.ScanMode.EDIT && preRotation != 0) {
                val matrix = Matrix()
                matrix.postRotate(preRotation.toFloat())
                rotatedBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            }

            initConfigForAnimation(thumbView, rotatedBitmap!!)
            // This call fills startBounds and finalBounds, hides the thumbnail and shows the
            // expanded view. It must follow initConfigForAnimation, which sets thumbImageView;
            // otherwise the !! throws.
            val startScale: Float = getThumbnailScale()
            mAttacher?.update(
                finalBounds,
                startBounds,
                startScale,
                thumbView,
                fullScreen
            )

            //Load the bitmap in DorbenorFloatingView Environment
            loadImage(url) {
                // The load can finish after onDestroyView has cleared mAttacher, or after the
                // fragment is detached. The result is then dropped.
                if (mAttacher != null && it != null && !isDetached) {
                    //Rotate if EDIT Mode
                    val newBitmap: Bitmap =
                        if (scanMode == Constants.ScanMode.EDIT && preRotation != 0) {
                            val matrix = Matrix()
                            matrix.postRotate(preRotation.toFloat())

                            Bitmap.createBitmap(
                                it,
                                0,
                                0,
                                it.width,
                                it.height,
                                matrix,
                                true
                            )
                        } else {
                            it
                        }
                    // Scale and center are read from the attacher before the bitmap is swapped, so
                    // refresh can restore the view the user currently sees.
                    val currentScale = mAttacher!!.scale
                    // The displayed rect is already in view coordinates.
                    val f = RectF(mAttacher!!.displayRect)

                    // View updates are posted to the UI thread. If the activity is already gone,
                    // the update is skipped.
                    activity?.runOnUiThread {
                        val attacher = mAttacher
                        val currentBinding = _binding
                        if (attacher == null || currentBinding == null) return@runOnUiThread
                        // refresh scales the fitted image, centred in the view, about the focal
                        // point; this focal point puts the displayed rect back where it was.
                        val viewCenterX = currentBinding.expandedImage.width / 2f
                        val viewCenterY = currentBinding.expandedImage.height / 2f
                        val currentCenterX = if (currentScale == 1f) viewCenterX else (f.centerX() - currentScale * viewCenterX) / (1f - currentScale)
                        val currentCenterY = if (currentScale == 1f) viewCenterY else (f.centerY() - currentScale * viewCenterY) / (1f - currentScale)
                        currentBinding.expandedImage.setImageBitmap(newBitmap)
                        attacher.refresh(
                            finalBounds,
                            startBounds,
                            getThumbnailScale(),
                            thumbView,
                            currentScale,
                            currentCenterX,
                            currentCenterY
                        )
                    }
                }
            }
        }
    }

    fun loadImage(
        url: String,
        onLoad: (Bitmap?) -> Unit,
    ) {
        val max = getPreferredWidthDisplay()
        // -1 means no preferred width, so the image loads without a size override.
        if (max != -1) {
            GlideHelper(requireContext()).loadBitmap(
                url,
                smartSize = false,
                useCache = false,
                scaleWidth = max,
                max,
                onLoad = onLoad
            )
        } else {
            GlideHelper(requireContext()).loadBitmap(
                url,
                smartSize = false,
                useCache = false,
                onLoad = onLoad
            )
        }
    }

    fun getPreferredWidthDisplay(): Int {
        return Utils.getPreferredShownPictureWidth()
    }

    /*
    * Returns the scale for scaling up the image in the center
    * */
    fun getThumbnailScale(): Float {
        val screenSize = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y)
        thumbImageView!!.getGlobalVisibleRect(startBounds)
        binding.container.getGlobalVisibleRect(finalBounds, screenSize)
        // Both rects are shifted by the container's global origin so they share the container's
        // coordinate space, which is the space the X/Y animation properties use.
        startBounds.offset(-screenSize.x, -screenSize.y)
        finalBounds.offset(-screenSize.x, -screenSize.y)

        val actualTempSize = utils.Utils.getRealImageSize(thumbImageView!!)

        // Shrink the start bounds to the image actually drawn inside the thumbnail. For example, a
        // 200x200 thumbnail showing a 200x100 image gives deltaY = 50, so the start bounds become
        // 200x100.
        val deltaX = (0.5f * (startBounds.width() - actualTempSize.x)).toInt()
        startBounds.left += deltaX
        startBounds.right -= deltaX
        val deltaY = (0.5f * (startBounds.height() - actualTempSize.y)).toInt()
        startBounds.top += deltaY
        startBounds.bottom -= deltaY

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        val startScale: Float
        // Widen or heighten the start bounds to the final aspect ratio. For example, final
        // 1080x1920 and start 200x100 take the else branch: startScale = 200/1080 ≈ 0.185,
        // startHeight ≈ 355.6, and top/bottom move out by 127.
        if (finalBounds.width().toFloat() / finalBounds.height().toFloat()
            > startBounds.width().toFloat() / startBounds.height().toFloat()
        ) {
            // Extend start bounds horizontally
            startScale = startBounds.height().toFloat() / finalBounds.height().toFloat()
            val startWidth = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width().toFloat() / finalBounds.width().toFloat()
            val startHeight = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // Hide the thumbnail and show the zoomed-in view.
        thumbImageView!!.alpha = 0f
        binding.expandedImage.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        binding.expandedImage.pivotX = 0f
        binding.expandedImage.pivotY = 0f
        return startScale
    }

    fun initConfigForAnimation(thumbView: ImageView, bitmap: Bitmap) {
        thumbImageView = thumbView

        binding.expandedImage.setImageBitmap(bitmap)
    }

    /**
     * Forwards motion events to the PhotoViewAttacher while the zoomed
     * image is visible and returns whether the event was consumed.
     * */
    fun onMotionEvent(e: MotionEvent): Boolean {
        /*
        * If the Zoom Image Fragment is in an inactive state
        * then it will not consume any MotionEvents.
        * */
        if (mAttacher != null && mAttacher!!.isVisible()) {
            mAttacher!!.onTouch(binding.expandedImage, e)
            // Reports visibility after the event is handled, so an event that ends the zoom counts
            // as not consumed.
            return mAttacher!!.isVisible()
        } else return false
    }

    fun unZoom() {
        mAttacher?.unzoom()
    }

    override fun onUnZoomed() {
        presenter?.onUnZoomed()
    }

    fun isActive(): Boolean {
        return mAttacher != null && mAttacher!!.isVisible() && mAttacher!!.isVisible()
    }
}
