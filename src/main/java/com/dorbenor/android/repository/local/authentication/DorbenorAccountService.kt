/*
 * Connects the app's account authenticator to the Android AccountManager. The service returns the
 * authenticator's binder, and the system calls through it to add an account, fetch a token or
 * remove the account. Adding an account and looking up a token either answer directly or return a
 * login-screen intent that carries the AccountAuthenticatorResponse, so the login flow can report
 * its result back. Removing the account logs out and wipes local data before the removal is
 * allowed. Editing properties, token labels, credential updates and feature checks throw, and
 * credential confirmation returns null.
 */
package com.dorbenor.android.repository.local.authentication

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.network.retrofit.AuthenticationApiClient
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.security.PasscodeHelper
import com.dorbenor.shared.clients.extensions.log

class DorbenorAccountService : Service() {

    /**
     * Assigned in onCreate. onBind reads it, which works because the system creates a service
     * before binding to it.
     */
    lateinit var authenticator: DorbenorAuthenticator

    override fun onCreate() {
        authenticator = DorbenorAuthenticator(this)
    }

    /**
     * The AccountManager sends every authenticator call through this binder.
     */
    override fun onBind(intent: Intent): IBinder = authenticator.iBinder

    override fun onDestroy() {
    }

    /**
     * An inner class, so it keeps a reference to the enclosing service. The context passed in is
     * that service.
     */
    inner class DorbenorAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

        override fun editProperties(r: AccountAuthenticatorResponse, s: String): Bundle {
            throw UnsupportedOperationException()
        }

        override fun addAccount(response: AccountAuthenticatorResponse,
                                accountType: String,
                                authTokenType: String?,
                                requiredFeatures: Array<String>?,
                                options: Bundle?): Bundle? {
            val result = Bundle()

            // When an account already exists, the method returns an empty bundle with no
            // KEY_INTENT, so nothing is launched and the user only sees a toast.
            if (!DorbenorAccountHelper.accountExists) {
                // The response object travels inside the intent so the login screen can deliver
                // the new account to the AccountManager. The account type and token type are
                // forwarded under the helper's own keys.
                val i = DorbenorApplication.instance.component.getInjectableProvider().getLoginActivityIntent(context, null, null, false)
                i.putExtra(AccountManagerHelper.PARAM_ACCOUNT_TYPE, accountType)
                i.putExtra(AccountManagerHelper.PARAM_AUTH_TYPE, authTokenType)
                i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
                result.putParcelable(AccountManager.KEY_INTENT, i)
            } else {
                // Authenticator calls arrive on a binder thread, so the toast is posted to the
                // main looper to be shown.
                Handler(Looper.getMainLooper()).post { Toast.makeText(context, ResourceHelper.get(R.string.account_alreadyAdded), Toast.LENGTH_LONG).show() }
            }

            return result
        }

        override fun getAuthToken(accountAuthenticatorResponse: AccountAuthenticatorResponse,
                                  account: Account,
                                  authTokenType: String?,
                                  options: Bundle?): Bundle? {
            val result = Bundle()
            val accountManager = AccountManager.get(context)

            // peekAuthToken reads only the token cached in the AccountManager and makes no
            // request. A null or empty value falls through to the login intent below.
            val authToken = accountManager.peekAuthToken(account, authTokenType)

            if (!TextUtils.isEmpty(authToken)) {
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                result.putString(AccountManager.KEY_AUTHTOKEN, authToken)
                return result
            }

            log(IllegalStateException("authToken not found for the user!"))

            // Unlike addAccount, this intent carries the existing account's name instead of the
            // account and token types.
            val i = DorbenorApplication.instance.component.getInjectableProvider().getLoginActivityIntent(context, null, null, false)
            i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse)
            i.putExtra(AccountManagerHelper.PARAM_ACCOUNT_NAME, account.name)
            result.putParcelable(AccountManager.KEY_INTENT, i)

            return result
        }

        override fun getAuthTokenLabel(s: String): String {
            throw UnsupportedOperationException()
        }

        override fun updateCredentials(accountAuthenticatorResponse: AccountAuthenticatorResponse, account: Account, s: String, bundle: Bundle): Bundle {
            throw UnsupportedOperationException()
        }

        override fun hasFeatures(accountAuthenticatorResponse: AccountAuthenticatorResponse, account: Account, strings: Array<out String>): Bundle {
            throw UnsupportedOperationException()
        }

        /**
         * Logout and local cleanup run synchronously before the result is built, and removal is
         * then always allowed with true. An exception in any of these steps propagates before a
         * result is returned.
         */
        override fun getAccountRemovalAllowed(response: AccountAuthenticatorResponse, account: Account): Bundle? {
            // Do any cleanup
            val authenticationApi = AuthenticationApiClient.newInstance()
            authenticationApi.logout()
            AccountManagerHelper.clearApplicationData()
            PasscodeHelper.clearConfiguration()
            // The delete listener is registered only when the helper reports that none exists yet.
            if (!AccountManagerHelper.listenerExists) {
                AccountManagerHelper.setAccountDeleteListener(false)
            }
            val result = Bundle()
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true)
            return result
        }

        override fun confirmCredentials(accountAuthenticatorResponse: AccountAuthenticatorResponse, account: Account, bundle: Bundle): Bundle? = null
    }
}
