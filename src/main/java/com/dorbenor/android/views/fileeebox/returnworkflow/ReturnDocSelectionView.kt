/*
 * A LinearLayout that hosts a grid RecyclerView of removed documents, grouped by removal history,
 * where tapping a tile toggles its selection. Touches on the list pass through the item-touch
 * interceptor into a gesture detector without being consumed. A confirmed single tap or a long
 * press finds the tile under the finger, toggles that position in the adapter and reports the new
 * selection to the EventListener. showDocuments builds the adapter once and afterwards only feeds
 * it new history, while the grid's column count is worked out from the measured width on the first
 * layout pass.
 */
package com.dorbenor.android.views.fileeebox.returnworkflow

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.layouts.helper.SpacesItemDecoration
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.sync.R

import kotlin.math.floor

class ReturnDocSelectionView(context: Context, var eventListener: EventListener) : LinearLayout(context),
    RecyclerView.OnItemTouchListener {

    /**
     * Null until the first showDocuments call; toggleAdapterSelection allows for that, but
     * getSelected and the tap handler expect it to be set.
     */
    private var adapter: ReturnToBoxGridAdapter? = null
    private var recyclerView: RecyclerView
    private var gestureDetector: GestureDetectorCompat


    init {
        // Passing this as the root attaches the layout and returns this view, so findViewById
        // searches the inflated content.
        recyclerView = LayoutInflater.from(context).inflate(
            com.dorbenor.android.simpleimport.R.layout.layout_return_doc_selection, this
        ).findViewById(R.id.recycler_view)

        recyclerView.addOnItemTouchListener(this)
        gestureDetector = GestureDetectorCompat(context, RecyclerViewGestureListener())
    }

    /**
     * Returning false lets every event reach the RecyclerView as usual; the detector only watches.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) { }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) { }

    fun showDocuments(history: List<BoxRemovalHistory>) {
        // A new adapter is built when there is none or the RecyclerView holds a different one; the
        // token and the locale's time format are captured only at that moment.
        if (adapter == null || recyclerView.adapter != adapter) {
            val serverRequestToken: String = AndroidLoggedInUserProvider.getToken();

            val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
            adapter = ReturnToBoxGridAdapter(history, serverRequestToken, timeFormat)

            // The grid manager is attached later, in the layout callback, because the column count
            // needs the measured width.
            setLayoutManger()
            recyclerView.adapter = adapter

        } else {
            adapter!!.notifyDataSetChanged(history)
        }
    }

    private fun setLayoutManger() {
        val thumbnailSize = resources.getDimensionPixelSize(com.dorbenor.android.simpleimport.R.dimen.image_thumbnail_size)
        val thumbnailSpacing = resources.getDimensionPixelSize(com.dorbenor.android.simpleimport.R.dimen.image_thumbnail_spacing)

        recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Only calculate it once
                if (adapter!!.sectionHeight == -1) {
                    // Integer division: a 1000 px width with a 150 px thumbnail and 10 px spacing
                    // gives 1000/160 = 6 columns, and any width under 320 px gives fewer than 2,
                    // which is raised to 2.
                    var columnCount = floor((recyclerView.width / (thumbnailSize + thumbnailSpacing)).toDouble())
                        .toInt()

                    if (columnCount < 2) {
                        columnCount = 2
                    }


                    val layoutManager = GridLayoutManager(context, columnCount)
                    recyclerView.layoutManager = layoutManager
                    recyclerView.addItemDecoration(
                        SpacesItemDecoration(
                            adapter!!,
                            layoutManager,
                            thumbnailSpacing
                        )
                    )

                    adapter!!.setLayoutManager(layoutManager)

                    adapter!!.columns = columnCount
                    // 30 dp converted to pixels for the section headers.
                    adapter!!.sectionHeight = getPxForDp(context, 30f).toInt()

                    // The listener is removed after the first run, so rotating or resizing does
                    // not recompute the column count.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

    }

    fun toggleAdapterSelection(idx: Int) {
        if (adapter != null) {
            (adapter!!).toggleSelection(idx)
        }
    }

    fun getSelected(): List<Document> {
        return adapter!!.getSelectedDocuments()
    }

    private inner class RecyclerViewGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // A tap on empty space finds no child, so nothing is toggled and the listener is not
            // called.
            val childView = recyclerView.findChildViewUnder(e.x, e.y)
            if (childView != null) {
                val idx = recyclerView.getChildLayoutPosition(childView)
                toggleAdapterSelection(idx)

                eventListener.onSelectionChanged(adapter!!.getSelectedDocuments())
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return super.onDown(e)
        }

        override fun onLongPress(e: MotionEvent) {
            // A long press takes the same path as a single tap, toggling the tile under the finger
            // once.
            onSingleTapConfirmed(e)
            super.onLongPress(e)
        }

    }

    interface EventListener {
        fun onSelectionChanged(documents: List<Document>)
    }

}
