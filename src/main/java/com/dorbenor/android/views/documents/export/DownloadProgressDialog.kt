/*
 * Shows a download progress dialog that can't be closed by touching outside it, tinted with the
 * hosting activity's branding colour when one is available and otherwise with the primary colour.
 * The listener comes from getInstance, or from the attaching context if that context implements
 * EventListener. It hears of a cancel from the negative button and of every dismissal. Callers
 * push a percentage and file counts through publishProgress, which updates the bar and switches
 * the title between single-file and multi-file text, while publishError replaces the title. The
 * dialog field exists only after onCreateDialog has run.
 */
package com.dorbenor.android.views.documents.export

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.camera.R as uiR
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.views.layouts.MaterialProgressDialogBuilder
import com.dorbenor.android.views.layouts.branded.BrandedActivity

class DownloadProgressDialog : DialogFragment() {

    /**
     * Assigned in onCreateDialog, so setProgress, setDialogTitle and publishError must only run
     * after that.
     */
    lateinit var dialog: MaterialDialog
    var eventListener: EventListener? = null

    interface EventListener {
        fun onCancelDownload()
        fun onDismissDownload()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces any listener given to getInstance, so a recreated fragment gets its listener
        // back from its activity.
        if (context is EventListener) {
            eventListener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var foregroundColor = ResourceHelper.getColor(R.color.colorPrimary)
        (activity as? BrandedActivity<*, *, *>)?.brandingCompany?.let { company ->
            foregroundColor = company.getInteractionColor()
        }
        val builder = MaterialProgressDialogBuilder(requireContext())
            .progress(false, 100)
            .progressStyle(true, true)
            .widgetColor(foregroundColor)

        dialog = builder.build()
            .cancelOnTouchOutside(false)
            .title(R.string.pdf_export_notification_downloading)
            .negativeButton(uiR.string.cancel) { closeDialog(dialog) }
            .onShow { materialDialog ->
                materialDialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(foregroundColor)
            }

        return dialog
    }

    fun closeDialog(dialog: DialogInterface) {
        // The listener hears the cancel first; cancel() then dismisses the dialog, so onDismiss
        // also reports onDismissDownload.
        eventListener?.onCancelDownload()
        dialog.cancel()
    }

    /**
     * @param progress in percent
     */
    fun setProgress(progress: Int) =
        with(MaterialProgressDialogBuilder) { dialog.updateProgress(progress) }

    override fun onDismiss(dialog: DialogInterface) {
        eventListener?.onDismissDownload()
        super.onDismiss(dialog)
    }

    internal fun publishProgress(progressPercentage: Int, currentFile: Int, totalFiles: Int) {
        // Drops updates while the fragment is leaving or before onCreateDialog has built the
        // dialog.
        if (isRemoving || isDetached || !::dialog.isInitialized) {
            return
        }
        setProgress(progressPercentage)
        setDialogTitle(currentFile, totalFiles)
    }

    fun setDialogTitle(currentFile: Int, totalFiles: Int) {
        // For example, currentFile 2 and totalFiles 3 format the multi-file string with 2 and 3,
        // while totalFiles of 1 or 0 keeps the plain downloading title.
        if (totalFiles > 1) {
            dialog.title(
                text = resources.getString(R.string.pdf_export_multiple_downloading)
                    .format(currentFile, totalFiles)
            )
        } else {
            dialog.title(R.string.pdf_export_notification_downloading)
        }
    }

    internal fun publishError() {
        dialog.title(R.string.problem)
    }

    companion object {
        val TAG: String = DownloadProgressDialog::class.java.simpleName

        fun getInstance(listener: EventListener): DownloadProgressDialog {
            val dialog = DownloadProgressDialog()
            dialog.eventListener = listener
            return dialog
        }
    }
}
