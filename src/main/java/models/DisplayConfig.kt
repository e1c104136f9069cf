package models

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dorbenor.android.camera.R

/**
 * Colours and icons of the camera screens, and which optional controls they show.
 */
class DisplayConfig(
    @ColorInt val primaryColor: Int,
    @ColorInt val primaryTextColor: Int,
    @ColorInt val buttonBgColor: Int,
    @ColorInt val buttonTextColor: Int,
    @ColorInt val contourColor: Int,
    @ColorInt val warningColor: Int,
    @DrawableRes val galleryIcon: Int,
    @DrawableRes val boxIcon: Int = R.drawable.ic_fileeebox_gray_400,
    @DrawableRes val boxSelectedIcon: Int = R.drawable.ic_fileeebox,
    val allowGallerySelection: Boolean = true,
    val showBoxSelector: Boolean = true
)
