/*
 * Serves as a base print adapter whose onLayout and onWrite return at once and pass the jobs built
 * by subclasses to one background thread. Jobs run one at a time in the order the framework asked
 * for them. Each job holds the framework's arguments and must report through the callback it
 * carries. onFinish stops the thread, so the adapter serves a single print run.
 */
package com.dorbenor.android.utils.print

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A print adapter that runs its layout and write work off the main thread, one job after the
 * other; subclasses build the jobs.
 */
abstract class ThreadedPrintDocumentAdapter(val context: Context) : PrintDocumentAdapter() {

    /**
     * With one thread, a write never runs alongside a layout that was queued before it.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    abstract fun buildLayoutJob(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle
    ): LayoutJob

    abstract fun buildWriteJob(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback,
        context: Context
    ): WriteJob

    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle
    ) {
        executor.execute(buildLayoutJob(oldAttributes, newAttributes, cancellationSignal, callback, extras))
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        executor.execute(buildWriteJob(pages, destination, cancellationSignal, callback, context))
    }

    override fun onFinish() {
        // shutdown does not interrupt a running job, and jobs already queued still run; any later
        // execute call is rejected with an exception.
        executor.shutdown()
        super.onFinish()
    }

    abstract class LayoutJob(
        val oldAttributes: PrintAttributes,
        val newAttributes: PrintAttributes,
        val cancellationSignal: CancellationSignal,
        val callback: PrintDocumentAdapter.LayoutResultCallback,
        val extras: Bundle
    ) : Runnable

    abstract class WriteJob(
        val pages: Array<out PageRange>,
        val destination: ParcelFileDescriptor,
        val cancellationSignal: CancellationSignal,
        val callback: PrintDocumentAdapter.WriteResultCallback,
        val context: Context
    ) : Runnable
}
