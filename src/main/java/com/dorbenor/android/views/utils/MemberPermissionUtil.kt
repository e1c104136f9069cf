/*
 * Wraps the upload-documents license check and offers a permission dialog whose OK button can run
 * an action supplied by the caller.
 */
package com.dorbenor.android.views.utils

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.dorbenor.android.simpleimport.R

import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

object MemberPermissionUtil {

    /**
     * Check if a member has the upload license, if it doesn't, show permission error dialog. Else do nothing.
     */
    fun canUploadWithError(
        context: Context,
        onActionClick: ((MaterialDialog) -> Unit)? = null
    ): Boolean {

        // hasUploadLicence uses the default showToast, so a denied check has already shown the
        // permission dialog by the time false is returned.
        if (!hasUploadLicence(context)) {
            return false
        }
        return true
    }

    fun hasUploadLicence(context: Context) : Boolean {
        return GeneralLicensesUtil.hasLicense(context, GeneralLicenses.UPLOAD_DOCUMENTS)
    }

    /**
     * Unlike the dialog in GeneralLicensesUtil, this one cannot be dismissed by touching outside
     * it. When onActionClick is given, the positive button calls it with the dialog.
     */
    fun showPermissionError(
        context: Context,
        onActionClick: ((MaterialDialog) -> Unit)? = null
    ) {
        MaterialDialog(context)
            .title(R.string.team_nopermission_title)
            .message(R.string.team_nopermission_desc)
            .positiveButton(R.string.ok_action, click = onActionClick)
            .onPreShow { dialog -> dialog.cancelOnTouchOutside(false) }
            .show()
    }
}
