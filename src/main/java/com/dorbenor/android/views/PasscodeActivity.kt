/*
 * A PIN lock screen built on a lock-activity base class that hides the forgot-PIN link when
 * launched with type 0 and offers sign-out from the forgot dialog. It also signs out after
 * repeated failures when a preference allows it, and returns RESULT_OK on success. logout shows a
 * blocking progress dialog, then invalidates the FCM instance in the background, and only after
 * that removes the account and restarts.
 */
package com.dorbenor.android.views

import android.app.Activity
import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.repository.local.authentication.AccountManagerHelper
import com.dorbenor.android.repository.network.fcm.FCMUtil
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.MaterialProgressDialogBuilder
import com.github.omadahealth.lollipin.lib.managers.AppLockActivity

class PasscodeActivity : AppLockActivity() {
    override fun onResume() {
        super.onResume()
        intent?.let {
            // A missing extra reads as -1, so the forgot link stays visible unless the caller
            // passes type 0.
            val typeExtra = it.getIntExtra("type", -1)
            if (typeExtra == 0) {
                // INVISIBLE rather than GONE keeps the link's space in the layout.
                mForgotTextView.visibility = View.INVISIBLE
            }
        }
    }

    override fun showForgotDialog() {
        MaterialDialog(this).show {
            title(R.string.pin_code_forgot_text)
            message(R.string.forgot_passcode_desc)
            positiveButton(R.string.sign_out) {
                logout()
            }
            negativeButton(com.dorbenor.android.camera.R.string.cancel)
            onShow {
                // The colour is applied once the dialog is shown, when its positive action button
                // exists.
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(ResourceHelper.getColor(R.color.f_m_orange))
            }
        }
    }

    fun logout() {
        MaterialProgressDialogBuilder(this)
            .progress(true)
            .message(getString(R.string.logoff))
            .build()
            .cancelable(false)
            .show()
        FCMUtil.run {
            getInstance().invalidateInBackground {
                // This runs only in the invalidation callback, so the account is removed after FCM
                // invalidation finishes.
                AccountManagerHelper.removeAccountAndRestart()
            }
        }
    }

    override fun onPinFailure(attempts: Int) {
        // For example, attempt 4 does nothing, and attempt 5 with the preference true signs out;
        // with the preference false, failures never sign out.
        if (attempts >= 5 && SharedPreferenceHelper.getBoolean("logoutAfterFailedPasscode"))
            logout()
    }

    override fun onPinSuccess(attempts: Int) {
        // The launching intent is returned, so the caller gets its own extras back.
        setResult(Activity.RESULT_OK, intent)
    }


    override fun onBackPressed() {
        if (getBackableTypes().contains(mType)) {
            super.onBackPressed()
        } else {
            // For non-backable types, back sends the user to the launcher instead of revealing the
            // screen underneath.
            val homeintent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(homeintent)
        }
    }
}
