package com.dorbenor.android.views.communication

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.dorbenor.android.components.ActionResultSummaryComponentProvider
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel
import com.dorbenor.android.presenters.communication.ActionResultViewHtmlFragmentPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentActionResultViewBinding
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company
import javax.inject.Inject

class ActionResultViewHtmlFragment :
    BaseFragment<ActionResultViewHtmlFragmentPresenter.View, ActionResultViewHtmlFragmentPresenter, BaseViewState<ActionResultViewHtmlFragmentPresenter.View>, FragmentActionResultViewBinding>(),
    ActionResultViewHtmlFragmentPresenter.View {

    companion object {
        const val TAG = "ActionResultViewHtmlFragment"
        private const val ARG_HTML_STEP_ID = "ARG_HTML_STEP_ID"

        /**
         * The key goes into the arguments so it survives fragment recreation; createPresenter
         * reads it under the same ARG_HTML_STEP_ID.
         */
        fun newInstance(htmlStepKey: String): ActionResultViewHtmlFragment {
            val args = Bundle()
            args.putString(ARG_HTML_STEP_ID, htmlStepKey)
            return ActionResultViewHtmlFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Filled by the conversation component in onAttach and passed to the presenter's constructor.
     */
    @Inject
    lateinit var viewModel: ActionResultSummaryViewModel

    override fun createViewState(): BaseViewState<ActionResultViewHtmlFragmentPresenter.View> {
        return BaseViewState()
    }

    override fun onNewViewStateInstance() {
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentActionResultViewBinding {
        return FragmentActionResultViewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpWebView()
        binding.submitBtn.setOnClickListener {
            activityInteractor.popBackStack()
        }
    }

    override fun createPresenter(): ActionResultViewHtmlFragmentPresenter {
        if (context !is ActionResultSummaryComponentProvider) {
            throw java.lang.IllegalStateException(
                "Activity hosting ActionResultViewHtmlFragment " +
                    "should implement ActionResultSummaryComponentProvider"
            )
        }
        // getString returns null when the key is absent, and that null is passed on to the
        // presenter; requireArguments itself throws if no arguments were set.
        val htmlStepKey = requireArguments().getString(ARG_HTML_STEP_ID)
        val component = (context as ActionResultSummaryComponentProvider).provideActionResultSummaryComponent()
        return ActionResultViewHtmlFragmentPresenter(htmlStepKey, component, viewModel)
    }

    override fun onAttach(context: Context) {
        // The host needs both this provider and ActionResultSummaryComponentProvider, since
        // createPresenter checks for the latter.
        if (context !is ConversationComponentProvider) {
            throw IllegalStateException(
                "Activity hosting ActionResultViewHtmlFragment " +
                    "should implement ConversationComponentProvider"
            )
        }
        // The guard keeps a re-attached instance from being injected twice; injection runs before
        // super.onAttach.
        if (!::viewModel.isInitialized) {
            context.provideConversationComponent().inject(this)
        }
        super.onAttach(context)
    }

    override fun setBarTitle(title: String) {
        activityInteractor.setActionbarTitle(title)
        // The subtitle is blanked so a subtitle left by the previous screen doesn't remain under
        // the new title.
        activityInteractor.setActionbarSubTitle("")
    }

    fun setUpWebView() {
        // JavaScript is enabled for the loaded HTML.
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                presenter.onPageLoaded()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The presenter hears about the navigation before the base WebViewClient handles
                // it.
                presenter.onNavigationStarted()
                super.onPageStarted(view, url, favicon)
            }

            // "close://" links dismiss the screen, every other link opens outside the app
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                val lowercaseUrl: String = url.lowercase()
                if (lowercaseUrl.startsWith("close://")) {
                    dismiss()
                    return true
                }
                loadUrlExternally(url)
                // Returning true stops the WebView from loading the link itself, so the page never
                // leaves the HTML it was given.
                return true
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    fun loadUrlExternally(url: String?) {
        // ACTION_VIEW lets the system pick an app for the link's scheme, such as a browser for
        // http links.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            requireContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this link, so it is not opened.
        }
    }

    fun dismiss() {
        activityInteractor.popBackStack()
    }

    override fun applyBrandColors(company: Company) {
        binding.submitBtn.setDrawableAsBackground(ColorDrawable(company.getPrimaryColor()))
    }

    override fun showWebView(htmlContent: String) {
        // The base URL is null, so the HTML is loaded as inline data and gets no origin of its
        // own.
        binding.webview.loadDataWithBaseURL(
            null,
            htmlContent,
            "text/html; charset=utf-8",
            "utf-8",
            null
        )
    }

    override fun notifyError(message: String?) {
        // A null message shows nothing rather than an empty toast.
        message?.let { Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show() }
    }

    override fun hideProgress() {
        binding.progressbar.visibility = View.GONE
    }

    override fun showProgress() {
        binding.progressbar.visibility = View.VISIBLE
    }

    override fun getTagName(): String {
        return TAG
    }
}
