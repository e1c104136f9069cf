/*
 * Configures the shared camera screen for QR-only scanning. It hosts QRCodeCameraFragment, asks
 * for low resolution, keeps normal barcode detection while disabling document detection, and
 * allows only the QRCODE scan mode. The remaining overrides switch off automatic image
 * enhancement, auto capture and hands-free mode.
 */
package com.dorbenor.android.views.camera

import com.commonsware.cwac.cam2.ImageContext
import fragments.BaseFragment
import utils.Constants

class QRCodeScanCamera : DorbenorCamera() {

    override fun getRootFragment(): BaseFragment<*, *> {
        return QRCodeCameraFragment.newInstance()
    }

    override val camResolutionQuality: ImageContext.CameraResolutionQuality
        get() = ImageContext.CameraResolutionQuality.LOW

    override val barCodeDetectionMode: Constants.Mode
        get() = Constants.Mode.NORMAL

    override val documentDetectionMode: Constants.Mode
        get() = Constants.Mode.DISABLED

    override val allowedScanModes: List<Constants.ScanMode>
        get() = listOf(Constants.ScanMode.QRCODE)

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
