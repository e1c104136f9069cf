/*
 * Deletes one stored shared preference, selected by its key.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.helpers.SharedPreferenceHelper

class RemoveSharedPreferenceUseCase {
    fun execute(key: String) = SharedPreferenceHelper.remove(key)
}
