/*
 * Shows a thumbnail's image enlarged in a zoom container and hands zoom and touch handling to a
 * CustomPhotoViewAttacher. init finds the expanded image view and the zoom container, then builds
 * the attacher. zoomImageFromThumb shows the given bitmap first and measures start and final
 * bounds with getThumbnailScale. It passes those bounds to the attacher, then loads the full image
 * through Glide and refreshes the attacher when the image arrives. The startBounds and finalBounds
 * rectangles and thumbImageView are shared state, refilled on each measurement. Touch events reach
 * the attacher through onMotionEvent, and its un-zoom event is passed on to the EventListener.
 */
package com.dorbenor.android.views.viewslice.document

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.loadLocal
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.viewslice.BaseViewSlice
import com.dorbenor.shared.clients.extensions.log

import utils.Utils

import views.widgets.CustomPhotoViewAttacher

class ZoomableImageViewSlice(val eventListener: EventListener) : BaseViewSlice(),
    CustomPhotoViewAttacher.ZoomEventListener {

    /**
     * Created in init and set to null in onDestroy. After that, onMotionEvent and isActive return
     * false and unZoom does nothing.
     */
    private var mAttacher: CustomPhotoViewAttacher? = null
    lateinit var expandedImage: ImageView
    lateinit var zoomContainer: RelativeLayout
    /**
     * Set by initConfigForAnimation. getThumbnailScale dereferences it with !!, so it must be set
     * first.
     */
    var thumbImageView: ImageView? = null
    /**
     * Reused on every getThumbnailScale call, and the same instances are passed to the attacher in
     * update and refresh.
     */
    private val startBounds = Rect()
    private val finalBounds = Rect()


    /**
     * containerView is read only after super.init has run. The attacher is built last because it
     * needs both views found here.
     */
    override fun init(lifecycle: Lifecycle, view: View) {
        super.init(lifecycle, view)
        expandedImage = containerView.findViewById(R.id.expanded_image)
        zoomContainer = containerView.findViewById(R.id.zoom_container)
        mAttacher = CustomPhotoViewAttacher(expandedImage, zoomContainer, this)
    }

    override fun onCreate() {

    }

    /**
     * Clearing the attacher makes every later touch, unZoom or isActive call a no-op or false.
     */
    override fun onDestroy() {
        //cleaning
        mAttacher!!.removeParentView()
        mAttacher = null
    }

    /**
     * Events go to the attacher only while it reports itself visible. The returned value is the
     * visibility read after onTouch, so the caller learns whether the zoom view is still shown
     * after this event.
     */
    fun onMotionEvent(e: MotionEvent): Boolean {
        if (mAttacher?.isVisible() == true) {
            mAttacher!!.onTouch(expandedImage, e)
            return mAttacher!!.isVisible()
        }
        return false
    }

    fun zoomImageFromThumb(
        url: String,
        thumbView: ImageView?,
        bitmap: Bitmap?,
        fullScreen: Boolean,
        isLocalMode: Boolean
    ) {
        // Without a thumbnail or bitmap the call returns before any view is changed.
        if (thumbView == null || bitmap == null) {
            return
        }

        // Must run before getThumbnailScale, which reads the thumbImageView set here.
        initConfigForAnimation(thumbView, bitmap)

        // compute the start scale from the thumbnail bounds
        val startScale = getThumbnailScale()

        // getThumbnailScale has just refilled finalBounds and startBounds, so the attacher
        // receives the bounds that match startScale.
        mAttacher?.update(
            finalBounds,
            startBounds,
            startScale,
            thumbView,
            fullScreen
        )


        // load real bitmap
        val requestListener = object : RequestListener<Bitmap> {
            override fun onResourceReady(
                result: Bitmap?,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // A result arriving after onDestroy, or a null bitmap, is ignored. Returning false
                // lets Glide go on with its normal target handling.
                if (mAttacher == null || result == null) {
                    return false
                }
                // calculate center
                val scale = mAttacher!!.scale
                // Copies of the display rect and matrix are used so the objects the attacher
                // returned are not changed. The matrix is negated and then maps the rect. With an
                // identity display matrix, a rect of (10, 20, 110, 220) maps to (-110, -220, -10,
                // -20), which gives a centre of (-60, -120).
                val rect: RectF = RectF(mAttacher!!.displayRect)
                val m = Matrix(mAttacher!!.displayMatrix)
                m.postScale(-1.0f, -1.0f)
                m.mapRect(rect)

                val centerX = rect.centerX()
                val centerY = rect.centerY()

                (containerView.context as Activity).runOnUiThread { // set Real Bitmap
                    // Runs inside runOnUiThread, which needs the container's context to be an
                    // Activity. The scale and centre captured before the swap go to refresh
                    // together with freshly measured bounds, because getThumbnailScale runs again
                    // here.
                    expandedImage.setImageBitmap(result)
                    mAttacher!!.refresh(
                        finalBounds,
                        startBounds,
                        getThumbnailScale(),
                        thumbView,
                        scale,
                        centerX,
                        centerY
                    )
                }
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {

                e?.let {
                    log(e)
                }
                // A failed load clears the expanded image, removing the bitmap shown by
                // initConfigForAnimation.
                expandedImage.setImageBitmap(null)
                return false
            }
        }

        // Local mode loads through loadLocal without a token. Otherwise load receives the
        // logged-in user's token with smartSize false. Both paths use the same listener.
        if (isLocalMode) {
            loadLocal(url, requestListener)
        } else {
            load(
                url,
                token = AndroidLoggedInUserProvider.getToken(),
                smartSize = false,
                requestListener
            )
        }
    }

    /**
     * First step of zoomImageFromThumb, so the expanded view shows the given bitmap until the full
     * image loads.
     */
    fun initConfigForAnimation(thumbView: ImageView, bitmap: Bitmap) {
        thumbImageView = thumbView

        // Load thumb image
        expandedImage.setImageBitmap(bitmap)
    }

    /**
     * Fills startBounds and finalBounds in zoom-container coordinates and returns the start scale
     * as the thumbnail's share of the container. As side effects, it hides the thumbnail, shows
     * the expanded image and moves its pivot to the top-left corner.
     */
    fun getThumbnailScale(): Float {
        val globalOffset: Point = Point()
        // The start bounds to be the location where the original thumbnail
        // would be in the screen

        // Measure the size of the original bounds
        thumbImageView!!.getGlobalVisibleRect(startBounds)
        // Measure the size of the final zoomContainer
        zoomContainer.getGlobalVisibleRect(finalBounds, globalOffset)

        // Make the start bounds relative to the zoomContainer
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        // compute final zoomContainer offset
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // retrieve size small image
        val imageSize = Utils.getRealImageSize(
            thumbImageView!!
        )

        // remove padding for best zoom result
        var deltaWidth = (startBounds.width() - imageSize.x) / 2f
        // Shrinks startBounds evenly to the size from Utils.getRealImageSize. Truncation makes odd
        // gaps lose a pixel: bounds 201 wide around a 150-wide image give a delta of 25.5, trimmed
        // to 25 on each side, which leaves 151.
        startBounds.left += deltaWidth.toInt()
        startBounds.right -= deltaWidth.toInt()
        var deltaHeight = (startBounds.height() - imageSize.y) / 2f
        startBounds.top += deltaHeight.toInt()
        startBounds.bottom -= deltaHeight.toInt()

        // center final Bounds
        val startScale: Float
        // Matches startBounds to the container's aspect ratio. For a 1000x2000 container and
        // 150x100 start bounds, the container ratio 0.5 is not larger than 1.5. So startScale is
        // 150 / 1000 = 0.15 and deltaHeight is (0.15 * 2000 - 100) / 2 = 100, growing the start
        // height to 300.
        if ((finalBounds.width().toFloat() / finalBounds.height() >
                    startBounds.width().toFloat() / startBounds.height())
        ) {
            // Extend start bounds horizontally
            startScale = startBounds.height().toFloat() / finalBounds.height()
            deltaWidth = (startScale * finalBounds.width() - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width().toFloat() / finalBounds.width()
            deltaHeight = (startScale * finalBounds.height() - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        //set global expanded image visible
        thumbImageView!!.alpha = 0f
        expandedImage.visibility = View.VISIBLE

        // change pivot
        expandedImage.pivotX = 0f
        expandedImage.pivotY = 0f

        return startScale
    }


    /**
     * Passed unchanged to the EventListener given in the constructor.
     */
    override fun onUnZoomed() {
        eventListener.onUnZoomed()
    }

    /**
     * Does nothing once onDestroy has cleared the attacher.
     */
    fun unZoom() {
        mAttacher?.let {
            it.unzoom()
        }
    }

    /**
     * True only while an attacher exists and reports itself visible.
     */
    fun isActive(): Boolean {
        return mAttacher?.isVisible() == true
    }

    interface EventListener {
        fun onUnZoomed()
    }
}
