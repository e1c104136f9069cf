/*
 * Starts a system print job for the given PDF URIs through PrintManager, passing the event
 * listener on to the adapter so callers learn when printing finishes or is cancelled.
 */
package com.dorbenor.android.utils.print

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.print.PrintJob
import android.print.PrintManager

import org.pytorch.R

class DorbenorPrintJob(private val context: Context,
                     private val exportTitle: String,
                     private val pdfUri: Array<out Uri>,
                     var eventListener: EventListener) {

    var printJob: PrintJob? = null

    fun print() {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = "${context.getString(R.string.app_name)} Print"

        // Printing starts only from an Activity that is not finishing; otherwise nothing happens
        // and printJob keeps its previous value.
        if (context is Activity && !context.isFinishing) {
            printJob = printManager.print(jobName,
                                          DorbenorPrintDocumentAdapter(context, exportTitle, pdfUri, eventListener),
                                          null)
        }
    }

    interface EventListener {
        fun onPrintJobFinished()
        fun onPrintJobCancelled()
    }
}
