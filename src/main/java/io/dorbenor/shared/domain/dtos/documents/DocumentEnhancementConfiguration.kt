/*
 * Serializable, mutable document enhancement settings, with a check for whether a color mode is
 * permitted and a field-by-field copy.
 */
package io.dorbenor.shared.domain.dtos.documents

import kotlinx.serialization.Serializable

@Serializable
class DocumentEnhancementConfiguration {
    var addWatermark: Boolean = false
    var forbidImageEnhancement = false
    var allowedColorMode: ColorMode = ColorMode.BOTH

    /**
     * True when BOTH is configured or the modes match exactly; for example, allowed GREYSCALE
     * accepts GREYSCALE but rejects COLOR.
     */
    fun isColorModeAllowed(colorMode: ColorMode): Boolean =
        allowedColorMode == ColorMode.BOTH || allowedColorMode == colorMode

    /**
     * Gives an independent instance so later edits don't touch the source; any new field must be
     * copied here too.
     */
    fun copy() = DocumentEnhancementConfiguration().apply {
        addWatermark = this@DocumentEnhancementConfiguration.addWatermark
        forbidImageEnhancement = this@DocumentEnhancementConfiguration.forbidImageEnhancement
        allowedColorMode = this@DocumentEnhancementConfiguration.allowedColorMode
    }
}
