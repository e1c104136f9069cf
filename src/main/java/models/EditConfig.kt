package models

import com.commonsware.cwac.cam2.ImageContext
import utils.Constants.EditMode

/**
 * What may be done to captured pages, and how they are enhanced. A null allowedEnhancementMethod
 * allows both methods.
 */
class EditConfig(
    val isRotatePagesAllowed: Boolean = true,
    val isDeletePagesAllowed: Boolean = true,
    val isReorderPagesAllowed: Boolean = true,
    val autoImageEnhancementEnabled: Boolean = true,
    val defaultEnhancementMethod: ImageContext.Method = ImageContext.Method.COLOR,
    val defaultEnhancementStrength: ImageContext.Strength = ImageContext.Strength.MEDIUM,
    val editMode: EditMode = EditMode.EDIT_CAPTURED_DOC,
    val disableNewEnhancementMethod: Boolean = false,
    val allowedEnhancementMethod: ImageContext.Method? = null,
    val deactivateEnhancements: Boolean = false
)
