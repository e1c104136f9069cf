/*
 * Reacts to changes in the device account list once no account of the app's own type remains. It
 * unregisters itself, logs out purchases and tells Mixpanel the user changed. The shouldRestart
 * flag, set through the two chaining methods, then decides whether it relaunches at the splash
 * screen and ends the process. Otherwise it just returns after the cleanup.
 */
package com.dorbenor.android.repository.local.authentication

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener
import android.content.Intent
import android.util.Log

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.inAppPurchase.PurchaseHelper

import kotlin.system.exitProcess

object AccountDeleteListener : OnAccountsUpdateListener {
    @JvmField
    var shouldRestart = false

    override fun onAccountsUpdated(accounts: Array<Account>) {
        // If an account of the app's type is still present, nothing was deleted, so all cleanup is
        // skipped.
        if (accounts.any { account -> account.type == ResourceHelper.get(R.string.accountTypeName) }) return
        // Unregistering first stops later account updates from running the cleanup a second time.
        AccountManagerHelper.removeOnAccountChangeListener(this)
        PurchaseHelper.logout()
        MixpanelProvider.triggerUserChange()
        Log.d("AccountDeleteListener", "restartApp $shouldRestart")
        if (shouldRestart) {
            var context = DorbenorApplication.appContext
            val intent =
                DorbenorApplication.instance.component.injectableProvider.getSplashActivityIntent(
                    context
                )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            Log.d("AccountDeleteListener", "quit app")
            // Ending the process after starting the splash activity drops all in-memory state, so
            // the relaunch starts fresh.
            exitProcess(0)
        }
    }

    /**
     * Returns the listener itself so the flag can be set in the same expression that registers it.
     */
    fun shouldRestart(): AccountDeleteListener {
        shouldRestart = true
        return this
    }

    fun shouldQuitApp(): AccountDeleteListener {
        shouldRestart = false
        return this
    }
}
