/*
 * Prints one or more PDF content URIs by handing layout and write jobs to
 * ThreadedPrintDocumentAdapter. Layout reports a document with an unknown page count. Writing
 * streams each URI's bytes in order into the single destination descriptor. The optional listener
 * learns of cancellation through each job's CancellationSignal and of completion through onFinish.
 */
package com.dorbenor.android.utils.print

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import com.dorbenor.android.utils.ExceptionLogger
import com.dorbenor.shared.clients.extensions.log

import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DorbenorPrintDocumentAdapter(context: Context,
                                 private val printJobTitle: String,
                                 private val pdfUri: Array<out Uri>,
                                 private val eventListener: DorbenorPrintJob.EventListener?) : ThreadedPrintDocumentAdapter(context) {
    override fun buildLayoutJob(oldAttributes: PrintAttributes,
                                newAttributes: PrintAttributes,
                                cancellationSignal: CancellationSignal,
                                callback: LayoutResultCallback,
                                extras: Bundle): LayoutJob {
        // A cancel raised on this signal reaches the listener directly, whether or not the job
        // itself checks the signal.
        cancellationSignal.setOnCancelListener {
            eventListener?.onPrintJobCancelled()
        }

        return PdfLayoutJob(printJobTitle, oldAttributes, newAttributes, cancellationSignal, callback, extras)
    }

    override fun buildWriteJob(pages: Array<out PageRange>,
                               destination: ParcelFileDescriptor,
                               cancellationSignal: CancellationSignal,
                               callback: WriteResultCallback,
                               context: Context): WriteJob {
        cancellationSignal.setOnCancelListener {
            eventListener?.onPrintJobCancelled()
        }

        return PdfWriteJob(pdfUri, pages, destination, cancellationSignal, callback, context)
    }

    /**
     * The listener is told before the base class runs its own finish handling.
     */
    override fun onFinish() {
        eventListener?.onPrintJobFinished()
        super.onFinish()
    }

    class PdfLayoutJob(private val documentTitle: String,
                       oldAttributes: PrintAttributes,
                       newAttributes: PrintAttributes,
                       cancellationSignal: CancellationSignal,
                       callback: LayoutResultCallback,
                       extras: Bundle) : ThreadedPrintDocumentAdapter.LayoutJob(oldAttributes,
                                                                                newAttributes,
                                                                                cancellationSignal,
                                                                                callback,
                                                                                extras) {

        override fun run() {
            if (cancellationSignal.isCanceled) {
                callback.onLayoutCancelled()
            } else {
                val info = PrintDocumentInfo.Builder(documentTitle)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                        .build()

                // The second argument tells the framework whether the layout changed. It is true
                // only when the new attributes differ from the old ones, so an unchanged re-layout
                // lets earlier output be reused.
                callback.onLayoutFinished(info, newAttributes != oldAttributes)
            }
        }
    }

    class PdfWriteJob(private val pdfUris: Array<out Uri>,
                      pages: Array<out PageRange>,
                      destination: ParcelFileDescriptor,
                      cancellationSignal: CancellationSignal,
                      callback: WriteResultCallback,
                      context: Context) : WriteJob(pages, destination, cancellationSignal, callback, context) {

        /**
         * True while the URI being copied is the last one; only then is success reported and the
         * output closed on the normal path.
         */
        private var finalCopy = true
        /**
         * Set on cancel or failure; it makes run stop after the current URI and forces the output
         * to close.
         */
        private var stopped = false

        /**
         * Every URI is copied in turn into the same destination, and the result is reported once,
         * after the last copy or at the first cancel or failure.
         */
        override fun run() {
            for ((index, pdfUri) in pdfUris.withIndex()) {
                // With three URIs, indexes 0 and 1 give false and index 2 gives true, so
                // onWriteFinished fires once.
                finalCopy = index == pdfUris.lastIndex
                writePDFToStream(pdfUri)
                if (stopped) break
            }
        }

        fun writePDFToStream(pdfUri: Uri?) {
            var ins: InputStream? = null
            var outs: FileOutputStream? = null
            var exception: Exception? = null

            try {
                ins = context.contentResolver.openInputStream(pdfUri)
                // A new stream is opened on the same descriptor for each URI, so each copy
                // continues where the previous one left off.
                outs = FileOutputStream(destination.fileDescriptor)
                val size = 1 * 1024 * 16
                val buf = ByteArray(size)

                // A null stream from the resolver throws here and is reported as a write failure.
                var read = ins!!.read(buf)
                // read returns -1 at end of stream. The cancel check runs once per chunk, so a
                // cancel stops the copy within one 16384-byte buffer.
                while (read >= 0 && !cancellationSignal.isCanceled) {
                    outs.write(buf, 0, read)
                    read = ins.read(buf)
                }

                if (cancellationSignal.isCanceled) {
                    stopped = true
                    callback.onWriteCancelled()
                } else if (finalCopy) {
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                }
            } catch (e: Exception) {
                exception = e
            } finally {
                // A failure ends the whole job: the flag stops run's loop, and the framework
                // receives the exception message.
                if (exception != null) {
                    stopped = true
                    callback.onWriteFailed(exception.message)

                    ExceptionLogger.logForDev("Exception printing PDF at $pdfUri")
                    log(exception)
                }
                try {
                    ins?.close()
                    // Closing a FileOutputStream also closes its descriptor. The output is
                    // therefore left open between intermediate copies and closed only after the
                    // last one or once the job has stopped.
                    if (finalCopy || stopped) outs?.close()
                } catch (e: IOException) {
                    log(e)
                    ExceptionLogger.logForDev("Exception cleaning up from printing PDF $pdfUri")
                }
            }
        }
    }
}
