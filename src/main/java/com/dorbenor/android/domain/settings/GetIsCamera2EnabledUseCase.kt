/*
 * Returns the boolean stored under enableCamera2Api in shared preferences, with no error handling.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SharedPreferenceHelper

class GetIsCamera2EnabledUseCase {
    fun getIsCamera2Enabled(): Boolean {
        return SharedPreferenceHelper.getBoolean("enableCamera2Api")
    }
}
