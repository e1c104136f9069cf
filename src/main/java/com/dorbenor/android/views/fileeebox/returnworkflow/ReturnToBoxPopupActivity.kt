/*
 * Hosts ReturnToBoxDialog for the box id passed in the launching intent. A flag shows the dialog
 * only on the first start, not on later restarts. Dismissing the dialog reactivates
 * DorbenorBoxReturnDocManager and finishes the activity, while returning documents destroys the
 * manager and leaves the activity open.
 */
package com.dorbenor.android.views.fileeebox.returnworkflow

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dorbenor.shared.clients.data.model.document.Document

class ReturnToBoxPopupActivity : FragmentActivity(), ReturnToBoxDialog.EventListener {
    private var dialogShown = false

    /**
     * Runs on every start, but the dialog is shown only the first time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        // Launching without the extra fails fast, even on restarts after the dialog was shown.
        if (!intent.hasExtra("ARG_BOX_ID")) {
            throw IllegalStateException("ARG_BOX_ID is a mandatory argument")
        }
        val boxId = intent.getStringExtra("ARG_BOX_ID")!!
        if (!dialogShown) {
            dialogShown = true
            showSelectionDialog(boxId)
        }
    }


    private fun showSelectionDialog(box: String) {
        ReturnToBoxDialog(this, box).show();
    }

    companion object {
        /**
         * Writes the same extra key that onStart requires, so activities started with this intent
         * pass that check.
         */
        fun getIntent(context: Context, boxId: String): Intent {
            val intent = Intent(context, ReturnToBoxPopupActivity::class.java)
            intent.putExtra("ARG_BOX_ID", boxId)
            return intent
        }
    }

    /**
     * Finishing here ends the activity only when the dialog is dismissed.
     */
    override fun onDismissed(dialog: ReturnToBoxDialog) {
        DorbenorBoxReturnDocManager.activate()
        finish()
    }

    override fun onDocumentsReturned(dialog: ReturnToBoxDialog, returnedDocuments: List<Document>) {
        DorbenorBoxReturnDocManager.destroy()
    }
}
