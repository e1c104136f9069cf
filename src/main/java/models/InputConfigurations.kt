/*
 * Gathers the four parts a camera screen needs through a Builder whose setters can be chained in
 * any order. It then holds them in an InputConfigurations that only the Builder can create. A part
 * that is never set keeps its default, and a later setter call for the same part replaces the
 * earlier one.
 */
package models

import android.content.Context
import androidx.core.content.ContextCompat
import com.dorbenor.android.camera.R

/**
 * Everything a camera screen is started with. The Builder starts from defaults: the app's colours
 * and icons, and ScanConfig(), EditConfig() and LicenseConfig() as they are.
 */
class InputConfigurations private constructor(
    val displayConfig: DisplayConfig,
    val scanConfig: ScanConfig,
    val editConfig: EditConfig,
    val licenseConfig: LicenseConfig
) {

    class Builder(context: Context) {
        /**
         * The colours are resolved from the context's resources once, when the Builder is created.
         * displayConfiguration replaces this whole object, not single fields.
         */
        private var displayConfig = DisplayConfig(
            primaryColor = ContextCompat.getColor(context, R.color.colorPrimary),
            primaryTextColor = ContextCompat.getColor(context, R.color.white),
            buttonBgColor = ContextCompat.getColor(context, R.color.colorPrimary),
            buttonTextColor = ContextCompat.getColor(context, R.color.gray_900),
            contourColor = ContextCompat.getColor(context, R.color.colorPrimary),
            warningColor = ContextCompat.getColor(context, R.color.warning_color),
            galleryIcon = R.drawable.ic_image_icon,
            boxIcon = R.drawable.ic_fileeebox_gray_400,
            boxSelectedIcon = R.drawable.ic_fileeebox
        )
        private var scanConfig = ScanConfig()
        private var editConfig = EditConfig()
        private var licenseConfig = LicenseConfig()

        fun displayConfiguration(displayConfig: DisplayConfig) = apply { this.displayConfig = displayConfig }

        fun scanConfiguration(scanConfig: ScanConfig) = apply { this.scanConfig = scanConfig }

        fun editConfiguration(editConfig: EditConfig) = apply { this.editConfig = editConfig }

        fun licenseConfiguration(licenseConfig: LicenseConfig) = apply { this.licenseConfig = licenseConfig }

        /**
         * Each call returns a new holder that refers to the same part objects the Builder
         * currently holds.
         */
        fun build() = InputConfigurations(displayConfig, scanConfig, editConfig, licenseConfig)
    }
}
