/*
 * Keeps the app's single device account in step with local state: an authenticator intent creates
 * or updates the account, its auth token is read from and written to the system AccountManager,
 * and logout clears caches, notifications and the account itself. Every method shares one lazily
 * obtained AccountManager and the listenerExists flag, which records whether an accounts-updated
 * listener is registered. The account is always looked up as the first account of the app's
 * account type, so only one account is handled. On logout, removeCacheAndNotifications runs
 * synchronously before the account removal, which runs later on a coroutine.
 */
package com.dorbenor.android.repository.local.authentication

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.realm.RealmHelper
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.repository.network.fcm.FCMUtil
import com.dorbenor.android.repository.network.glide.GlideManager
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ExceptionLogger
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.ShortcutHelper
import com.dorbenor.android.utils.extensions.clearAttributionLocalData
import com.dorbenor.android.utils.helpers.WorkManagerHelper
import com.dorbenor.android.utils.notifications.LocalNotificationHelper
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.preferences.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only use this helper class for any operation carried out on the [Account] object.
 */
object AccountManagerHelper {
    private val TAG: String = AccountManagerHelper::class.java.simpleName

    /**
     * Read on each access rather than stored, so the object holds no Context of its own.
     */
    val context: Context
        get() = DorbenorApplication.getAppContext()

    /**
     * Created on first use, so the application context must already be available at that point.
     */
    internal val accountManager: AccountManager by lazy {
        AccountManager.get(context)
    }

    // todo: check if these params are really needed here
    val PARAM_ACCOUNT_TYPE =
        AccountManagerHelper::class.java.getPackage().toString() + ".PARAM_ACCOUNT_TYPE"

    val PARAM_AUTH_TYPE =
        AccountManagerHelper::class.java.getPackage().toString() + ".PARAM_AUTH_TYPE"

    val PARAM_ACCOUNT_NAME =
        AccountManagerHelper::class.java.getPackage().toString() + ".PARAM_ACCOUNT_NAME"

    val PARAM_IS_NEW_ACCOUNT =
        AccountManagerHelper::class.java.getPackage().toString() + ".PARAM_IS_NEW_ACCOUNT"

    private val PARAM_USER_PASS = AccountManagerHelper::class.java.getPackage().toString() + ".PARAM_USER_PASS"

    val PARAM_USER_ID = AccountManagerHelper::class.java.getPackage().toString() + ".PARAM_USER_ID "

    /**
     * Set by setOnAccountChangeListener and cleared by removeOnAccountChangeListener; only
     * createOrUpdateAccountFromAuthenticatorActivity checks it, so setAccountDeleteListener itself
     * can still register twice.
     */
    internal var listenerExists = false
        private set

    /**
     * @return This function is not suspend function as it will directly get accountManager data from [AccountManager]
     */
    fun getDorbenorTypeAccount(): Account? =
        accountManager.getAccountsByType(context.getString(R.string.accountTypeName)).firstOrNull()

    /**
     * To be called only from AuthenticatorActivity
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun createOrUpdateAccountFromAuthenticatorActivity(intent: Intent) {
        // The account-name extra is used both as the stored user email and as the Account name.
        val userEmail = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
        val userId = intent.getStringExtra(PARAM_USER_ID)
        val context = context
        // These writes happen before the coroutine starts, so they are visible as soon as this
        // method returns, while the account itself is created later.
        SharedPreferenceHelper.put(context, "dorbenorUSERMAIL", userEmail)
        userId?.let { ExceptionLogger.setUserIdentifier(it) }
        // Everything below runs asynchronously on the default dispatcher; callers must not expect
        // the account to exist when this method returns.
        launchDefault {
            val account = Account(
                userEmail,
                context.getString(R.string.accountTypeName)
            )
            // the auth token may be missing; it is only stored securely when present
            val authToken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN)
            authToken?.let { SharedPreferenceHelper.putSecured("authtoken", it) }
            accountManager.let {
                // Password and user data are null; if an equal account already exists this call
                // does nothing, and the token and data below still overwrite its values, which
                // gives the update path.
                it.addAccountExplicitly(account, null, null)
                // "FULL_ACCESS" is the token type that getAuthToken and clearPassword also use; a
                // missing extra stores a null token here while the secured preference keeps its
                // old value.
                it.setAuthToken(account, "FULL_ACCESS", authToken)
                AndroidLoggedInUserProvider.authToken = authToken
                // saving groups and addresses
                intent.getStringArrayExtra("A_GROUPS")?.let {
                    DorbenorAccountHelper.saveGroups(
                        accountManager,
                        account,
                        it
                    )
                    // Runs only when the groups extra is present, and only after the groups have
                    // been saved to the account.
                    DorbenorAccountHelper.setBaseURLByGroup(context)
                }
                intent.getStringArrayExtra("A_CONTACT_ID")?.let {
                    DorbenorAccountHelper.saveAddresses(
                        accountManager,
                        account,
                        it
                    )
                }
                // Checks for the key rather than the value, so the id is saved only when the extra
                // was supplied.
                if (intent.hasExtra("ACTING_USER_PARTICIPANT_ID")) {
                    val actingUserPartId = intent.getStringExtra("ACTING_USER_PARTICIPANT_ID")
                    DorbenorAccountHelper.saveActingUserId(
                        accountManager,
                        account,
                        actingUserPartId!!
                    )
                }

                SyncHelper.createSyncAccountSettings(account)
                SharedPreferenceHelper.put(context, "setup_complete", true)
                FCMUtil.getInstance().registerInBackground(context)
                clearAttributionLocalData()

                // Registers the restarting listener at most once per process, guarded by the
                // shared flag.
                if (!listenerExists)
                    setAccountDeleteListener(true)

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                    ShortcutHelper.getInstance().createAllShortcuts()
                }
            }
        }
    }

    fun clearPassword() {
        // Without an account there is nothing to clear and no coroutine is started.
        val account = getDorbenorTypeAccount() ?: return
        launchDefault {
            // The token is read before the password is cleared and then written back, so the
            // account still holds the same token afterwards; if no token can be read, neither step
            // runs.
            val oldAuthToken = getAuthToken()
            if (oldAuthToken != null) {
                accountManager.clearPassword(account)
                accountManager.setAuthToken(
                    account, "FULL_ACCESS",
                    oldAuthToken
                )
            }
        }
    }

    suspend fun getAuthToken(): String? {
        val account = getDorbenorTypeAccount() ?: return null
        var authToken: String? = null
        // The AccountManager future blocks, so the call is moved to the IO dispatcher.
        withContext(Dispatchers.IO) {
            try {
                // Any failure, such as a missing account or an authenticator error, is only logged
                // and the method returns null.
                authToken =
                    accountManager.getAuthToken(account, "FULL_ACCESS", null, null, null, null).result
                    .getString(AccountManager.KEY_AUTHTOKEN)
            } catch (e: Exception) {
                log(e)
            }

        }
        return authToken
    }

    /**
     * Caches, notifications and work are cleared right away, before the account removal that
     * starts on a coroutine.
     */
    fun removeAccountAndRestart() {
        Log.d(TAG, "removeAccountAndRestart")
        removeCacheAndNotifications()
        launchDefault {
            removeCurrentAccount()
        }
    }

    private fun removeAccountAndQuit() {
        launchDefault {
            removeCurrentAccount()
        }
    }

    /**
     * A null message is stored as given, next to the forced-logout flag.
     */
    fun recordForcedLogout(userMessage: String?) {
        val context = context
        SharedPreferenceHelper.put(context, "LogoutWasForced", true)
        SharedPreferenceHelper.put(
            context,
            "ForcedLogoutUserMessage",
            userMessage
        )
    }


    /**
     * Set a listener in case the user deletes the account using device wide settings.
     * Has to be called for the app to function, as otherwise we cannot logout the user correctly.
     * Calling this twice will cause the listener to be called twice and we don't want that ;-)
     */
    fun setAccountDeleteListener(shouldRestart: Boolean) {
        // Chooses between the restarting and the quitting variant of the delete listener; the flag
        // is not checked here.
        if (shouldRestart) setOnAccountChangeListener(AccountDeleteListener.shouldRestart()) else setOnAccountChangeListener(
            AccountDeleteListener.shouldQuitApp()
        )
    }

    fun removeOnAccountChangeListener(listener: AccountDeleteListener) {
        // The flag is reset whichever listener is passed in.
        accountManager.removeOnAccountsUpdatedListener(listener)
        listenerExists = false
    }

    /**
     * Removes conversation cache, database, Glide disk cache and media files; the disk-cache clear
     * is subscribed to but its result is not awaited.
     */
    fun clearApplicationData() {
        ConversationCacheManager.clear()
        RealmHelper.clearDb()
        GlideManager.clearDiskCache().subscribe()
        PictureUtils.removeAllMediaFiles(context)
    }

    /**
     * Removes all notifications and cancels reminders. This should be called before the account/user is removed.
     */
    fun removeCacheAndNotifications() {
        LocalNotificationHelper.removeAllNotifications()
        LocalNotificationHelper.cancelAllReminders()
        ConversationCacheManager.clear()
        Preferences.clear()
        WorkManagerHelper.cancelAllWork()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            ShortcutHelper.getInstance().removeAllDynamicShortcuts()
        }
    }

    /**
     * Removes the current user.
     *
     * @returns true if user was removed (or no current user present)
     */
    suspend fun removeCurrentAccount(): Boolean {
        Log.d(TAG, "removeCurrentAccount")
        // No account counts as already removed, so callers get true.
        val account = getDorbenorTypeAccount() ?: return true
        MixpanelProvider.triggerLogout()
        SyncHelper.removeSync(account)
        // getResult blocks until the removal finishes, and its exceptions reach the caller.
        return accountManager.removeAccount(account, null, null).result
    }

    fun setOnAccountChangeListener(listener: OnAccountsUpdateListener) {
        // The flag is set before registering; false as the last argument means the listener is not
        // called right away with the current accounts.
        listenerExists = true
        // A null handler delivers the updates on the main thread
        accountManager.addOnAccountsUpdatedListener(
            listener, null, false
        )
    }
}
