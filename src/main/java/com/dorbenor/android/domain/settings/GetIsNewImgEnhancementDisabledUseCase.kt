/*
 * Returns the boolean stored under disableNewImageEnhancement in shared preferences, with no error
 * handling.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SharedPreferenceHelper

class GetIsNewImgEnhancementDisabledUseCase {
    fun getIsDisabled(): Boolean {
        return SharedPreferenceHelper.getBoolean("disableNewImageEnhancement")
    }
}
