/*
 * Shows a remote signing page in a WebView and reports the outcome to the caller as an activity
 * result. Launch data is parsed into Params before anything else, and the signature presenter is
 * built from it. Once the activity is post-created, the presenter's screen-state flow drives the
 * screen. ShowSignatureView loads the page with auth headers, Success returns the callback URL and
 * image, and Dismiss returns a failure. Every link the page tries to follow is first offered to
 * the presenter, which can intercept it.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.network.services.HttpRequestHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivitySummarySignatureBinding
import com.dorbenor.android.utils.extensions.interactionColor
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.prepareForSignature
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.communication.SignaturePresenter
import kotlinx.coroutines.launch
import java.util.Locale

class SignatureActivity : BrandedActivityInteractor<SignaturePresenter>() {

    lateinit var binding: ActivitySummarySignatureBinding
    lateinit var params: Params

    /**
     * Resolved lazily from DIContainer on first access, which happens when createPresenter runs.
     */
    val fetchCompanyUseCase: FetchCompanyUseCase by lazy { DIContainer.fetchCompanyUseCase }

    companion object {
        /**
         * companyId may be null, but url must be given, or Params throws when the activity starts.
         */
        fun getIntent(
                context: Context,
                companyId: String?,
                url: String,
                taskTitle: String
        ): Intent {
            val intent = Intent(context, SignatureActivity::class.java)
            intent.putExtra("PARAM_COMPANY_ID", companyId)
            intent.putExtra("PARAM_URL", url)
            intent.putExtra("PARAM_TASK_TITLE", taskTitle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Params is parsed before super.onCreate because createPresenter reads params.companyId
        // and params.url. Parsing it here means it is ready however early the base class builds
        // the presenter.
        params = Params(intent)
        super.onCreate(savedInstanceState)
        binding = ActivitySummarySignatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webview.prepareForSignature()
        binding.webview.webViewClient = object : WebViewClient() {
            // The progress bar is hidden when any page finishes loading, including pages reached
            // after later navigations.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressbar.visibility = View.GONE
            }

            // Returning true stops the WebView from loading the URL, so the presenter decides
            // which links it consumes. A null URL is left to load normally.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (url == null) {
                    false
                } else {
                    presenter.canHandleUrl(url)
                }
            }

        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // With no branding company, the action bar and cancel button fall back to the app's
        // resource colors.
        val company = brandingCompany
        setActionbarColors(
                company?.interactionColor ?: ResourceHelper.getColor(R.color.interaction),
                Color.WHITE
        )
        setHomeButtonAsCancel(company?.primaryColor ?: ResourceHelper.getColor(R.color.primary_color))
        params.title?.let { setActionbarTitle(it) }
        handleViewState()
    }

    fun handleViewState() {
        // The flow is collected in lifecycleScope, so collection stops when the activity is
        // destroyed.
        lifecycleScope.launch {
            presenter.getScreenState().collect {
                when (it) {
                    SignaturePresenter.SignatureState.Dismiss -> {
                        setFailedResult()
                        dismiss()
                    }
                    is SignaturePresenter.SignatureState.ShowSignatureView -> {
                        showSignatureView(it.url)
                    }
                    is SignaturePresenter.SignatureState.Success -> {
                        // setSuccessResult finishes the activity itself, so no dismiss call
                        // follows here.
                        setSuccessResult(it.callBackUrl, it.base64Img)
                    }
                }
            }
        }
    }

    override fun createPresenter(): SignaturePresenter {
        return SignaturePresenter(
                companyId = params.companyId,
                signResponseUrl = params.url,
                useCase = fetchCompanyUseCase,
                scope = lifecycleScope
        )
    }

    fun showSignatureView(url: String) {
        val headers = HashMap<String, String>()
        // The page receives the device's language code, the logged-in user's bearer token, and the
        // app user agent with every semicolon removed.
        headers["Accept-Language"] = Locale.getDefault().language
        headers["authorization"] = "bearer ${AndroidLoggedInUserProvider.token}"
        headers["User-Agent"] = HttpRequestHelper.USER_AGENT.replace(";", "")
        binding.webview.loadUrl(url, headers)
    }

    fun setFailedResult() {
        val i = Intent()
        // A failure is still reported as RESULT_OK. Callers must tell the outcomes apart by the
        // SIGNATURE_RESULT extra value.
        i.putExtra("SIGNATURE_RESULT", "SIGNATURE_RESULT_UNSUCCESSFUL")
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    fun setSuccessResult(callBackUrl: String, base64Img: String?) {
        val i = Intent()
        i.putExtra("SIGNATURE_RESULT", "SIGNATURE_RESULT_SUCCESSFUL")
        i.putExtra("SIGNATURE_RESULT_CALLBACK_URL", callBackUrl)
        // The image is passed as received and may be null even on success.
        i.putExtra("SIGNATURE_RESULT_IMG", base64Img)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    fun dismiss() {
        finish()
    }

    class Params(intent: Intent) {
        val companyId: String?
        val url: String
        val title: String?

        init {
            // Only the presence of PARAM_URL is checked. If the extra is present but null, the !!
            // below throws instead. companyId and title may be absent.
            if (intent.hasExtra("PARAM_URL")) {
                companyId = intent.getStringExtra("PARAM_COMPANY_ID")
                url = intent.getStringExtra("PARAM_URL")!!
                title = intent.getStringExtra("PARAM_TASK_TITLE")
            } else {
                throw (IllegalStateException("PARAM_URL should be provided!"))
            }
        }
    }

    /**
     * Reports to the branded base activity that this screen hosts no fragments.
     */
    override fun hasFragments(): Boolean = false
}
