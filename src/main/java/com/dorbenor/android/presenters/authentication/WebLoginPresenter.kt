/*
 * Runs a web-view login screen: it decides how each URL the web view asks for is handled, turns
 * sign-in states from the view model into view calls, saves the account, and after the initial
 * sync picks where to go next. A token from an EXTERNAL_LOGIN deeplink, or one passed to login,
 * goes to viewModel.signInWithToken on an IO coroutine. The result comes back through
 * signInStateFlow to onSignInStateChange, then onSignInSuccess and handleAuthenticationFinished.
 * That last step stores the auth bundle and shows the initial sync, which ends in
 * onInitialSyncFinished or onErrorOccurredForInitialSync. onLifeCycleOwnerAttach must run first,
 * or no sign-in state is ever handled.
 */
package com.dorbenor.android.presenters.authentication

import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.authentication.AccountManagerHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ExceptionLogger
import com.dorbenor.android.utils.extensions.getLocalAttributionData
import com.dorbenor.android.utils.extensions.getQueryString
import com.dorbenor.android.utils.helpers.AdjustNotifier
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.android.views.utils.DeeplinkHelper
import com.dorbenor.shared.clients.data.model.misc.SignInInfo
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.viewModels.authentication.LoginViewModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.user.AuthResponse
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * brandingDeepLink adds its query params to the sign-in extras and can set the post-login target
 * through its came_from param; isStartedForResult makes onInitialSyncFinished return the bundle to
 * the caller instead of navigating.
 */
class WebLoginPresenter(
    private val brandingDeepLink: String?,
    private val isStartedForResult: Boolean,
    val viewModel: LoginViewModel,
    private val scope: CoroutineScope,
) : BasePresenter<WebLoginPresenter.View>() {

    /**
     * Set only by handleAuthenticationFinished and read by onInitialSyncFinished as the fallback
     * when the sync hands back no bundle.
     */
    private var authenticationBundle: Bundle? = null

    /**
     * Every call the presenter makes on this interface goes through ifViewAttached, so nothing is
     * delivered while no view is attached.
     */
    interface View : MvpDorbenorView {
        fun exit()
        fun finishWithResult(authenticationBundle: Bundle)
        fun handleWebViewError(request: WebResourceRequest?, error: WebResourceError?)
        fun loadLoginUrl()
        fun loadLoginUrlForOpenIdError(additionalParams: String)
        fun loadUrlExternally(url: String)
        fun loadUrlInternally(url: String)
        fun navigateToDashboard()
        fun navigateToDashboard(authBundle: Bundle)
        fun navigateToDeepLinkUrl(authBundle: Bundle, deeplink: String?)
        fun showErrorOccurredInitialSync()
        fun showForcedLogoutInfo(message: String)
        fun showInitialSync(authBundle: Bundle)
        fun updateWebUtmParams()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Sent on each view creation, so recreating the view sends the landing-page event again.
        MixpanelProvider.sendEvent(MixpanelEvent.builderFor(MixpanelKeys.Client.USER_IN_LANDING_PAGE))
    }

    override fun onViewResumed() {
        super.onViewResumed()
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                // An existing account skips the login page entirely; only when there is none is a
                // pending forced-logout message shown.
                if (DorbenorAccountHelper.accountExists)  {
                    view!!.navigateToDashboard()
                } else {
                    getPendingLogoutMessage()?.let { logoutMessage -> view!!.showForcedLogoutInfo(logoutMessage) }
                }
            }
        })
    }

    /**
     * Returns the forced-logout message at most once per forced logout: the flag is removed after
     * the read, so the next call returns null, while the message entry itself stays in
     * preferences.
     */
    fun getPendingLogoutMessage(): String? {
        with(SharedPreferenceHelper) {
            return if (getBoolean("LogoutWasForced")) {
                getString("ForcedLogoutUserMessage").also {
                    remove("LogoutWasForced")
                }
            } else {
                null
            }
        }
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        // The collector lives in the presenter's scope rather than the lifecycle owner's, and each
        // attach launches another one.
        scope.launch {
            viewModel
                .signInStateFlow
                .collect(::onSignInStateChange)
        }
        // Unlike the flow above, this observer is bound to lifecycleOwner and stops with it.
        AdjustNotifier.liveData.observe(lifecycleOwner) { onAdjustStateChange(it) }
    }

    /**
     * Refreshes the web UTM params once the Adjust attribution has changed.
     */
    fun onAdjustStateChange(state: AdjustNotifier.State) {
        // All other Adjust states are ignored.
        if (state == AdjustNotifier.State.AttributionChanged) {
            ifViewAttached(object : ViewAction<View> {
                override fun run(view: View) {
                    view!!.updateWebUtmParams()
                }
            })
        }
    }

    /**
     * Only Error, Complete and NoNetwork states cause any action; any other state passes through
     * with nothing done.
     */
    suspend fun onSignInStateChange(authState: LoginViewModel.SignInState) {
        if (authState is LoginViewModel.SignInState.Error) {
            // The error text is sent as the reason property before it is shown to the user.
            MixpanelProvider.sendEvent(MixpanelEvent
                .builderFor(MixpanelKeys.Client.SIGN_IN_ERROR)
                .addProperty(MixpanelKeys.Client.REASON, authState.errorMessage)
            )
            ifViewAttached(object : ViewAction<View> {
                override fun run(view: View) {
                    view!!.hideProgress()
                    view.notifyError(authState.errorMessage)
                }
            })
        } else if (authState is LoginViewModel.SignInState.Complete) {
            this.onSignInSuccess(authState.userName, authState.jsonLoginResponse)
        } else if (authState is LoginViewModel.SignInState.NoNetwork) {
            ifViewAttached(object : ViewAction<View> {
                override fun run(view: View) {
                    view!!.notifyError(ResourceHelper.get(R.string.no_internet))
                }
            })
        }
    }

    suspend fun onSignInSuccess(
        userName: String,
        jsonLoginResponse: AuthResponse
    ) {
        // These keys become the Intent extras for the account. redirectPath is read back by
        // onInitialSyncFinished, and the acting-user id is added only when actingUser is non-null.
        val userData = Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, userName)
            putString(AccountManager.KEY_AUTHTOKEN, jsonLoginResponse.token)
            putString(AccountManagerHelper.PARAM_USER_ID, jsonLoginResponse.userId)
            putBoolean(AccountManagerHelper.PARAM_IS_NEW_ACCOUNT, false)
            putStringArray("A_GROUPS", jsonLoginResponse.groups.toTypedArray())
            jsonLoginResponse.actingUser
                ?.let { putString("ACTING_USER_PARTICIPANT_ID", it.participantId) }
            putString("redirectPath", jsonLoginResponse.redirectPath)
        }
        handleAuthenticationFinished(userData)
    }

    suspend fun handleAuthenticationFinished(authBundle: Bundle) {
        // Stored before the account is created so that onInitialSyncFinished can fall back to it
        // later.
        authenticationBundle = authBundle
        // The helper takes an Intent, so the bundle travels as its extras.
        AccountManagerHelper
            .createOrUpdateAccountFromAuthenticatorActivity(
                Intent().also {
                    it.putExtras(authBundle)
                }
            )
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                view!!.hideProgress()
                view.showInitialSync(authBundle)
            }
        })
    }

    fun handleOpenIdLink(queryParams: String) {
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                view!!.loadLoginUrlForOpenIdError(queryParams)
            }
        })
    }

    /**
     * Always returns true, so every URL is treated as handled here. A valid deeplink is checked
     * first, then URL validity, then the login-widget prefix. For example, a valid URL on another
     * host fails the prefix check and goes to loadUrlExternally.
     */
    fun handleUrl(url: String): Boolean {
        val loginUrl = AndroidInstanceProvider.instanceMaker.applicationConfigProvider
            .getOption(ConfigOptions.LOGIN_WIDGET_URL)

        // check if url is a deeplink (if it can be parsed).
        val decodedUrl: DeepLink? = try {
            // A parse failure is logged and treated as "not a deeplink", so the plain-URL checks
            // below still run.
            URLDecodingDeepLinkParser.urlDecoding().parse(url)
        } catch (e: Exception) {
            e.log()
            null
        }

        // if deeplink is parsed and is valid
        if (decodedUrl != null && decodedUrl.isValid) {

            //check if it is external login deeplink
            if (decodedUrl.type == DeepLink.LinkType.EXTERNAL_LOGIN) {
                handleExternalLoginLink(decodedUrl)
                return true
            } else if (decodedUrl.type == DeepLink.LinkType.OPEN_ID) {
                handleOpenIdLink(decodedUrl.queryParams.getQueryString())
                return true
            } else if (decodedUrl.queryParams != null && decodedUrl.queryParams["externalLoginFailed"] == "true") {
                ifViewAttached(object : ViewAction<View> {
                    override fun run(view: View) {
                        view!!.exit()
                    }
                })
                return true
            }
        }


        // A string that URLUtil does not recognise as a URL is passed out to be opened externally,
        // not loaded in the web view.
        if (!URLUtil.isValidUrl(url)) {
            ifViewAttached(object : ViewAction<View> {
                override fun run(view: View) {
                    view!!.loadUrlExternally(url)
                }
            })
            return true
        }

        // Only URLs beginning with the configured LOGIN_WIDGET_URL stay inside the web view.
        if (!url.startsWith(loginUrl)) {
            ifViewAttached(object : ViewAction<View> {
                override fun run(view: View) {
                    view!!.loadUrlExternally(url)
                }
            })
            return true
        }

        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                view!!.loadUrlInternally(url)
            }
        })
        return true
    }

    fun onErrorOccurredForInitialSync() {
        // The account created in handleAuthenticationFinished is removed before the error is
        // shown.
        AccountManagerHelper.removeAccountAndRestart()
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                view!!.showErrorOccurredInitialSync()
            }
        })
    }

    /**
     * The sync bundle takes priority over the stored one; if both are null, the !! throws. When
     * not started for result, the target is chosen in this order: came_from in the branding
     * deeplink, then redirectPath, then a pending stored deeplink, then the dashboard.
     */
    fun onInitialSyncFinished(authenticationBundleFromSync: Bundle?) {
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                val authenticationBundleLocal: Bundle = authenticationBundleFromSync ?: authenticationBundle!!
                if (isStartedForResult) {
                    view!!.finishWithResult(authenticationBundleLocal)
                } else {
                    var deepLinkToMove: String? = null
                    if (brandingDeepLink != null) {
                        ExceptionLogger.logForDev("brandingDeepLink : $brandingDeepLink")
                        // Unlike in handleUrl, this parse is not wrapped in try, so a parse
                        // exception escapes from run.
                        val decodedUrl = URLDecodingDeepLinkParser.urlDecoding().parse(brandingDeepLink)
                        if (decodedUrl.isValid && decodedUrl.queryParams.containsKey("came_from")) {
                            // The came_from value is URL-decoded, given the query ?is_invite=true,
                            // parsed again, and its string form becomes the target.
                            URLDecoder.decode(decodedUrl.queryParams["came_from"], "utf-8")?.let { cameFrom ->
                                deepLinkToMove = URLDecodingDeepLinkParser.urlDecoding().parse("$cameFrom?is_invite=true").toString()
                            }
                        }
                    }
                    if (deepLinkToMove == null) {
                        // The "" default makes a missing redirectPath count the same as an empty
                        // one, which falls back to the stored pending link.
                        val redirectPath = authenticationBundleLocal.getString("redirectPath", "")
                        log("redirectPath : $redirectPath")
                        if (redirectPath.isNullOrEmpty()) {
                            DeeplinkHelper.getValidPendingLink()?.let {
                                log("lastStoredLink : $it")
                                deepLinkToMove = it.toString()
                            }
                        } else {
                            deepLinkToMove = redirectPath
                        }
                    }

                    // A null target after all the fallbacks sends the user to the dashboard with
                    // the bundle.
                    if (deepLinkToMove == null) {
                        view!!.navigateToDashboard(authenticationBundleLocal)
                    } else {
                        view!!.navigateToDeepLinkUrl(authenticationBundleLocal, deepLinkToMove)
                    }
                }
            }
        })
    }

    fun onNavigationStarted() {
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                // Called when web navigation starts; onPageLoaded and onWebViewError hide the
                // progress again.
                view!!.showProgress()
            }
        })
    }

    fun onPageLoaded() {
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                view!!.hideProgress()
            }
        })
    }

    fun onReloadClick() {
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                // Reloads the login page from the start rather than retrying the failed request.
                view!!.loadLoginUrl()
            }
        })
    }

    fun onWebViewError(request: WebResourceRequest?, error: WebResourceError?) {
        ifViewAttached(object : ViewAction<View> {
            override fun run(view: View) {
                // Progress is hidden first so that the error view is not covered by a spinner.
                view!!.hideProgress()
                view.handleWebViewError(request, error)
            }
        })
    }

    /**
     * With a token present, sign-in runs on an IO coroutine with no extra params, and its result
     * arrives through signInStateFlow. Without a token, an IllegalStateException is only logged,
     * not thrown, so nothing else happens.
     */
    fun handleExternalLoginLink(deepLink: DeepLink) {
        deepLink.queryParams["token"]
            ?.apply {
                scope.launchIO {
                    viewModel.signInWithToken(
                        SignInInfo(deviceId, deviceName, this, emptyMap())
                    )
                }
            }
            ?: IllegalStateException("EXTERNAL_LOGIN deeplink does not have a token in queryParams!!").log()
    }

    fun login(token: String) {
       // Unlike the external-login path, this sign-in sends attribution data and branding params
       // as extras.
       scope.launchIO {
           viewModel.signInWithToken(
               SignInInfo(
                   deviceId, deviceName, token,
                   getAdditionalParams(brandingDeepLink)
               )
           )
       }
    }

    // "" as prefix to change type from String? to String
    val deviceId: String
        get() = "" + Settings.Secure.getString(DorbenorApplication.appContext.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Null unless the allow_auth_extras resource is true; otherwise it reads the global
     * "device_name" setting.
     */
    val deviceName: String?
        get() = if ((ResourceHelper.getBoolean(R.bool.allow_auth_extras))) {
            Settings.Global.getString(DorbenorApplication.appContext.contentResolver, "device_name")
        } else {
            null
        }

    /**
     * Builds a new map on each call: attribution entries go in first, then branding query params
     * overwrite any shared key. For example, attribution utm_source=a plus branding utm_source=b
     * gives utm_source=b. The map is empty when neither source has entries.
     */
    fun getAdditionalParams(brandingDeepLink: String?): HashMap<String, String> {
        val additionalParams: HashMap<String, String> = HashMap()
        val attribution = getLocalAttributionData()
        if (attribution.size != 0) {
            additionalParams.putAll(attribution)
        }
        brandingDeepLink?.apply {
            val brandingParams = URLDecodingDeepLinkParser.urlDecoding().parse(this).queryParams
            additionalParams.putAll(brandingParams)
        }
        return additionalParams
    }
}
