/*
 * Shows a document's history web page and handles document deep links clicked inside it itself. A
 * link to another document opens that document's detail screen and closes this one. A link to the
 * same document only closes this screen. All other URLs go to the superclass.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent

import com.dorbenor.android.views.settings.WebSettingsActivity

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.DeepLinkParser

class DocHistoryWebView : WebSettingsActivity() {

    companion object {
        /**
         * Stores the extras read by this activity and its superclass; the requestUp flag goes
         * under the "PARAM_REDIRECT_URL" key.
         */
        fun getIntent(context: Context, docId: String, webRedirectPath: String, requestUp: Boolean = false): Intent {
            return Intent(context, DocHistoryWebView::class.java).apply {
                putExtra("PARAM_DOC_ID", docId)
                putExtra("PARAM_URL", webRedirectPath)
                putExtra("PARAM_REDIRECT_URL", requestUp)
            }
        }
    }

    /**
     * Only valid deep links of DOCUMENT type are handled here.
     */
    override fun handleUrl(url: String): Boolean {
        val deeplink = DeepLinkParser.parse(url)
        return if (deeplink.isValid && deeplink.type == DeepLink.LinkType.DOCUMENT) {
            handleInternalDocNavigation(deeplink)
        } else super.handleUrl(url)
    }

    private fun handleInternalDocNavigation(deepLink: DeepLink): Boolean {
        // Returns false, meaning the link is not handled, if either id is missing.
        val currentDocId = intent.getStringExtra("PARAM_DOC_ID") ?: return false
        val newDocId = deepLink.information["documentId"] ?: return false

        // Example: when viewing "A", a link to "B" opens B and then finishes this screen, while a
        // link to "A" only finishes it.
        if (currentDocId != newDocId) {
            navigateToDoc(newDocId)
        }
        finish()
        return true
    }

    private fun navigateToDoc(docId: String) {
        startActivity(DocumentDetailActivity.getIntent(this, docId).apply {
            // CLEAR_TOP reuses an existing detail activity in the task instead of adding a
            // duplicate on top.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
    }
}
