/*
 * Holds the camera preview stack, the user hint indicator and an overlay container, all inflated
 * from layout_camera_container. getCameraViews reuses the stack's first child and adds hidden
 * CameraViews for any further cameras. It returns them in first-in-first-out order. The
 * updateSupportView overloads pass their arguments through to the UserSupportView. Child views are
 * looked up by id on every access rather than cached.
 */
package com.dorbenor.camera.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.commonsware.cwac.cam2.CameraView
import com.dorbenor.android.camera.R
import models.AutoCaptureState
import java.util.LinkedList
import java.util.Queue

class CustomCameraView : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_camera_container, this)
    }

    /**
     * This returns max(1, numberOfCameras) views. For 3, it returns the existing child plus two
     * new ones. For 0 or 1, the range is empty, so only the existing child is returned. Each call
     * appends new views to the stack. The first child must be a CameraView, or the cast throws
     * ClassCastException.
     */
    fun getCameraViews(numberOfCameras: Int, mirrorPreview: Boolean): Queue<CameraView> {
        val cameraViews: Queue<CameraView> = LinkedList()
        val cameraView = cameraStackView.getChildAt(0) as CameraView
        cameraView.setMirror(mirrorPreview)
        cameraViews.add(cameraView)
        for (i in 1 until numberOfCameras) {
            val newCameraView = CameraView(context)
            // New previews start invisible, so only the first preview shows until a caller changes
            // their visibility.
            newCameraView.setVisibility(View.INVISIBLE)
            newCameraView.setMirror(mirrorPreview)
            cameraStackView.addView(newCameraView)
            cameraViews.add(newCameraView)
        }
        return cameraViews
    }

    fun updateSupportView(
        isDocumentDetected: Boolean,
        isVertical: Boolean,
        size: Float,
        light: Float,
        lightSensorValue: Float,
        sharpness: Float,
        dorbenorBoxDetected: Boolean
    ) {
        supportView.updateView(isDocumentDetected, isVertical, size, light, lightSensorValue, sharpness, dorbenorBoxDetected)
    }

    fun updateSupportView(autoCaptureState: AutoCaptureState, color: Int) {
        supportView.updateView(autoCaptureState, color)
    }

    /**
     * Both getters call findViewById on every access. The casts throw if an id refers to a
     * different view type.
     */
    private val cameraStackView: ViewGroup
        get() = findViewById<View>(R.id.cwac_cam2_preview_stack) as ViewGroup
    private val supportView: UserSupportView
        get() = findViewById<View>(R.id.container_indicator) as UserSupportView

    fun getCameraOverlay(): ViewGroup {
        return findViewById<View>(R.id.camera_overlay) as ViewGroup
    }
}
