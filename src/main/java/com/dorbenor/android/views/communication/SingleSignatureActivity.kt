/*
 * Hosts a signing web page in a WebView and hands the outcome back to the calling screen as an
 * activity result. getIntent encodes a SignResponse as JSON and adds an optional company id;
 * Params decodes both in onCreate before super.onCreate, so createPresenter can read them. The
 * View methods let the presenter load the signing URL, show the spinner, finish with a result or
 * just close. The WebView client hides the spinner when a page finishes and asks the presenter
 * which URLs it handles itself.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dorbenor.android.presenters.communication.SingleSignaturePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivitySignatureBinding
import com.dorbenor.android.utils.extensions.prepareForSignature
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.viewstate.BaseViewState

import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.serialization.ObjectMapper

class SingleSignatureActivity :
    BrandedActivity<SingleSignaturePresenter.View, SingleSignaturePresenter, BaseViewState<SingleSignaturePresenter.View>>(),
    SingleSignaturePresenter.View {
    /**
     * Assigned as the first step of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: Params
    lateinit var binding: ActivitySignatureBinding

    override fun createViewState(): BaseViewState<SingleSignaturePresenter.View> = BaseViewState()

    override fun createPresenter() = SingleSignaturePresenter(params.signResponse, params.companyId)

    override fun onCreate(savedInstanceState: Bundle?) {
        // createPresenter reads params, so they are set before super.onCreate, where the base
        // activity can build the presenter. A missing sign response extra makes Params throw here.
        params = Params(intent)
        super.onCreate(savedInstanceState)
        binding = ActivitySignatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webview.prepareForSignature()
        binding.webview.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs after every finished page, not just the first, so a spinner shown by
                // showProgress is hidden again when the next page completes.
                binding.progressbar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true stops the WebView from loading the URL itself; false lets it load
                // normally, so the presenter decides which URLs are taken out of the page flow.
                return presenter.canHandleUrl(url)
            }
        }
    }

    /**
     * No view state to restore, so a fresh state instance needs no setup.
     */
    override fun onNewViewStateInstance() {}

    override fun showSignatureView(url: String) {
        binding.webview.loadUrl(url)
    }

    override fun showProgress() {
        binding.progressbar.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_address, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home arrow behaves exactly like the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun dismiss() {
        finish()
    }

    override fun validateSignature(result: String?) {
        val data = Intent()
        // The result may be null. The calling screen reads it under PARAM_SIGNATURE_RESULT_ID,
        // which is internal so code in the same module can use the key.
        data.putExtra(PARAM_SIGNATURE_RESULT_ID, result)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun hasFragments(): Boolean = false

    companion object {

        private const val PARAM_SIGNATURE_RESPONSE = "PARAM_SIGNATURE_RESPONSE"
        internal const val PARAM_SIGNATURE_RESULT_ID = "PARAM_SIGNATURE_RESULT_ID"
        private const val PARAM_COMPANY_ID = "PARAM_COMPANY_ID"

        /**
         * The sign response is encoded with the same jsonConfig and serializer that Params uses to
         * decode it, so the two must stay in step.
         */
        fun getIntent(context: Context, signResponse: SignResponse, companyId: String?) =
            Intent(context, SingleSignatureActivity::class.java).apply {
                putExtra(PARAM_SIGNATURE_RESPONSE, ObjectMapper.jsonConfig.encodeToString(SignResponse.serializer(), signResponse))
                putExtra(PARAM_COMPANY_ID, companyId)
            }
    }

    /**
     * Rebuilds the launch arguments from an intent made by getIntent.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class Params(intent: Intent) {
        val signResponse: SignResponse
        var companyId: String? = null

        init {
            // hasExtra guards the !! below. A missing extra raises UnsupportedOperationException,
            // and malformed JSON makes decodeFromString throw.
            if (intent.hasExtra(PARAM_SIGNATURE_RESPONSE)) {
                @Suppress("BlockingMethodInNonBlockingContext")
                val signResponseStr =  intent.getStringExtra(PARAM_SIGNATURE_RESPONSE)!!
                signResponse = ObjectMapper.jsonConfig.decodeFromString(SignResponse.serializer(), signResponseStr)
            } else
                throw UnsupportedOperationException("$PARAM_SIGNATURE_RESPONSE should be provided!")
            // Null when the caller passed a null company id or none at all.
            companyId = intent.getStringExtra(PARAM_COMPANY_ID)
        }
    }
}
