/*
 * Parses a stored width:height string into a Size whose width is the smaller side. A missing value
 * returns null, and malformed input is logged and also returns null.
 */
package com.dorbenor.android.domain.settings

import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.shared.clients.extensions.log
import kotlin.math.max
import kotlin.math.min

class GetSavedResolutionUseCase {
    fun getSavedResolution(): Size? {
        try {
            val mRatio = SharedPreferenceHelper.getString(
                "resolution_camera"
            )
            if (mRatio is String) {
                // Trailing empty parts are dropped, so "1920:" leaves one part and is rejected.
                val ratios = mRatio.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (ratios.size != 2) throw Exception("Invalid Ratio camera given :$mRatio");


                val width: Int = ratios[0].toInt()
                val height: Int = ratios[1].toInt()
                // The example 1920:1080 yields Size(1080, 1920).
                return Size(min(width, height), max(width, height))
            }
            return null
        } catch (e: Throwable) {
            log(e)
            return null
        }
    }
}
