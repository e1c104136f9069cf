/*
 * Wraps two boolean settings in SettingProviderCL, one for adding documents into the box and one
 * for removing them, and shows a long toast for each case. The object keeps no state of its own,
 * so every check and save goes straight to the settings store.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Context
import android.widget.Toast
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.simpleimport.R
import io.dorbenor.shared.domain.setting.constants.IOSSettings

object BoxReminderUtil {

    /**
     * Returns false when the setting has never been saved; the remove check below uses the same
     * default.
     */
    fun checkAddBoxDocSetting(): Boolean =
        SettingProviderCL.getBoolean(IOSSettings.IOS_ADD_DOC_INTO_FILEEEBOX_TOUR_SETTING, false)

    fun checkRemoveBoxDocSetting(): Boolean =
        SettingProviderCL.getBoolean(IOSSettings.IOS_REMOVE_DOC_INTO_FILEEEBOX_TOUR_SETTING, false)

    fun saveAddBoxDocSetting(value: Boolean) {
        SettingProviderCL.set(IOSSettings.IOS_ADD_DOC_INTO_FILEEEBOX_TOUR_SETTING, value)
    }

    fun saveRemoveBoxDocSetting(value: Boolean) {
        SettingProviderCL.set(IOSSettings.IOS_REMOVE_DOC_INTO_FILEEEBOX_TOUR_SETTING, value)
    }

    /**
     * The add toast shows a title string, while the remove toast shows a message string.
     */
    fun showAddToast(context: Context) {
        Toast.makeText(context,
            context.resources.getString(R.string.remind_to_put_into_box_title),
            Toast.LENGTH_LONG)
            .show()
    }

    fun showRemoveToast(context: Context) {
        Toast.makeText(context,
            context.resources.getString(R.string.remind_to_remove_from_box_message),
            Toast.LENGTH_LONG)
            .show()
    }
}
