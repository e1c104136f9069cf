/*
 * Checks boolean feature licenses through the app-wide license service. When a check fails, it can
 * show a "no permission" dialog that closes on an outside touch.
 */
package com.dorbenor.android.views.utils

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidInstanceProvider

import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.FeatureKey

object GeneralLicensesUtil {
    /**
     * Returns the service result unchanged. Because showToast defaults to true, callers must pass
     * false to check without showing anything, and the message is a MaterialDialog rather than a
     * toast.
     */
    fun hasLicense(context: Context, featureKey: FeatureKey<BooleanLicense>, showToast: Boolean = true): Boolean {
        val isAllowed = AndroidInstanceProvider.instanceMaker.licenseVerifyService.isAllowed(featureKey)

        if (!isAllowed && showToast) {
            showPermissionDeniedToast(context)
        }

        return isAllowed
    }

    fun showPermissionDeniedToast(context: Context) {
        MaterialDialog(context)
            .title(R.string.team_nopermission_title)
            .message(R.string.team_nopermission_desc)
            .positiveButton(R.string.ok_action)
            .onPreShow { dialog -> dialog.cancelOnTouchOutside(true) }
            .show()
    }
}
