/*
 * Presents the legal settings screen: a tapped link opens in a web view, or for a PDF goes through
 * the view's permission step and then to a local copy or a background download. Once attached to a
 * lifecycle owner, it collects the shared download progress flow and passes on only events whose
 * batch id matches the one it started. currentBatchId is the state that downloadPDF,
 * stopCurrentDownload and the progress handler share. The four legal-document handlers just
 * forward to the view.
 */
package com.dorbenor.android.presenters.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.extension.isPdf
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.android.workers.DownloadWorker
import com.dorbenor.shared.clients.helpers.NetworkHelper
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LegalSettingsFragmentPresenter() :
    BasePresenter<LegalSettingsFragmentPresenter.View>() {

    /**
     * Set by downloadPDF from the id that startForViewPDF returns, and reset on the matching End
     * event. Progress events that carry any other batchId are ignored.
     */
    var currentBatchId: String = ""

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        // The collector runs in the owner's lifecycleScope, so it is cancelled with the owner.
        // Attaching another owner launches a second collector.
        lifecycleOwner.lifecycleScope.launch {
            DownloadProgressNotifier.downloadState.collect { downloadProgress ->
                onDownloadProgressChange(downloadProgress)
            }
        }
    }

    interface View : MvpDorbenorView {
        fun ensureDownloadPermission(title: String, pdfUri: Uri)
        fun openWebView(title: String, url: String, needsAuth: Boolean = false)
        fun viewPDF(uri: Uri?)
        fun showDownloadStart()
        fun showDownloadUpdate(progressPercentage: Int, currentItem: Int, queueSize: Int)
        fun showDownloadEnd()
        fun showDownloadError()
        fun showPrivacyPolicy()
        fun showServiceTerms()
        fun showPrivacyPolicyPartner()
        fun showServiceTermsPartner()
    }

    fun onShowClick(title: String, url: String) {
        val uri = url.toUri()
        // Only PDF links go through ensureDownloadPermission. Other URLs open in the web view with
        // needsAuth left at its false default.
        if (uri.isPdf()) {
            viewInteraction {
                ensureDownloadPermission(title, uri)
            }
        } else {
            viewInteraction {
                openWebView(title, url)
            }
        }
    }

    fun downloadPDF(title: String, pdfUri: Uri, context: Context) {
        // The local path comes from the title and pdfUri. An existing file is shown at once with
        // no network use; otherwise a download starts only when the online check passes.
        val file = DownloadWorker.getProposedLocalFile(title, pdfUri)
        if (file.exists()) {
            viewInteraction {
                // Wraps the file in a FileProvider content URI and grants read and write access on
                // it to the named package before the view opens it.
                val contentUri = FileProvider.getUriForFile(
                    context,
                    "com.dorbenor.android.simpleimport.export.provider",
                    file
                )
                context.grantUriPermission(
                    "com.dorbenor.android.simpleimport",
                    contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                context.grantUriPermission(
                    "com.dorbenor.android.simpleimport",
                    contentUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                viewPDF(contentUri)
                showDownloadEnd()
            }
        } else if (NetworkHelper.isOnlineWithToast()) {
            // The returned id is stored so that later progress events from this download pass the
            // batchId checks in onDownloadProgressChange.
            currentBatchId = DownloadWorker.startForViewPDF(
                title,
                pdfUri
            )
            viewInteraction {
                showDownloadStart()
            }
        }
    }

    fun stopCurrentDownload() {
        DownloadProgressNotifier.stopBatch(currentBatchId)
    }

    /**
     * Each progress type maps to exactly one view update, and only for the batch this presenter
     * started. For example, a ProgressUpdate with batchId "b1" while currentBatchId is "b2"
     * changes nothing.
     */
    fun onDownloadProgressChange(downloadProgress: DownloadProgressNotifier.DownloadProgress) {
        if (downloadProgress is DownloadProgressNotifier.DownloadProgress.Start) {
            if (currentBatchId == downloadProgress.batchId) {
                viewInteraction {
                    showDownloadStart()
                }
            }
        } else if (downloadProgress is DownloadProgressNotifier.DownloadProgress.ProgressUpdate) {
            if (currentBatchId == downloadProgress.batchId) {
                viewInteraction {
                    showDownloadUpdate(
                        downloadProgress.progressPercentage,
                        downloadProgress.currentItem,
                        downloadProgress.queueSize
                    )
                }
            }
        } else if (downloadProgress is DownloadProgressNotifier.DownloadProgress.Failed) {
            if (currentBatchId == downloadProgress.batchId) {
                viewInteraction {
                    showDownloadError()
                }
            }
        } else if (downloadProgress is DownloadProgressNotifier.DownloadProgress.End) {
            if (currentBatchId == downloadProgress.batchId) {
                // Cleared before the PDF is shown, so a repeated End event for the same batch no
                // longer matches. Only the first of the returned uris is opened.
                currentBatchId = ""
                viewInteraction {
                    viewPDF(downloadProgress.uris.first())
                    showDownloadEnd()
                }
            }
        }
    }

    fun handlePartnerPrivacyPolicyClicked() {
        viewInteraction {
            showPrivacyPolicyPartner()
        }
    }

    fun handlePartnerServiceTermsClicked() {
        viewInteraction {
            showServiceTermsPartner()
        }
    }

    fun handlePrivacyPolicyClicked() {
        viewInteraction {
            showPrivacyPolicy()
        }
    }

    fun handleServiceTermsClicked() {
        viewInteraction {
            showServiceTerms()
        }
    }

}
