package com.dorbenor.android.views.camera

import com.commonsware.cwac.cam2.ImageContext
import fragments.BaseFragment
import utils.Constants

/**
 * Camera setup for QR scanning only. It uses low resolution and no document detection, image
 * enhancement, auto-capture or hands-free mode.
 */
class QRCodeScanCamera : DorbenorCamera() {

    override fun getRootFragment(): BaseFragment<*, *> {
        return QRCodeCameraFragment.newInstance()
    }

    override fun getCamResolutionQuality(): ImageContext.CameraResolutionQuality {
        return ImageContext.CameraResolutionQuality.LOW
    }

    override fun getBarCodeDetectionMode(): Constants.Mode {
        return Constants.Mode.NORMAL
    }

    override fun getDocumentDetectionMode(): Constants.Mode {
        return Constants.Mode.DISABLED
    }

    override fun getAllowedScanModes(): List<Constants.ScanMode> {
        // Only QR mode is offered, which matches the QR-only scanner in QRCodeCameraFragment.
        return listOf(Constants.ScanMode.QRCODE)
    }

    override fun automaticImageEnhancementEnabled(): Boolean {
        return false
    }

    override fun getDocumentMaximumSizeAllowed(): Long {
        return -1
    }

    override fun useAutoCaptureEnabled(): Boolean {
        return false
    }

    override fun useHandsFreeModeEnabled(): Boolean {
        return false
    }


}
