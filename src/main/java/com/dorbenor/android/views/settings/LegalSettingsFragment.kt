/*
 * Shows the legal documents and runs PDF downloads. Taps on four rows go to the presenter, and
 * each show callback loads a title and URL from resources and hands them back through
 * presenter.onShowClick; openWebView then starts a WebViewActivity. ensureDownloadPermission
 * stores the download as onPermissionGranted. It runs that action at once on Android Q and later
 * or when write-storage permission is already held, and otherwise launches the permission request
 * registered in onAttach. Download callbacks feed a single DownloadProgressDialog, and viewPDF
 * hands the finished file to an external PDF viewer.
 */
package com.dorbenor.android.views.settings

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.settings.LegalSettingsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentLegalInfoSettingsBinding
import utils.PermissionUtil
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.documents.export.DownloadProgressDialog
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.android.views.web.WebViewActivity

class LegalSettingsFragment :
    BaseFragment<LegalSettingsFragmentPresenter.View, LegalSettingsFragmentPresenter, BaseViewState<LegalSettingsFragmentPresenter.View>, FragmentLegalInfoSettingsBinding>(),
    LegalSettingsFragmentPresenter.View, DownloadProgressDialog.EventListener {

    /**
     * Non-null only while a download dialog exists: showDownloadStart creates it when null and
     * onDismissDownload resets it, so repeated start calls reuse one dialog.
     */
    private var downloadProgressDialog: DownloadProgressDialog? = null
    private val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * The pending download action set by ensureDownloadPermission; the permission callback runs it
     * on grant, and cancelling the decline prompt sets it to null.
     */
    private var onPermissionGranted: (() -> Unit)? = null

    override fun openWebView(title: String, url: String, needsAuth: Boolean) {
        // needsAuth and title pass through unchanged, while the remaining flags and both colours
        // are the same for every legal page.
        startActivity(
            WebViewActivity.getIntent(
                requireContext(),
                url,
                needsAuth,
                title,
                false,
                false,
                -1,
                ResourceHelper.getColor(R.color.dark_alpha_87),
                ResourceHelper.getColor(R.color.interaction)
            )
        )
    }

    override fun showPrivacyPolicy() {
        val title = ResourceHelper.get(R.string.privacy_policy_dorbenor)
        val url = ResourceHelper.get(R.string.privacy_policy_url)

        // The page is not opened here but routed back through the presenter; the other three show
        // methods follow the same pattern with their own string pair.
        presenter.onShowClick(title, url)
    }

    override fun showServiceTerms() {
        val title = ResourceHelper.get(R.string.terms_of_service_dorbenor)
        val url = ResourceHelper.get(R.string.terms_of_service_url)
        presenter.onShowClick(title, url)
    }

    override fun showPrivacyPolicyPartner() {
        val title = ResourceHelper.get(R.string.privacy_policy_partner)
        val url = ResourceHelper.get(R.string.privacy_policy_partner_url)

        presenter.onShowClick(title, url)
    }

    override fun showServiceTermsPartner() {
        val title = ResourceHelper.get(R.string.terms_of_service_partner)
        val url = ResourceHelper.get(R.string.terms_of_service_partner_url)
        presenter.onShowClick(title, url)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens in onAttach because registerForActivityResult must be called before
        // the fragment is started, otherwise it throws IllegalStateException.
        initLauncher()
    }

    private fun initLauncher() {
        // we use this permission registration only for versions lower than Android Q
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermissionLauncher =
                registerForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { isGranted: Boolean ->
                    if (isGranted) {
                        // Runs whichever download the latest ensureDownloadPermission call stored;
                        // if it was cleared by a cancel, nothing happens.
                        onPermissionGranted?.invoke()
                    } else {
                        // Retry relaunches the same request, so the user can loop through the
                        // prompt until they grant it or cancel.
                        PermissionUtil.handlePermissionDeclined(
                            requireActivity(),
                            permission,
                            ResourceHelper.get(R.string.permission_required_write_storage_desc),
                            ResourceHelper.get(R.string.permission_required_write_storage_declined),
                            retryFunction = {
                                // try to acquire permission again
                                requestPermissionLauncher?.launch(permission)
                            },
                            cancelFunction = {
                                onPermissionGranted = null
                            }
                        )
                    }
                }
        }
    }

    override fun getTagName(): String = "LegalSettingsFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    /** handle navigation clicks */
    private fun setupListeners() {
        binding.privacySettingsContainer.setOnClickListener { presenter.handlePrivacyPolicyClicked() }
        binding.termsSettingsContainer.setOnClickListener { presenter.handleServiceTermsClicked() }
        binding.partnerPrivacySettingsContainer.setOnClickListener { presenter.handlePartnerPrivacyPolicyClicked() }
        binding.partnerTermsSettingsContainer
            .setOnClickListener { presenter.handlePartnerServiceTermsClicked() }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activityInteractor may be null, in which case the title and back button are simply not
        // set.
        activityInteractor?.setActionbarTitle(getString(R.string.legal_information))
        activityInteractor?.setHomeButtonAsBack(ResourceHelper.getColor(R.color.interaction))
    }

    override fun createViewState(): BaseViewState<LegalSettingsFragmentPresenter.View> =
        BaseViewState()

    override fun onNewViewStateInstance() {}
    override fun createPresenter(): LegalSettingsFragmentPresenter =
        LegalSettingsFragmentPresenter()

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLegalInfoSettingsBinding =
        FragmentLegalInfoSettingsBinding.inflate(inflater, container, false)

    override fun viewPDF(uri: Uri?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // Lets the chosen viewer read the content URI without holding its own storage permission;
        // assigning flags replaces any earlier ones.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            requireActivity().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app can show PDFs, so the file is not opened.
        }
    }

    override fun showProgress() {}

    override fun showDownloadStart() {
        // Guards against a second start call stacking another dialog on top of the one already
        // showing.
        if (downloadProgressDialog == null) {
            downloadProgressDialog = DownloadProgressDialog.getInstance(this)

            // Shown on the activity's fragment manager rather than the child manager, under
            // DownloadProgressDialog.TAG.
            downloadProgressDialog!!.show(
                requireActivity().supportFragmentManager,
                DownloadProgressDialog.TAG
            )
        }
    }

    override fun showDownloadError() {
        // Errors and progress updates are dropped when no dialog is showing.
        downloadProgressDialog?.publishError()
    }

    override fun showDownloadUpdate(progressPercentage: Int, currentItem: Int, queueSize: Int) {
        downloadProgressDialog?.publishProgress(progressPercentage, currentItem, queueSize)
    }

    override fun showDownloadEnd() {
        // The reference is kept until onDismissDownload clears it, so showDownloadStart will not
        // make a new dialog before then.
        downloadProgressDialog?.dismiss()
    }

    override fun onCancelDownload() { presenter.stopCurrentDownload() }

    override fun onDismissDownload() { downloadProgressDialog = null }

    override fun ensureDownloadPermission(title: String, pdfUri: Uri) {
        // The download is stored before the version check so the same closure can run now or later
        // from the permission callback; requireContext is evaluated only when it runs, so it
        // throws if the fragment has been detached by then.
        onPermissionGranted = {
            presenter.downloadPDF(title, pdfUri, requireContext().applicationContext)
        }
        // no permission needed for Android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requireNotNull(onPermissionGranted).invoke()
        } else {
            when (PermissionUtil.checkPermission(requireContext(), permission)) {
                true -> requireNotNull(onPermissionGranted).invoke()
                false -> {
                    // The download then waits for the result callback set up in initLauncher.
                    requestPermissionLauncher?.launch(permission)
                }
            }
        }
    }
    companion object
}
