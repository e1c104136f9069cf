/*
 * Shows page previews in a horizontal, page-snapping RecyclerView and routes its gestures. init
 * must run first: it binds the views and installs an item touch listener that feeds a scale
 * detector and a double-tap detector. When either gesture starts a zoom, zoomPage hands the page
 * under the finger to the listener and sets zoomed. From then on every touch on the list is
 * intercepted and forwarded until attachItemTouchHelper clears the flag. renderPreview creates the
 * adapter once and later only passes new documents to it, and the adapter's progress callbacks
 * drive isInProgress and the progress bar.
 */
package com.dorbenor.android.views.viewslice.document

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.presenters.documents.PagePreviewRecyclerViewAdapter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.viewslice.BaseViewSlice
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.extensions.log

/**
 * Shows the pages of a document side by side in rv_preview_pager, with progressbar_doc_detail
 * while the first page loads. A pinch or a double tap on a page hands it to the listener to zoom;
 * while zoomed, the touches on the list go to the listener until [attachItemTouchHelper] is
 * called again.
 */
class DocumentPreviewViewSlice(private val eventListener: EventListener) : BaseViewSlice(),
    PagePreviewRecyclerViewAdapter.EventListener {

    interface EventListener {
        fun onDocumentPinched(url: String, imagePressed: ImageView, thumb: Bitmap, isLocalMode: Boolean)
        fun onDocumentDoubleTapped(url: String, imagePressed: ImageView, thumb: Bitmap, isLocalMode: Boolean)
        fun onRVTouchEvent(event: MotionEvent)
    }

    /**
     * True while the first page loads, or a page reloads.
     */
    var isInProgress = false
        private set

    /**
     * lateinit: any use before init throws.
     */
    private lateinit var recyclerView: RecyclerView
    private var progressBar: View? = null
    private var adapter: PagePreviewRecyclerViewAdapter? = null
    private var documentId: String? = null
    private var pages: List<Page>? = null
    /**
     * Shared by the touch listener and zoomPage; it decides whether touches go to the list or to
     * the listener.
     */
    private var zoomed = false

    private lateinit var scaleDetector: ScaleGestureDetector
    private lateinit var gestureDetector: GestureDetector

    override fun init(lifecycle: Lifecycle, view: View) {
        super.init(lifecycle, view)
        recyclerView = view.findViewById(R.id.rv_preview_pager)
        progressBar = view.findViewById(R.id.progressbar_doc_detail)
        recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        // The snap helper makes each swipe settle on a single page.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        scaleDetector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                // Returning false when no page qualifies ends this scale gesture.
                return zoomPage(detector.focusX, detector.focusY, false)
            }
        })
        gestureDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                return zoomPage(e.x, e.y, true)
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // While zoomed, every event is intercepted and also forwarded here, including the
                // first one, which onTouchEvent would not receive.
                if (zoomed) {
                    eventListener.onRVTouchEvent(e)
                    return true
                }
                scaleDetector.onTouchEvent(e)
                gestureDetector.onTouchEvent(e)
                // Before a zoom this is false and the list scrolls normally. Returning true for
                // the event that started the zoom makes later events go to onTouchEvent.
                return zoomed
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                eventListener.onRVTouchEvent(e)
            }
        })
    }

    /**
     * Shows the pages of [document]. The same document again only refreshes the pages that changed.
     */
    fun renderPreview(document: Document, authToken: String) {
        documentId = document.fId
        pages = document.pages.toList()
        val current = adapter
        // An existing adapter is reused even for another document. It keeps the authToken and
        // screen size from the first call.
        if (current != null) {
            current.notifyDataSetChanged(document)
            return
        }
        val metrics = recyclerView.resources.displayMetrics
        // The screen's width and height in pixels are passed to the adapter for sizing the pages.
        adapter = PagePreviewRecyclerViewAdapter(document, metrics.widthPixels, metrics.heightPixels, authToken).also {
            it.setEventListener(this)
            recyclerView.adapter = it
        }
    }

    fun getDocumentId(): String? = documentId

    fun getPages(): List<Page>? = pages

    /**
     * Gives the touches on the pages back to the list after a zoom has closed.
     */
    fun attachItemTouchHelper() {
        // Only clears the flag; the detectors stay attached from init.
        zoomed = false
    }

    /**
     * Hands the page under (x, y) to the listener when it shows a picture.
     */
    private fun zoomPage(x: Float, y: Float, doubleTap: Boolean): Boolean {
        val adapter = adapter ?: return false
        val child = recyclerView.findChildViewUnder(x, y) ?: return false
        val position = recyclerView.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return false
        val imageView = child.findViewById<ImageView>(R.id.preview_img)
        // Only a page whose drawable is a BitmapDrawable can zoom. A page still loading, or with
        // another kind of drawable, returns false.
        val thumb = (imageView.drawable as? BitmapDrawable)?.bitmap ?: return false
        val url = adapter.getPagePathAtPosition(position) ?: return false
        // Set before the callback so that intercept returns true for the current event.
        zoomed = true
        if (doubleTap) {
            eventListener.onDocumentDoubleTapped(url, imageView, thumb, adapter.isLocalMode())
        } else {
            eventListener.onDocumentPinched(url, imageView, thumb, adapter.isLocalMode())
        }
        return true
    }

    override fun onPhotoClick() {}

    override fun onPhotoTouch(event: MotionEvent?) {}

    /**
     * The exception is logged; the position is not used.
     */
    override fun onException(ex: Exception?, position: Int) {
        ex?.let { log(it) }
    }

    override fun onProgressStarted() {
        isInProgress = true
        progressBar?.visibility = View.VISIBLE
    }

    override fun onEndProgress() {
        isInProgress = false
        progressBar?.visibility = View.GONE
    }

    /**
     * A loaded picture ends the progress state the same way onEndProgress does.
     */
    override fun onPictureLoaded() {
        onEndProgress()
    }

    override fun onDestroy() {
        // Cancels the adapter's pending tasks when the lifecycle is destroyed.
        adapter?.cancelAllTasks()
    }
}
