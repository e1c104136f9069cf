/*
 * Sets up the shared camera base for document scanning with the scan fragment as root. Document
 * and barcode detection both run continuously with an interval, and only SCAN mode is offered.
 * Auto capture, hands-free mode and automatic enhancement are all switched off.
 */
package com.dorbenor.android.views.camera

import com.commonsware.cwac.cam2.CameraConstraints
import fragments.BaseFragment
import utils.Constants

/**
 * Camera activity for scanning documents
 */
class DorbenorScanCamera : BaseDorbenorCamera() {

    override fun getRootFragment(): BaseFragment<*, *> {
        return DorbenorScanFragment.newInstance()
    }

    override val documentDetectionMode: Constants.Mode
        get() = Constants.Mode.CONTINUOUS_WITH_INTERVAL

    override val barCodeDetectionMode: Constants.Mode
        get() = Constants.Mode.CONTINUOUS_WITH_INTERVAL

    override val allowedScanModes: List<Constants.ScanMode>
        get() = listOf(Constants.ScanMode.SCAN)

    override fun getDocumentMaximumSizeAllowed(): Long {
        return -1
    }

    override fun useAutoCaptureEnabled(): Boolean {
        return false
    }

    override fun useHandsFreeModeEnabled(): Boolean {
        return false
    }

    override fun automaticImageEnhancementEnabled(): Boolean {
        return false
    }

    /**
     * This public method passes through to the base class method, so code outside this class can
     * restart the camera with a new aspect ratio.
     */
    fun restartCamera(newRatio: CameraConstraints.CamRatio) {
        restartCameraWithNewRatio(newRatio)
    }
}
