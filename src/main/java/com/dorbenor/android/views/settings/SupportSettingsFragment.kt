/*
 * Shows the support and help options and turns them into navigation: an action deep link for
 * feedback, an email carrying a logcat dump, or a web view. Once the view is created,
 * setupListeners sends each container click to a presenter handler. The View methods below are the
 * entry points the presenter uses to trigger that navigation.
 */
package com.dorbenor.android.views.settings

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.util.createFileDirWithChild
import com.dorbenor.android.presenters.settings.SupportSettingsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentSupportSettingsBinding
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser

import java.io.IOException

/**
 * Fragment opening the feedback and support. Instances are obtained through the app's fragment provider.
 */
open class SupportSettingsFragment : BaseFragment<SupportSettingsFragmentPresenter.View, SupportSettingsFragmentPresenter, BaseViewState<SupportSettingsFragmentPresenter.View>, FragmentSupportSettingsBinding>(), SupportSettingsFragmentPresenter.View {


    companion object {}

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    /**
     * Open so subclasses can change the wiring; it runs from onViewCreated, after the binding has
     * been inflated.
     */
    open fun setupListeners() {
        binding.apply {
            feedbackContainer.setOnClickListener { presenter.handleFeedbackClicked() }
            logsContainer.setOnClickListener { presenter.handleSendLogsClicked() }
            supportContainer.setOnClickListener { presenter.handleSupportClicked() }
        }
    }

    override fun openFeedbackScreen() {
        // The support company's feedback service, as an action link (company id - service id).
        val link = URLDecodingDeepLinkParser.urlDecoding().parse("https://my.dorbenor.com/actions/50ac222b0cf2f924c9ccb919-5ef1fbebe8dd85567073794d")
        // When the parser reports an invalid link, nothing happens.
        if (link.isValid) {
            AndroidDeepLinkHandler.goToDeepLink(link)
        }
    }

    override fun sendLogs() {
        // If the cache file cannot be created, the method returns without sending anything.
        val file = createFileDirWithChild("dorbenor_logs.txt", useCache = true, context = requireContext()) ?: return
        try {
            // logcat -d dumps the current buffer to the file and exits; waitFor blocks the calling
            // thread until the file is complete, so the attachment is not truncated. Only
            // IOException is caught here.
            Runtime.getRuntime().exec("logcat -d -f ${file.absolutePath}").waitFor()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val intent = Intent(Intent.ACTION_SEND)
        // This MIME type narrows the chooser toward email apps.
        intent.type = "vnd.android.cursor.dir/email"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))


        try {
            // The authority must match a FileProvider declared for the app, and getUriForFile
            // throws IllegalArgumentException when the file lies outside its configured paths; in
            // that case the email still opens, just without the attachment.
            val fileUri = FileProvider.getUriForFile(requireActivity(), "com.dorbenor.android.simpleimport.export.provider", file)
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        } catch (exception: IllegalArgumentException) {
            exception.log()
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.email_logcat_subject))
        intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.email_logcat_text))
        startActivity(Intent.createChooser(intent, resources.getString(R.string.email_logcat_subject)))
    }

    override fun openWebView(title: String, url: String, needsAuth: Boolean) {
        startActivity(WebViewActivity.getIntent(
            requireContext(),
            url = url,
            needsAuth = needsAuth,
            title = title,
            actionBarTxtColor = Color.WHITE,
            decorColor = ResourceHelper.getColor(R.color.interaction),
        )
        )
    }

    /**
     * Title and home button are set through the host's interactor, and the safe calls skip both
     * when no interactor is attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityInteractor?.setActionbarTitle(getString(R.string.support_help_title))
        activityInteractor?.setHomeButtonAsCancel(ResourceHelper.getColor(R.color.interaction))
    }

    override fun createViewState() = BaseViewState<SupportSettingsFragmentPresenter.View>()

    override fun createPresenter() = SupportSettingsFragmentPresenter()

    /**
     * SettingsActivity uses this tag when it adds the fragment, so it doubles as the fragment
     * manager lookup key.
     */
    override fun getTagName() = "SupportSettingsFragment"

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSupportSettingsBinding =
        FragmentSupportSettingsBinding.inflate(inflater, container, false)

    override fun showProgress() {
        // not showing progress
    }

    override fun onNewViewStateInstance() {
        // not doing anything
    }
}
