/*
 * Holds shared camera values: aspect-ratio strings taken from the camera library's ratio enum, a
 * mutable default document size, the sealed set of camera events, and the enums for scan, edit and
 * capture modes.
 */
package utils

import com.commonsware.cwac.cam2.CameraConstraints
import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.util.Size

object Constants {

  val RATIO_4_3 = CameraConstraints.CamRatio.Ratio_4_3.toString()
  val RATIO_16_9 = CameraConstraints.CamRatio.Ratio_16_9.toString()

  /**
   * Both start at 400 and are vars, so any caller can change them and every later reader sees the
   * last write.
   */
  var documentHeight = 400
  var documentWidth = 400

  sealed class CameraEvent {
    data class Property(val key: String, val value: Any) : CameraEvent()
    object Opened : CameraEvent()
    object ControllerReady : CameraEvent()
    object ControllerDestroyed : CameraEvent()
    object Closed : CameraEvent()
    object Error : CameraEvent()
    object Restart : CameraEvent()
    data class PreviewSizeSet(val previewSize: Size) :
      CameraEvent()

    data class Crash(val exception: Throwable?) : CameraEvent()
    data class PictureTaken(val imageContext: ImageContext) :
      CameraEvent()

    data class Message(val message: String) : CameraEvent()
  }

  enum class ScanMode {
    SCAN, EDIT, PHOTO, QRCODE
  }

  enum class EditMode {
    EDIT_CAPTURED_DOC, EDIT_INDIVIDUAL_DOCS, EDIT_EXISTING_DOC, EDIT_MERGED_DOC;

    /**
     * Only EDIT_INDIVIDUAL_DOCS counts as several documents; EDIT_MERGED_DOC gives false.
     */
    val isMultipleDocuments: Boolean get() = this == EDIT_INDIVIDUAL_DOCS
  }

  enum class Mode {
    DISABLED, NORMAL, CONTINUOUS_WITH_INTERVAL
  }

}
