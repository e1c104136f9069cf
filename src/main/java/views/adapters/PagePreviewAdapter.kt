/*
 * Shows the pages of the first captured document as preview cards and ignores any further
 * documents in the list. A deleted page shows a placeholder with restore and retake buttons, and a
 * live page shows its image. Deletion requests and restore and retake clicks go to the
 * AdapterChangeListener by page position. restoredPage carries a restore click into the next bind,
 * so only that page's placeholder fades out.
 */
package views.adapters

import android.view.View

import com.dorbenor.android.camera.R

import java.util.ArrayList

import models.CapturedDoc
import models.Page

class PagePreviewAdapter(mDataSet: ArrayList<CapturedDoc>, listener: AdapterChangeListener, primaryColor:Int) :
    PreviewAdapter(mDataSet, listener, primaryColor) {

    private var restoredPage: Page? = null

    fun getFirstDoc(): CapturedDoc? = if (mDataSet.isEmpty()) null else mDataSet[0]

    override fun markItemAsDeleted(position: Int) {
        // With no document or a null pageList the bound is -1, so no position passes; with 4
        // pages, only positions 0 to 3 reach the listener.
        if (position < (getFirstDoc()?.pageList?.size ?: -1))
            listener.onItemMarkedAsDeleted(position)
    }

    override fun getItemCount(): Int {
        // Zero when the list is empty or the first document has no page list.
        return getFirstDoc()?.pageList?.size ?: 0
    }

    override fun removeItem(index: Int) {
        notifyItemRemoved(index)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getFirstDoc()?.let {
            // A null pageList or null page skips binding, so the recycled holder keeps what it
            // showed before.
            it.pageList?.get(position)?.let { page ->
                showPage(page, holder)
                if (page.isDeleted) {
                    holder.mImageView.visibility = View.INVISIBLE
                    holder.deletePlaceHolder.apply {
                        visibility = View.VISIBLE
                        animate().alpha(1F).setDuration(300).withEndAction {
                            clearAnimation()
                        }
                    }

                    holder.itemView.background =
                        holder.itemView.context.getDrawable(R.drawable.edit_view_placeholder_border)

                    holder.revertDocument.setOnClickListener {
                        val pos = holder.adapterPosition
                        if (pos < 0) return@setOnClickListener
                        // The page object captured at bind time is changed in place, so the
                        // cleared flag is seen through the first document's list on the rebind.
                        page.isDeleted = false
                        restoredPage = page
                        notifyItemChanged(pos)
                        listener.onRestoreItemClicked(pos)
                    }

                    holder.retakeDocument.setOnClickListener {
                        val pos = holder.adapterPosition
                        if (pos < 0) return@setOnClickListener
                        listener.onCaptureInPlaceClicked(pos)
                    }
                } else {
                    holder.itemView.background = null
                    holder.mImageView.visibility = View.VISIBLE

                    holder.deletePlaceHolder.apply {
                        // A restored page's placeholder fades over 3000 ms, then leaves the
                        // layout; a holder recycled from another page hides at once.
                        if (page !== restoredPage) {
                            animate().cancel()
                            visibility = View.GONE
                        } else if (visibility == View.VISIBLE) {
                            restoredPage = null
                            animate().alpha(0f).setDuration(3000).withEndAction {
                                visibility = View.GONE
                                clearAnimation()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
