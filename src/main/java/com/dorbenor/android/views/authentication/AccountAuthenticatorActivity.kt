package com.dorbenor.android.views.authentication

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateActivity
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Base for the login screens that the account authenticator starts: it takes the
 * AccountAuthenticatorResponse from the intent and, when the screen finishes, answers it with the
 * bundle set through setAccountAuthenticatorResult, or with "canceled" when none was set.
 */
abstract class AccountAuthenticatorActivity<V : MvpView, P : MvpPresenter<V>, VS : ViewState<V>> :
    MvpViewStateActivity<V, P, VS>() {

    private var accountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    private var resultBundle: Bundle? = null

    fun setAccountAuthenticatorResult(result: Bundle?) {
        resultBundle = result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountAuthenticatorResponse =
            intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        accountAuthenticatorResponse?.onRequestContinued()
    }

    override fun finish() {
        accountAuthenticatorResponse?.let { response ->
            val result = resultBundle
            if (result != null) {
                response.onResult(result)
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            }
            accountAuthenticatorResponse = null
        }
        super.finish()
    }
}
