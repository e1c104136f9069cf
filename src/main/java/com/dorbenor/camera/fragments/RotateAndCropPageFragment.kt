/*
 * Lets the user straighten and crop one saved page. The image is drawn on a transparent
 * SurfaceView with four draggable corners and four edge handles, and it can be turned in animated
 * quarter turns. onPageLoaded copies the page's corners, snapping lines and rotation into fields,
 * loads the bitmap, and then adds a DeskewSurface. That surface measures its canvas in
 * surfaceCreated, builds a picture-to-screen matrix and a bitmap-to-screen matrix, and places the
 * corners. The corners, edge handles and selected handle live in public fragment fields that the
 * inner surface reads and writes directly. On Done, the surface maps the corners and snapping
 * lines back to picture coordinates through the inverse of its scale and centring, and hands them
 * to the presenter with the committed rotation.
 */
package com.dorbenor.camera.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.commonsware.cwac.cam2.models.Point
import com.commonsware.cwac.cam2.models.RectPoint
import com.commonsware.cwac.cam2.models.SnappingLines
import com.dorbenor.android.camera.R
import com.dorbenor.android.camera.databinding.FragmentRotatePageBinding
import com.dorbenor.camera.presenters.RotateAndCropPageFragmentPresenter
import com.dorbenor.camera.utils.glide.GlideHelper

import fragments.BaseFragment

import java.util.ArrayList
import java.util.Collections

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

import models.ImageContextPage

import utils.Constants.ScanMode
import utils.CustomPointComparator
import utils.Utils
import utils.ViewUtils

import viewmodels.CameraViewModel

/**
 * Implements the presenter's View, so page data, paints and colours arrive through the overridden
 * methods, and the Cancel, Done and Rotate clicks are forwarded to the presenter.
 */
class RotateAndCropPageFragment :
    BaseFragment<RotateAndCropPageFragmentPresenter.View, RotateAndCropPageFragmentPresenter>(),
    RotateAndCropPageFragmentPresenter.View {

    /**
     * Scoped to the host activity, so it outlives this fragment's view and is the instance handed
     * to the presenter.
     */
    private val viewModel by activityViewModels<CameraViewModel>()
    private var _binding: FragmentRotatePageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws
     * IllegalStateException.
     */
    val binding: FragmentRotatePageBinding
        get() = checkNotNull(_binding)

    /**
     * PAGE_INDEX comes from the arguments that newInstance sets; requireArguments throws if the
     * fragment was built without them.
     */
    override fun createPresenter(): RotateAndCropPageFragmentPresenter {
        return RotateAndCropPageFragmentPresenter(
            viewModel, requireArguments().getInt("PAGE_INDEX")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentRotatePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Corner handles in surface pixel coordinates. setPoints and setStandardPoints create them,
     * transformPoints moves them in place, and refreshPointsOrder relabels them after a quarter
     * turn.
     */
    var point_top_left: Point? = null

    var point_bottom_left: Point? = null

    var point_top_right: Point? = null

    var point_bottom_right: Point? = null

    /**
     * Snapshots taken by copyPoints just before a turn. Every animation frame maps from these
     * rather than from the moving corners, so the per-frame matrices do not compound.
     */
    private var point_bottom_left_copy: Point? = null

    private var point_bottom_right_copy: Point? = null

    private var point_top_left_copy: Point? = null

    private var point_top_right_copy: Point? = null

    /**
     * Edge handles between neighbouring corners: top joins top_left and top_right, right joins
     * top_right and bottom_right, bottom joins bottom_right and bottom_left, and left joins
     * bottom_left and top_left.
     */
    var rect_top: RectPoint? = null

    var rect_bottom: RectPoint? = null

    var rect_left: RectPoint? = null

    var rect_right: RectPoint? = null

    /**
     * Handle highlighted by drawSelectedPoint; surfaceCreated and refreshPointsOrder reset it to
     * null.
     */
    var targetPoint: Point? = null

    /**
     * Handle radius in pixels. prepareForEdgeDetection replaces this default with canvas width /
     * 50, e.g. 21 on a 1080-pixel-wide canvas.
     */
    private var circleRadius: Long = 25
    /**
     * Recomputed as canvas width / 36 in prepareForEdgeDetection, e.g. 30 on a 1080-pixel-wide
     * canvas.
     */
    var thresholdForSnap: Long = 50
    /**
     * Overwritten from the arguments in onPageLoaded and passed to the bitmap loader as the
     * requested size.
     */
    private var documentWidth = 400
    private var documentHeight = 400

    /**
     * Loaded in picture coordinates, mapped to screen coordinates in place by refreshSnapLines,
     * and mapped back by getSnappingLines.
     */
    var snapLinesResult = SnappingLines()
    /**
     * Independent copy of snapLinesResult taken by copyPoints; every frame of transformSnapLines
     * maps from it.
     */
    var defaultSnapLines = SnappingLines()

    private var pictureUri: String? = null
    /**
     * Set only when the loader returns a bitmap. Much of the surface's code dereferences it with
     * !!, so the surface is created only after this field is set.
     */
    private var portraitBitmap: Bitmap? = null
    private var dorbenorPaint: Paint? = null
    private var bluePaint: Paint? = null
    private var whitePaint: Paint? = null
    private var clearPaint: Paint? = null
    private var dorbenorTranslucentPaint: Paint? = null

    private var deskewSurface: DeskewSurface? = null

    /**
     * Size of the saved file. testWidthHeight aligns its orientation with the loaded bitmap, and
     * each assignment to currentRotation swaps the two values.
     */
    private var pictureWidth = 0
    private var pictureHeight = 0
    /**
     * Scaled and rotated copy of portraitBitmap, rebuilt on every draw; the magnifier crops from
     * it.
     */
    private var resultBitmap: Bitmap? = null
    /**
     * Committed rotation in degrees, wrapped below 360. This is the value sent to the presenter on
     * Done.
     */
    private var defaultRotation = 0
    /**
     * Rotation stored with the page; when it is above zero, onPageLoaded replays it once the
     * surface exists.
     */
    private var preRotation = 0

    /**
     * The running quarter-turn animation, kept so that a new turn can cancel it first.
     */
    private var mCurrentAnimator: Animator? = null
    private var mShortAnimationDuration = 300
    /**
     * Holder of the current DeskewSurface, assigned in its init block; prepareForEdgeDetection
     * locks its canvas to read the size.
     */
    private var mHolder: SurfaceHolder? = null
    /**
     * Total padding. Both fitting scales subtract it from the canvas side, and the centring splits
     * the leftover space, so the image keeps at least half of it on each side.
     */
    private val deskewSurfacePadding: Int by lazy {
        Utils.getPxForDp(requireContext(), 20f).toInt()
    }

    /**
     * Draws the image and the crop overlay, and owns the geometry: two matrices place the picture
     * coordinates and the bitmap pixels on the canvas, and its scale and margin values drive both
     * rotation and the inverse mapping used on Done. In EDIT mode only the image is drawn and
     * begin leaves touch disabled.
     */
    inner class DeskewSurface(context: Context, private val scanMode: ScanMode) :
        SurfaceView(context), SurfaceHolder.Callback {

        var currentRotation: Int = 0
            set(value) {
                field = value
                // On an odd quarter turn the visible width is the bitmap's height. rotateAll
                // computed the margins from the unrotated size, so they are recomputed here from
                // swapped sides at rotatedBitmapScale.
                val result = value % 180
                if (result != 0) {
                    val bitmapHeight = portraitBitmap!!.height * rotatedBitmapScale
                    val bitmapWidth = portraitBitmap!!.width * rotatedBitmapScale
                    bitmapWidthCentralizer = (mCanvasWidth - bitmapHeight) / 2f
                    bitmapHeightCentralizer = (mCanvasHeight - bitmapWidth) / 2f
                }

                // invert picture width and picture height
                val temp = pictureHeight
                // The swap happens on every assignment, whatever the value, so assigning 90 and
                // then 180 swaps twice and restores the original sides.
                pictureHeight = pictureWidth
                pictureWidth = temp

                // refresh transformation values
                val scalingFromWidth = (mCanvasWidth - deskewSurfacePadding) / pictureWidth
                val scalingFromHeight = (mCanvasHeight - deskewSurfacePadding) / pictureHeight
                // Same fit-and-centre as in prepareForEdgeDetection, redone for the swapped
                // picture size so that getPoints and getSnappingLines invert into the turned
                // picture's coordinates. toScreenPointsScaler is not rebuilt here.
                defaultPointsScale =
                    if (scalingFromHeight < scalingFromWidth) scalingFromHeight else scalingFromWidth
                val bitmapHeight = pictureHeight * defaultPointsScale
                val bitmapWidth = pictureWidth * defaultPointsScale
                pointsHeightCentralizer = (mCanvasHeight - bitmapHeight) / 2f
                pointsWidthCentralizer = (mCanvasWidth - bitmapWidth) / 2f
            }

        /**
         * Picture-to-screen scale: the smaller of the two fitting ratios, so the whole picture
         * fits on the canvas.
         */
        private var defaultPointsScale = 0f
        private var pointsWidthCentralizer = 0f
        private var pointsHeightCentralizer = 0f
        /**
         * Fitting scales for the bitmap upright and after a quarter turn; rotateAll blends between
         * the two while a turn is animating.
         */
        private var defaultBitmapScale = 0f
        private var rotatedBitmapScale = 0f
        /**
         * Animated bitmap scale divided by the scale at the start of the turn. It is applied to
         * the corners so they grow or shrink with the image.
         */
        private var usedPointsScale = 1f
        /**
         * Margins between the displayed bitmap and the canvas edges. movePoint clamps corners
         * inside them, and setStandardPoints puts the default corners on them.
         */
        var bitmapWidthCentralizer = 0f
        var bitmapHeightCentralizer = 0f
        /**
         * Created once, on first access, which happens when surfaceCreated installs it as the
         * touch listener.
         */
        private val onDeskewTouchDelegate = lazy { DeskewTouchListener(this, this@RotateAndCropPageFragment) }
        private val onDeskewTouch: View.OnTouchListener
            get() = onDeskewTouchDelegate.value
        /**
         * begin sets isTouchable to true outside EDIT mode. isTouched is read with !! on Done, so
         * it has to stay non-null.
         */
        var isTouchable: Boolean? = null
        var isTouched: Boolean? = null
        var mCanvasWidth = 0f
        var mCanvasHeight = 0f
        private var mCanvas: Canvas? = null
        /**
         * Both matrices are built in prepareForEdgeDetection. A non-null toScreenPointsScaler
         * tells surfaceCreated that the geometry already exists.
         */
        private var toScreenPointsScaler: Matrix? = null
        private var toScreenScaler: Matrix? = null
        /**
         * Scans the four corners, then the four edge handles, for the smallest Euclidean distance
         * to (x, y). The comparisons are strict, so on a tie the handle checked first wins; a
         * touch equidistant from top_right and rect_top returns top_right.
         */
        fun determineClosestPoint(x: Float, y: Float): Point {
            var chosenPoint = point_top_right!!
            var minDistance = getDistance(x, y, point_top_right!!)
            var temp: Double
            if (getDistance(x, y, point_bottom_right!!).also {
                    temp = it
                } < minDistance) {
                chosenPoint = point_bottom_right!!
                minDistance = temp
            }
            if (getDistance(x, y, point_bottom_left!!).also {
                    temp = it
                } < minDistance) {
                chosenPoint = point_bottom_left!!
                minDistance = temp
            }
            if (getDistance(x, y, point_top_left!!).also {
                    temp = it
                } < minDistance) {
                chosenPoint = point_top_left!!
                minDistance = temp
            }
            if (getDistance(x, y, rect_top!!).also {
                    temp = it
                } < minDistance) {
                chosenPoint = rect_top!!
                minDistance = temp
            }
            if (getDistance(x, y, rect_bottom!!).also {
                    temp = it
                } < minDistance) {
                chosenPoint = rect_bottom!!
                minDistance = temp
            }
            if (getDistance(x, y, rect_left!!).also {
                    temp = it
                } < minDistance) {
                chosenPoint = rect_left!!
                minDistance = temp
            }
            return if (getDistance(x, y, rect_right!!) < minDistance) {
                rect_right!!
            } else chosenPoint
        }

        private fun getDistance(x: Float, y: Float, point: Point): Double {
            return sqrt((x - point.x).toDouble().pow(2.0) + (y - point.y).toDouble().pow(2.0))
        }

        /**
         * Draws through toScreenScaler and keeps a copy built with the same matrix.
         * Bitmap.createBitmap with a matrix sizes the copy to the transformed bounds and drops the
         * translation, which is why getDeskewBitmap re-centres it.
         */
        private fun drawBitmap(canvas: Canvas) {
            val bitmap = portraitBitmap
            val scaler = toScreenScaler
            if (bitmap != null) {
                if (scaler != null) {
                    canvas.drawBitmap(bitmap, scaler, null)
                    resultBitmap =
                        Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            scaler,
                            false
                        )
                }
            }
        }

        private fun drawPoints(canvas: Canvas) {
            whitePaint?.let { whitePaint ->
                canvas.drawCircle(
                    point_top_right!!.x,
                    point_top_right!!.y,
                    circleRadius.toFloat(),
                    whitePaint
                )
                canvas.drawCircle(
                    point_bottom_right!!.x,
                    point_bottom_right!!.y,
                    circleRadius.toFloat(),
                    whitePaint
                )
                canvas.drawCircle(
                    point_bottom_left!!.x,
                    point_bottom_left!!.y,
                    circleRadius.toFloat(),
                    whitePaint
                )
                canvas.drawCircle(
                    point_top_left!!.x,
                    point_top_left!!.y,
                    circleRadius.toFloat(),
                    whitePaint
                )
            }
        }

        /**
         * Highlights the chosen handle. An edge handle gets a rounded box 6.4 by 2.6 radii, turned
         * to the edge's angle; a corner gets a circle 15 pixels larger in radius.
         */
        private fun drawSelectedPoint(canvas: Canvas) {
            targetPoint?.let { targetPoint ->
                dorbenorTranslucentPaint?.let { dorbenorTranslucentPaint ->
                    if (targetPoint is RectPoint) {
                        canvas.save()
                        canvas.translate(targetPoint.x, targetPoint.y)
                        canvas.rotate(targetPoint.angleRotation)
                        val oval = RectF(
                            -circleRadius * 3.2f,
                            -circleRadius * 1.3f,
                            circleRadius * 3.2f,
                            circleRadius * 1.3f
                        )
                        canvas.drawRoundRect(oval, 20f, 20f, dorbenorTranslucentPaint)
                        canvas.restore()
                    } else {
                        canvas.drawCircle(
                            targetPoint.x,
                            targetPoint.y,
                            (circleRadius + 15f),
                            dorbenorTranslucentPaint
                        )
                    }
                }
            }
        }

        /**
         * Outlines the quadrilateral through top_left, top_right, bottom_right and bottom_left,
         * then back to top_left.
         */
        private fun drawLines(canvas: Canvas) {
            dorbenorPaint?.let { dorbenorPaint ->
                canvas.drawLine(
                    point_top_left!!.x,
                    point_top_left!!.y,
                    point_top_right!!.x,
                    point_top_right!!.y,
                    dorbenorPaint
                )
                canvas.drawLine(
                    point_top_right!!.x,
                    point_top_right!!.y,
                    point_bottom_right!!.x,
                    point_bottom_right!!.y,
                    dorbenorPaint
                )
                canvas.drawLine(
                    point_bottom_right!!.x,
                    point_bottom_right!!.y,
                    point_bottom_left!!.x,
                    point_bottom_left!!.y,
                    dorbenorPaint
                )
                canvas.drawLine(
                    point_bottom_left!!.x,
                    point_bottom_left!!.y,
                    point_top_left!!.x,
                    point_top_left!!.y,
                    dorbenorPaint
                )
            }
        }

        private fun drawRects(canvas: Canvas) {
            drawRect(rect_top!!, canvas)
            drawRect(rect_bottom!!, canvas)
            drawRect(rect_left!!, canvas)
            drawRect(rect_right!!, canvas)
        }

        /**
         * Moves the origin to the handle and rotates by its angle, so the 5 by 1.4 radius box is
         * centred on the handle and aligned with its edge. save and restore undo the transform
         * before the next shape.
         */
        private fun drawRect(rectPoint: RectPoint, canvas: Canvas) {
            canvas.save()
            canvas.translate(rectPoint.x, rectPoint.y)
            canvas.rotate(rectPoint.angleRotation)
            whitePaint?.let { whitePaint ->
                val rect = RectF(
                    -circleRadius * 2.5f,
                    -circleRadius * 0.7f,
                    circleRadius * 2.5f,
                    circleRadius * 0.7f
                )
                canvas.drawRoundRect(rect, 14f, 14f, whitePaint)
            }
            canvas.restore()
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            setOnTouchListener(onDeskewTouch)
            // A SurfaceView skips onDraw by default; this enables onDraw so the overlay is drawn
            // in the normal view pass.
            setWillNotDraw(false)
            targetPoint = null
            // The callback runs again whenever the surface is recreated. Once the matrices exist
            // it only redraws, so the handles keep the user's edits instead of being reset from
            // pointsAsDouble.
            if (toScreenPointsScaler != null) {
                invalidate()
                return
            }
            // Must run before begin, which dereferences toScreenPointsScaler with !!.
            prepareForEdgeDetection()
            begin(pointsAsDouble, snapLinesResult)
        }

        /**
         * Places the corners from eight values ordered top_right, bottom_right, bottom_left,
         * top_left, each as x then y. A first value of -1, or EDIT mode, falls back to the corners
         * of the displayed bitmap.
         */
        fun begin(result: DoubleArray, snappingLines: SnappingLines) {
            val pointFs = FloatArray(8)
            for (i in pointFs.indices) {
                pointFs[i] = result[i].toFloat()
            }
            // Maps the passed snapping lines to screen coordinates in place, so the object passed
            // in is changed.
            refreshSnapLines(snappingLines)
            if (pointFs[0] != -1f && scanMode != ScanMode.EDIT) {
                toScreenPointsScaler!!.mapPoints(pointFs)
                setPoints(pointFs)
            } else {
                setStandardPoints(
                    mCanvasWidth,
                    mCanvasHeight,
                    bitmapWidthCentralizer,
                    bitmapHeightCentralizer
                )
            }
            if (scanMode != ScanMode.EDIT) {
                isTouchable = true
            }
            invalidate()
        }

        /**
         * The trailing numbers 0 to 3 follow the same corner order as begin, getPoints and
         * arePointsValid.
         */
        private fun setPoints(floaties: FloatArray) {
            point_top_right = Point(floaties[0], floaties[1], 0)
            point_bottom_right = Point(floaties[2], floaties[3], 1)
            point_bottom_left = Point(floaties[4], floaties[5], 2)
            point_top_left = Point(floaties[6], floaties[7], 3)
            setRectPoints()
        }

        /**
         * Must be called before a turn starts. transformPoints and transformSnapLines read these
         * snapshots with !!, which throws if this has not run.
         */
        fun copyPoints() {
            point_bottom_left_copy = Point(point_bottom_left!!.x, point_bottom_left!!.y)
            point_bottom_right_copy = Point(point_bottom_right!!.x, point_bottom_right!!.y)
            point_top_left_copy = Point(point_top_left!!.x, point_top_left!!.y)
            point_top_right_copy = Point(point_top_right!!.x, point_top_right!!.y)
            defaultSnapLines = SnappingLines()
            defaultSnapLines.fromArray(snapLinesResult.toArray())
        }

        /**
         * Writes the mapped snapshot coordinates into the existing corner objects, so a corner
         * held in targetPoint stays the same object; the edge handles are then rebuilt.
         */
        fun transformPoints(matrix: Matrix) {
            transformSinglePoint(
                matrix,
                point_bottom_left_copy!!,
                point_bottom_left!!
            )
            transformSinglePoint(
                matrix,
                point_bottom_right_copy!!,
                point_bottom_right!!
            )
            transformSinglePoint(
                matrix,
                point_top_right_copy!!,
                point_top_right!!
            )
            transformSinglePoint(
                matrix,
                point_top_left_copy!!,
                point_top_left!!
            )
            setRectPoints()
        }

        private fun transformSinglePoint(matrix: Matrix, point: Point, resultPoint: Point) {
            val pt = floatArrayOf(point.x, point.y)
            matrix.mapPoints(pt)
            resultPoint.x = pt[0]
            resultPoint.y = pt[1]
        }

        private fun refreshSnapLines(result: SnappingLines) {
            snapLinesResult = result
            val pts = snapLinesResult.toArray()
            toScreenPointsScaler!!.mapPoints(pts)
            snapLinesResult.fromArray(pts)
        }

        /**
         * Maps from the snapshot, so each frame applies the whole matrix for its progress rather
         * than a step on top of the previous frame.
         */
        private fun transformSnapLines(matrix: Matrix) {
            val pts = defaultSnapLines.toArray()
            matrix.mapPoints(pts)
            snapLinesResult.fromArray(pts)
        }

        private fun prepareForEdgeDetection() {
            // Locks the canvas only to read its size, then posts it back.
            mCanvas = mHolder!!.lockCanvas()
            circleRadius = (mCanvas!!.width / 50).toLong()
            thresholdForSnap = (mCanvas!!.width / 36).toLong()
            mCanvasWidth = mCanvas!!.width.toFloat()
            mCanvasHeight = mCanvas!!.height.toFloat()
            mHolder!!.unlockCanvasAndPost(mCanvas)

            // scale and centre the stored points on the canvas
            val scalingFromWidth = (mCanvasWidth - deskewSurfacePadding) / pictureWidth
            val scalingFromHeight = (mCanvasHeight - deskewSurfacePadding) / pictureHeight
            defaultPointsScale =
                if (scalingFromHeight < scalingFromWidth) scalingFromHeight else scalingFromWidth
            // Scales first and translates second, so the translation is in screen pixels.
            toScreenPointsScaler = Matrix()
            val pictureHeight = pictureHeight * defaultPointsScale
            val pictureWidth = pictureWidth * defaultPointsScale
            pointsHeightCentralizer = (mCanvasHeight - pictureHeight) / 2f
            pointsWidthCentralizer = (mCanvasWidth - pictureWidth) / 2f
            toScreenPointsScaler?.let {
                it.postScale(defaultPointsScale, defaultPointsScale)
                it.postTranslate(pointsWidthCentralizer, pointsHeightCentralizer)
            }

            // scale and centre the bitmap on the canvas
            portraitBitmap!!.let { bitmap ->
                val scalingParamHeight1 = (mCanvasWidth - deskewSurfacePadding) / bitmap.width
                val scalingParamHeight2 = (mCanvasHeight - deskewSurfacePadding) / bitmap.height
                val scalingParamHeight3 = (mCanvasWidth - deskewSurfacePadding) / bitmap.height
                val scalingParamWidth = (mCanvasHeight - deskewSurfacePadding) / bitmap.width
                // Worked example: a 1080 × 1920 canvas, 60-pixel padding and a 1000 × 1500 bitmap
                // give defaultBitmapScale min(1020/1000, 1860/1500) = 1.02 and rotatedBitmapScale
                // min(1020/1500, 1860/1000) = 0.68. The margins are then (1080 − 1020) / 2 = 30
                // and (1920 − 1530) / 2 = 195.
                defaultBitmapScale =
                    if (scalingParamHeight2 < scalingParamHeight1) scalingParamHeight2 else scalingParamHeight1
                rotatedBitmapScale =
                    if (scalingParamHeight3 < scalingParamWidth) scalingParamHeight3 else scalingParamWidth
                toScreenScaler = Matrix()
                toScreenScaler?.let { scaler ->
                    scaler.postScale(defaultBitmapScale, defaultBitmapScale)
                    val bitmapHeight = bitmap.height * defaultBitmapScale
                    val bitmapWidth = bitmap.width * defaultBitmapScale
                    bitmapHeightCentralizer = (mCanvasHeight - bitmapHeight) / 2f
                    bitmapWidthCentralizer = (mCanvasWidth - bitmapWidth) / 2f
                    scaler.postTranslate(bitmapWidthCentralizer, bitmapHeightCentralizer)
                }
            }
        }

        /**
         * Puts the corners on the edges of the displayed bitmap, because the centre arguments are
         * its margins. Margins 30 and 195 on a 1080 × 1920 canvas give top_left (30, 195) and
         * bottom_right (1050, 1725).
         */
        private fun setStandardPoints(
            mCanvasWidth: Float,
            mCanvasHeight: Float,
            widthCenter: Float,
            heightCentre: Float
        ) {
            point_top_left = Point(widthCenter, heightCentre, 3)
            point_top_right = Point(mCanvasWidth - widthCenter, heightCentre, 0)
            point_bottom_left = Point(widthCenter, mCanvasHeight - heightCentre, 2)
            point_bottom_right = Point(mCanvasWidth - widthCenter, mCanvasHeight - heightCentre, 1)
            setRectPoints()
        }

        /**
         * Creates new edge-handle objects; refreshRectPoints is the variant that updates the
         * existing ones in place.
         */
        private fun setRectPoints() {
            rect_top = RectPoint(
                point_top_left!!.x,
                point_top_left!!.y,
                point_top_right!!.x,
                point_top_right!!.y
            )
            rect_right = RectPoint(
                point_top_right!!.x,
                point_top_right!!.y,
                point_bottom_right!!.x,
                point_bottom_right!!.y
            )
            rect_bottom = RectPoint(
                point_bottom_right!!.x,
                point_bottom_right!!.y,
                point_bottom_left!!.x,
                point_bottom_left!!.y
            )
            rect_left = RectPoint(
                point_bottom_left!!.x,
                point_bottom_left!!.y,
                point_top_left!!.x,
                point_top_left!!.y
            )
        }

        /**
         * Moves the point a fraction step toward the target: x 100, target 200 and step 0.25 give
         * 125, and step 1 jumps straight to the target. The result is then clamped to the
         * displayed bitmap's bounds, and the magnifier is shown for it.
         */
        fun movePoint(pointToMove: Point, moveToX: Float, moveToY: Float, step: Float) {
            val fraction = 1.00f - step
            pointToMove.x = pointToMove.x * fraction + moveToX * step
            pointToMove.y = pointToMove.y * fraction + moveToY * step
            // Holds the surface's monitor while clamping and updating the magnifier; showChanges
            // takes the same monitor.
            synchronized(this) {
                if (pointToMove.x > mCanvasWidth - bitmapWidthCentralizer) {
                    pointToMove.x = mCanvasWidth - bitmapWidthCentralizer
                }
                if (pointToMove.x < bitmapWidthCentralizer) {
                    pointToMove.x = bitmapWidthCentralizer
                }
                if (pointToMove.y > mCanvasHeight - bitmapHeightCentralizer) {
                    pointToMove.y = mCanvasHeight - bitmapHeightCentralizer
                }
                if (pointToMove.y < bitmapHeightCentralizer) {
                    pointToMove.y = bitmapHeightCentralizer
                }
                binding.magnifier.apply {
                    visibility = View.VISIBLE
                    setMagnifierBitmap(pointToMove)
                }
            }
            setRectPoints()
        }

        /**
         * postInvalidate schedules the redraw on the UI thread and may be called from any thread.
         */
        fun showChanges() {
            synchronized(this) {
                refreshRectPoints()
                postInvalidate()
            }
        }

        private fun refreshRectPoints() {
            rect_top!!.refresh(
                point_top_left!!.x,
                point_top_left!!.y,
                point_top_right!!.x,
                point_top_right!!.y
            )
            rect_right!!.refresh(
                point_top_right!!.x,
                point_top_right!!.y,
                point_bottom_right!!.x,
                point_bottom_right!!.y
            )
            rect_bottom!!.refresh(
                point_bottom_right!!.x,
                point_bottom_right!!.y,
                point_bottom_left!!.x,
                point_bottom_left!!.y
            )
            rect_left!!.refresh(
                point_bottom_left!!.x,
                point_bottom_left!!.y,
                point_top_left!!.x,
                point_top_left!!.y
            )
        }

        /**
         * Relabels the four corner objects after a turn. After sorting with CustomPointComparator,
         * the first pair is put in ascending x and the second pair in descending x. Moving the
         * first item to the end turns [a, b, c, d] into [b, c, d, a], and then a becomes
         * bottom_left, b bottom_right, c top_right and d top_left. The edge handles are then
         * updated in place.
         */
        fun refreshPointsOrder() {
            targetPoint = null
            val list = ArrayList<Point>()
            list.add(point_bottom_left!!)
            list.add(point_bottom_right!!)
            list.add(point_top_right!!)
            list.add(point_top_left!!)
            Collections.sort(list, CustomPointComparator())
            if (list[0].x > list[1].x) {
                Collections.swap(list, 0, 1)
            }
            if (list[2].x < list[3].x) {
                Collections.swap(list, 2, 3)
            }
            val item = list.removeAt(0)
            list.add(3, item)
            point_bottom_left = list[3]
            point_top_right = list[1]
            point_bottom_right = list[0]
            point_top_left = list[2]

            // set rect points
            refreshRectPoints()
        }

        /**
         * Inverts the picture-to-screen mapping with the current scale and margins: subtract the
         * margins, divide by the scale, then round to whole pixels. With scale 0.5 and margins
         * (30, 195), the screen point (130, 295) becomes (200, 200). The output order matches
         * begin's input.
         */
        fun getPoints(): DoubleArray {
            val pointFs = FloatArray(8)
            pointFs[0] = point_top_right!!.x
            pointFs[1] = point_top_right!!.y
            pointFs[2] = point_bottom_right!!.x
            pointFs[3] = point_bottom_right!!.y
            pointFs[4] = point_bottom_left!!.x
            pointFs[5] = point_bottom_left!!.y
            pointFs[6] = point_top_left!!.x
            pointFs[7] = point_top_left!!.y
            val inverse = Matrix()
            inverse.preTranslate(-pointsWidthCentralizer, -pointsHeightCentralizer)
            val scale = 1 / defaultPointsScale
            inverse.postScale(scale, scale)
            inverse.mapPoints(pointFs)
            val points = DoubleArray(8)
            for (i in pointFs.indices) {
                points[i] = Math.round(pointFs[i]).toDouble()
            }
            return points
        }

        /**
         * Same inverse mapping as getPoints, applied to the snapping lines and returned as a new
         * object without rounding.
         */
        fun getSnappingLines(): SnappingLines {
            val inverse = Matrix()
            inverse.preTranslate(-pointsWidthCentralizer, -pointsHeightCentralizer)
            val scale = 1 / defaultPointsScale
            inverse.postScale(scale, scale)
            val pts = snapLinesResult.toArray()
            inverse.mapPoints(pts)
            val snappingLines = SnappingLines()
            snappingLines.fromArray(pts)
            return snappingLines
        }

        /**
         * Cosine of the angle at pt0 between the rays to pt1 and pt2: 0 for a right angle and ±1
         * for a straight or folded one. The 1e-10 keeps the divisor above zero when two points
         * coincide.
         */
        private fun angle(pt1: Point, pt2: Point, pt0: Point): Double {
            val dx1 = pt1.x.toDouble() - pt0.x
            val dy1 = pt1.y.toDouble() - pt0.y
            val dx2 = pt2.x.toDouble() - pt0.x
            val dy2 = pt2.y.toDouble() - pt0.y
            return (dx1 * dx2 + dy1 * dy2) / sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10)
        }

        /**
         * Accepts the shape when each checked corner has |cos| < 0.3, roughly 72.5 to 107.5
         * degrees, and its average sides exceed 15 percent of the displayed bitmap. With the array
         * ordered top_right, bottom_right, bottom_left, top_left, i from 2 to 4 takes the corners
         * at bottom_right, bottom_left and top_left. Each failure shows its own toast and returns
         * false.
         */
        fun arePointsValid(): Boolean {
            val rectangle =
                arrayOf(point_top_right, point_bottom_right, point_bottom_left, point_top_left)
            var maxCosine = 0.0
            for (i in 2..4) {
                val cosine =
                    abs(angle(rectangle[i % 4]!!, rectangle[i - 2]!!, rectangle[i - 1]!!))
                maxCosine = max(maxCosine, cosine)
            }

            // small cosines mean all corners are close to right angles
            return if (maxCosine < 0.3) {
                if (isValidSize(point_top_left!!,
                        point_top_right!!,
                        point_bottom_left!!,
                        point_bottom_right!!,
                        mCanvasWidth -
                        2f * bitmapWidthCentralizer,
                        mCanvasHeight - 2f * bitmapHeightCentralizer,
                        15)) {
                    true
                } else {
                    Toast.makeText(
                        context,
                        getText(R.string.deskew_sizeFailure),
                        Toast.LENGTH_SHORT
                    ).show()
                    false
                }
            } else {
                Toast.makeText(
                    context,
                    getText(R.string.deskew_cornerFailure),
                    Toast.LENGTH_SHORT
                ).show()
                false
            }
        }

        /**
         * a and d are the bottom and top widths, and modA is the sum of the right and left
         * heights. mod is 100 / percentage, so mW and mH are that percentage of the width and
         * height. With 15 on a 1020 × 1530 frame they are 153 and 229.5, and the averages must
         * exceed both.
         */
        private fun isValidSize(
            topLeft: Point,
            topRight: Point,
            bottomLeft: Point,
            bottomRight: Point,
            width: Float,
            height: Float,
            percentage: Int
        ): Boolean {
            val a = bottomRight.x - bottomLeft.x
            val d = topRight.x - topLeft.x
            val modA = bottomRight.y - topRight.y + (bottomLeft.y - topLeft.y)
            val mod = 100f / percentage
            val mW = width / mod
            val mH = height / mod
            return (modA / 2f > mH && (a + d) / 2f > mW)
        }

        /**
         * Sets one frame of a quarter turn. x is the progress in quarter turns; from 0 toward 90,
         * a value of 45 gives 0.5. With scales 1.02 and 0.68, x = 0.5 gives a bitmap scale of 0.85
         * and usedPointsScale 0.85 / 1.02 ≈ 0.83.
         */
        fun rotateAll(destinationRotation: Int, initialRotation: Int) {
            Log.d(TAG,
                "rotateAll() called with: rotation = [$destinationRotation], from = [$initialRotation]")
            val x = (destinationRotation - initialRotation) * 1f / 90f
            val scale: Float
            val rotateMod = initialRotation % 360
            // A start at 90 or 270 is already in the turned orientation, so the blend runs from
            // rotatedBitmapScale back toward defaultBitmapScale.
            if (rotateMod != 0 && rotateMod != 180) {
                scale =
                    rotatedBitmapScale + x * (defaultBitmapScale - rotatedBitmapScale)
                usedPointsScale = scale / rotatedBitmapScale
            } else {
                scale =
                    defaultBitmapScale + x * (rotatedBitmapScale - defaultBitmapScale)
                usedPointsScale = scale / defaultBitmapScale
            }
            val scaleH = portraitBitmap!!.height * scale
            val scaleW = portraitBitmap!!.width * scale
            bitmapHeightCentralizer = (mCanvasHeight - scaleH) / 2f
            bitmapWidthCentralizer = (mCanvasWidth - scaleW) / 2f
            toScreenScaler = Matrix()
            // Rotating about the bitmap's own centre leaves that centre at half the bitmap size.
            // After scaling it sits at half the scaled size, so margins taken from the unrotated
            // size land it at the canvas centre for any angle.
            toScreenScaler!!.preRotate(
                destinationRotation % 360f,
                portraitBitmap!!.width / 2f,
                portraitBitmap!!.height / 2f
            )
            toScreenScaler!!.postScale(scale, scale)
            toScreenScaler!!.postTranslate(bitmapWidthCentralizer, bitmapHeightCentralizer)
            try {
                // Corners and snapping lines turn by the same progress about the canvas centre,
                // where the bitmap's centre sits, and are scaled by usedPointsScale there. A
                // failure here is logged, and the frame is still redrawn.
                val matrix = Matrix()
                matrix.preRotate(90f * x, mCanvasWidth / 2f, mCanvasHeight / 2f)
                matrix.postScale(usedPointsScale, usedPointsScale, mCanvasWidth / 2f, mCanvasHeight / 2f)
                transformPoints(matrix)
                transformSnapLines(matrix)
            } catch (exception: Exception) {
                Log.e(TAG, "rotateAll: ", exception)
            }
            invalidate()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
        override fun surfaceDestroyed(holder: SurfaceHolder) {}

        /**
         * The handles are drawn after the highlight, so they sit on top of it.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            drawBitmap(canvas)
            if (scanMode != ScanMode.EDIT) {
                drawLines(canvas)
                drawSelectedPoint(canvas)
                drawPoints(canvas)
                drawRects(canvas)
            }
        }

        /**
         * setZOrderOnTop with a transparent pixel format places the surface above the window, so
         * its transparent areas show what lies beneath.
         */
        init {
            setZOrderOnTop(true)
            isTouched = false
            isTouchable = false
            mHolder = holder
            mHolder!!.addCallback(this)
            mHolder!!.setFormat(PixelFormat.TRANSPARENT)
        }
    }

    /**
     * Set in onPageLoaded before the surface is created and read in surfaceCreated; reading it
     * before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var pointsAsDouble: DoubleArray

    /**
     * Builds the magnifier image: the transformed copy is centred on a black bitmap the size of
     * the surface, padded by 40 dp on every side, and cut to a circle of that radius around the
     * point. The padding shifts coordinates by the border, hence point + magnifierBorder. It also
     * keeps the crop square inside the bitmap for any point within the surface, since the crop
     * spans point.x to point.x + 2 × border.
     */
    private fun setMagnifierBitmap(point: Point) {
        binding.apply {
            // A top corner moves the magnifier to the bottom of the screen; any other handle moves
            // it to the top.
            if (isTopPoint(point)) {
                moveMagnifierDown()
            } else {
                moveMagnifierUp()
            }
            val magnifierBorder = Utils.getPxForDp(requireContext(), 40f).toInt()
            resultBitmap?.let { resultBitmap ->
                this@RotateAndCropPageFragment.deskewSurface?.let { deskewSurface ->
                    val deskewScaledBitmap =
                        getDeskewBitmap(resultBitmap, deskewSurface)
                    magnifier.bitmap = (
                        addBorderToBitmap(
                            deskewScaledBitmap,
                            magnifierBorder, Color.BLACK
                        )
                            .getBitmapClippedCircle(
                                point.x + magnifierBorder,
                                point.y + magnifierBorder
                            )
                    )
                }
            }
        }
    }

    /**
     * Uses ==, so Point's equals decides the match.
     */
    private fun isTopPoint(pointToMove: Point): Boolean {
        return (pointToMove == point_top_left
                || pointToMove == point_top_right)
    }

    /**
     * Centres mBitmap on a bitmap the size of the surface, over black painted across the surface's
     * bounds. The screen draw also centres the image on the surface, so surface coordinates
     * address about the same pixels here, within a pixel of integer halving.
     */
    private fun getDeskewBitmap(mBitmap: Bitmap, deskewSurface: DeskewSurface): Bitmap {
        val width = deskewSurface.width
        val height = deskewSurface.height

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.BLACK
        paint.strokeWidth = 1F

        val canvas = Canvas(bitmap)
        canvas.drawRect(
            deskewSurface.left.toFloat(),
            deskewSurface.top.toFloat(),
            deskewSurface.right.toFloat(),
            deskewSurface.bottom.toFloat(),
            paint
        )
        canvas.drawBitmap(
            mBitmap,
            ((width - mBitmap.width) / 2).toFloat(),
            ((height - mBitmap.height) / 2).toFloat(),
            null
        )
        return bitmap
    }

    /**
     * Returns a copy enlarged by bxPx on every side, with the new margin filled in color; a 100 ×
     * 80 bitmap with a 120-pixel border becomes 340 × 320.
     */
    private fun addBorderToBitmap(bitmap: Bitmap, bxPx: Int, color: Int): Bitmap {
        val outputWidth = bitmap.width + 2 * bxPx
        val outputHeight = bitmap.height + 2 * bxPx
        val outputBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
        val outputCanvas = Canvas(outputBitmap)

        val paint = Paint()
        paint.color = color
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        outputCanvas.drawRect(Rect(0, 0, outputCanvas.width, outputCanvas.height), paint)
        outputCanvas.drawBitmap(bitmap, bxPx.toFloat(), bxPx.toFloat(), null)
        return outputBitmap
    }

    /**
     * Only the clipped area is drawn, so pixels outside the circle stay transparent in the new
     * ARGB_8888 bitmap. The crop starts at (x − radius, y − radius), so the whole square has to
     * lie inside the bitmap; the padding from addBorderToBitmap provides that.
     */
    private fun Bitmap.getBitmapClippedCircle(x: Float, y: Float): Bitmap {
        val magnifierBorder = Utils.getPxForDp(requireContext(), 40f).toInt()
        val actualMagnifierSide = 2 * magnifierBorder

        // Create an empty bitmap of the same size
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // define the path (circle)
        val path = Path()
        path.addCircle(x, y, magnifierBorder.toFloat(), Path.Direction.CCW)

        // Below, need an object to create a crop from the round path we just created
        val canvas = Canvas(output)
        canvas.clipPath(path)
        canvas.drawBitmap(
            this,
            0f,
            0f,
            null
        ) // draw bitmap masked into the shape of the previous path

        // Finally, cut out the square around the circle
        return Bitmap.createBitmap(
            output,
            (x - magnifierBorder).toInt(),
            (y - magnifierBorder).toInt(),
            actualMagnifierSide,
            actualMagnifierSide
        )
    }

    /**
     * Starts an animated quarter turn. The animator counts from defaultRotation to defaultRotation
     * + 90 over 300 ms, decelerating, and each value becomes one rotateAll frame measured from
     * defaultRotation. The rotate button stays disabled until onAnimationEnd.
     */
    override fun rotateImage() {
        deskewSurface?.let { deskewSurface ->

            binding.ivRotate.isEnabled = false

            // Cancelling runs the old set's onAnimationEnd before setIntValues reads
            // defaultRotation, so the new turn starts from the updated angle.
            mCurrentAnimator?.cancel()
            val anim = ValueAnimator()
            anim.addUpdateListener {
                this@RotateAndCropPageFragment.deskewSurface?.rotateAll(it.animatedValue as Int, defaultRotation)
            }
            anim.setIntValues(defaultRotation, defaultRotation + 90)
            val animSet = AnimatorSet()
            animSet.play(anim)
            animSet.duration = mShortAnimationDuration.toLong()
            animSet.interpolator = DecelerateInterpolator()
            animSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                }

                // This commits the quarter turn. The rotation wraps to 0, 90, 180 or 270,
                // currentRotation swaps the picture dimensions, and the corners are relabelled for
                // the new orientation. AnimatorSet.cancel() also ends up here, right after
                // onAnimationCancel, so a cancelled turn is committed exactly once too.
                override fun onAnimationEnd(animation: Animator) {
                    mCurrentAnimator = null
                    _binding?.ivRotate?.isEnabled = true
                    // For example, 270 + 90 wraps to 0.
                    defaultRotation += 90
                    defaultRotation %= 360
                    this@RotateAndCropPageFragment.deskewSurface?.let { surface ->
                        surface.currentRotation = defaultRotation
                        surface.refreshPointsOrder()
                    }
                }
            })
            // The snapshots must exist before start, because an update can call rotateAll, which
            // maps from them.
            deskewSurface.copyPoints()
            animSet.start()
            mCurrentAnimator = animSet
        }
    }

    /**
     * Copies the page's size, points, snapping lines and rotation into fields, then loads the
     * bitmap; the callback switches to the UI thread before touching views. The surface is created
     * only once the bitmap exists, so portraitBitmap and pointsAsDouble are both set by the time
     * surfaceCreated runs.
     */
    override fun onPageLoaded(page: ImageContextPage, scanMode: ScanMode) {

        val imageContext = page.imageContext
        pictureUri = imageContext.originalPath
        documentWidth = requireArguments().getInt("documentWidth")
        documentHeight = requireArguments().getInt("documentHeight")
        pictureWidth = imageContext.savedFileWidth
        pictureHeight = imageContext.savedFileHeight

        snapLinesResult.fromArray(imageContext.snappingLines.toArray())
        pointsAsDouble = imageContext.pointsAsDouble
        preRotation = imageContext.editRotation

        GlideHelper(requireActivity()).loadBitmap(
            pictureUri!!,
            false,
            false,
            documentWidth,
            documentHeight
        ) { bitmap ->
            activity?.runOnUiThread {
                if (bitmap != null) {
                    portraitBitmap = bitmap
                    testWidthHeight(bitmap.width.toFloat(), bitmap.height.toFloat())
                    deskewSurface = DeskewSurface(requireActivity(), scanMode)
                    binding.deskewSurface.addView(deskewSurface)
                    if (preRotation > 0) {
                        // Posting defers the block until the new view is attached. It replays the
                        // last frame of a quarter turn ending at preRotation, starting from
                        // (preRotation + 270) % 360, e.g. 90 for 180, so x is 1 and the scale and
                        // matrix match an image already turned that far.
                        deskewSurface!!.post {
                            deskewSurface?.let { surface ->
                                // A half turn is two quarter turns, so the dimensions swap back.
                                if (preRotation == 180) surface.currentRotation = 90
                                surface.currentRotation = preRotation
                                surface.rotateAll(
                                    preRotation,
                                    (preRotation + 270) % 360
                                )
                            }
                            defaultRotation = preRotation
                            defaultRotation %= 360
                        }
                    }
                } else if (activity != null) {
                    Toast.makeText(activity, R.string.error_camera, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    /**
     * Swaps the saved dimensions when their orientation disagrees with the loaded bitmap: 4000 ×
     * 3000 with a 1500 × 2000 bitmap becomes 3000 × 4000. Equal sides count as both orientations,
     * so a square bitmap also swaps a landscape saved size.
     */
    private fun testWidthHeight(width: Float, height: Float) {
        if (pictureWidth >= pictureHeight &&
            width <= height ||
            pictureWidth <= pictureHeight &&
            width >= height
        ) {
            val a = pictureHeight
            pictureHeight = pictureWidth
            pictureWidth = a
        }
    }

    /**
     * Pins the magnifier to the top, left and right of the root with a 24 dp top margin and clears
     * the bottom constraint; requestLayout applies the changed params.
     */
    private fun moveMagnifierUp() {
        binding.apply {
            (magnifier.layoutParams as ConstraintLayout.LayoutParams).apply {
                // reset params to default
                leftToLeft = fragRotatePageRoot.id
                topToTop = fragRotatePageRoot.id
                rightToRight = fragRotatePageRoot.id

                rightToRight = fragRotatePageRoot.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                topMargin = Utils.getPxForDp(requireContext(), 24f).toInt()
            }
            magnifier.requestLayout()
        }
    }

    /**
     * Mirror of moveMagnifierUp: pins to the bottom with an 88 dp bottom margin and clears the top
     * constraint.
     */
    private fun moveMagnifierDown() {
        binding.apply {
            (magnifier.layoutParams as ConstraintLayout.LayoutParams).apply {
                // reset params to default
                leftToLeft = fragRotatePageRoot.id
                topToTop = ConstraintLayout.LayoutParams.UNSET
                rightToRight = fragRotatePageRoot.id

                rightToRight = fragRotatePageRoot.id
                bottomToBottom = fragRotatePageRoot.id

                bottomMargin = Utils.getPxForDp(requireContext(), 88f).toInt()
            }
            magnifier.requestLayout()
        }
    }

    /**
     * The accent paint draws the outline, white draws the handles, and a lightened accent at alpha
     * 180 draws the selection highlight.
     */
    override fun initPaints(accentColor: Int) {
        dorbenorPaint = Paint().apply {
            color = accentColor
            strokeWidth = 12f
            flags = Paint.ANTI_ALIAS_FLAG
        }
        bluePaint = Paint().apply {
            color = Color.BLUE
            strokeWidth = 8f
            flags = Paint.ANTI_ALIAS_FLAG
        }
        whitePaint = Paint().apply {
            color = resources.getColor(R.color.white)
            strokeWidth = 8f
            flags = Paint.ANTI_ALIAS_FLAG
        }

        dorbenorTranslucentPaint = Paint().apply {
            color = lighter(accentColor, 0.3f)
            alpha = 180
            strokeWidth = 8f
            flags = Paint.ANTI_ALIAS_FLAG
        }
        clearPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    /**
     * Blends each channel toward white by factor, as c × (1 − f) + 255 × f. With factor 0.3, a red
     * of 100 gives 70 + 76.5, truncated to 146; the alpha is kept.
     */
    private fun lighter(color: Int, factor: Float): Int {
        val red = (Color.red(color) * (1 - factor) / 255 + factor) * 255
        val green = (Color.green(color) * (1 - factor) / 255 + factor) * 255
        val blue = (Color.blue(color) * (1 - factor) / 255 + factor) * 255
        return Color.argb(Color.alpha(color), red.toInt(), green.toInt(), blue.toInt())
    }

    override fun applyColors(
        buttonBgColor: Int,
        buttonTextColor: Int
    ) {
        binding.ivDone.setImageDrawable(getDoneButtonDrawable(buttonBgColor, buttonTextColor))
    }

    /**
     * Tints layer 1 with the text colour and the background layer with a selector built from the
     * button colour. mutate() gives this drawable its own state, so other drawables loaded from
     * the same resource are not recoloured.
     */
    private fun getDoneButtonDrawable(
        buttonBgColor: Int,
        buttonTextColor: Int
    ): LayerDrawable {
        val actionDoneBg =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_done_circle_40dp
            ) as LayerDrawable
        actionDoneBg.getDrawable(1).mutate()
            .setColorFilter(buttonTextColor, PorterDuff.Mode.SRC_IN)
        (actionDoneBg.findDrawableByLayerId(R.id.ic_check_bg_layer).mutate() as GradientDrawable).setColor(
            ViewUtils.getPrimaryColorSelector(
                requireContext(),
                buttonBgColor
            )
        )
        return actionDoneBg
    }

    override fun initClickListeners() {
        binding.ivCancel.setOnClickListener {
            presenter?.onCancelClick()
        }
        // Arguments are evaluated left to right, so arePointsValid, which may show a toast, runs
        // after the points and snapping lines have been mapped back to picture coordinates.
        binding.ivDone.setOnClickListener {
            (deskewSurface)?.let {
                presenter?.onDoneClick(
                    requireArguments().getInt("PAGE_INDEX"),
                    defaultRotation,
                    it.getSnappingLines(),
                    it.getPoints(),
                    it.isTouched!!,
                    it.arePointsValid()
                    )
            }
        }
        binding.ivRotate.setOnClickListener {
            presenter?.onRotateClick()
        }
    }

    /**
     * After this the binding getter throws. The animation callback reaches the views through
     * _binding and deskewSurface with null checks, so it leaves them alone once they are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        deskewSurface = null
        _binding = null
    }

    override fun dismiss() {
        popBackStack()
    }

    /**
     * The argument keys written in newInstance must match those read in createPresenter,
     * onPageLoaded and the Done click.
     */
    companion object {
        val TAG = RotateAndCropPageFragment::class.java.name
        fun newInstance(
            pageIndex: Int,
            documentWidth: Int,
            documentHeight: Int
        ): RotateAndCropPageFragment {
            return RotateAndCropPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("PAGE_INDEX", pageIndex)
                    putInt("documentWidth", documentWidth)
                    putInt("documentHeight", documentHeight)
                }
            }
        }
    }
}
