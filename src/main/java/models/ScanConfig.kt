/*
 * Gathers camera and scanning settings into one read-only value whose defaults start in SCAN mode,
 * allow photo, QR code and scan modes, use the back camera at 4:3 with high resolution quality,
 * and turn on hands-free auto capture.
 */
package models

import com.commonsware.cwac.cam2.CameraConstraints.CamRatio
import com.commonsware.cwac.cam2.Facing
import com.commonsware.cwac.cam2.ImageContext.CameraResolutionQuality
import com.dorbenor.camera.models.EdgeDetectionRate
import utils.Constants.Mode
import utils.Constants.ScanMode

/**
 * Being a data class, copy(...) yields a variant with only the named fields changed, and equality
 * compares every constructor field, including the order of allowedScanModes.
 */
data class ScanConfig(
    val scanMode: ScanMode = ScanMode.SCAN,
    val allowedScanModes: List<ScanMode> = listOf(
        ScanMode.PHOTO,
        ScanMode.QRCODE,
        ScanMode.SCAN
    ),
    val useHandsFreeMode: Boolean = true,
    val useAutoCapture: Boolean = true,
    val flashMode: Int = 1,
    val isCamera2Enabled: Boolean = false,
    val isCamera2Forced: Boolean = false,
    val preferredRatio: CamRatio = CamRatio.Ratio_4_3,
    val preferredResolution: String? = null,
    val camResolutionQuality: CameraResolutionQuality = CameraResolutionQuality.HIGH,
    val docDetectionMode: Mode = Mode.NORMAL,
    val camFacing: Facing = Facing.BACK,
    val camFacingExactMatch: Boolean = false,
    val updateMediaStore: Boolean = false,
    val mirrorPreview: Boolean = false,
    val barcodeDetectionMode: Mode = Mode.NORMAL,
    val barcodeDetectionInterval: Int = 1000,
    val edgeDetectionRate: EdgeDetectionRate = EdgeDetectionRate.High
)
