/*
 * Binds each captured document to a preview card that shows the document's first page. When the
 * document is flagged deleted, the card switches to a placeholder with restore and retake buttons.
 * Deletion, restore and retake are passed to the AdapterChangeListener by position. The adapter
 * itself only clears the deleted flag and asks for a rebind. The restoredDoc field carries a
 * restore click into the next bind, so only that document's placeholder fades out.
 */
package views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorbenor.android.camera.R

import java.util.ArrayList

import models.CapturedDoc

class DocsPreviewAdapter(mDataSet: ArrayList<CapturedDoc>, listener: AdapterChangeListener, primaryColor: Int) :
    PreviewAdapter(mDataSet, listener, primaryColor) {

    /**
     * Set by a restore click and cleared by the next bind of that same document, which starts the
     * fade-out. It is compared by identity, not by equality.
     */
    private var restoredDoc: CapturedDoc? = null

    override fun markItemAsDeleted(position: Int) {
        // Positions at or past the end of the list are ignored; with 3 documents, position 3 never
        // reaches the listener.
        if (position < mDataSet.size)
            listener.onItemMarkedAsDeleted(position)
    }

    /**
     * Only notifies the RecyclerView; the entry is not taken out of mDataSet here.
     */
    override fun removeItem(index: Int) {
        notifyItemRemoved(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_document_item, parent, false)
        return ViewHolder(
            v
        )
    }

    override fun getItemCount(): Int = mDataSet.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val doc: CapturedDoc = mDataSet[position]
        val pages = doc.pageList
        // Assumes each document has at least one page; an empty pageList would throw at this
        // index.
        showPage(pages[0], holder)
        if (doc.isDeleted) {
            holder.mImageView.visibility = View.INVISIBLE
            holder.deletePlaceHolder.visibility = View.VISIBLE

            holder.deletePlaceHolder
                .apply {
                    visibility = View.VISIBLE
                    animate().alpha(1.0f)
                        .setDuration(300)
                        .withEndAction {
                            clearAnimation()
                        }
                }

            holder.itemView.background =
                holder.itemView.context.getDrawable(R.drawable.edit_view_placeholder_border)

            holder.revertDocument.setOnClickListener {
                // The position is read at click time because items may have moved since binding; a
                // negative value means the holder is no longer bound to an item.
                val pos = holder.adapterPosition
                if (pos < 0) return@setOnClickListener
                val restored = mDataSet[pos]
                restored.isDeleted = false
                // Clearing the flag and setting restoredDoc before notifyItemChanged makes the
                // rebind take the fade-out path below.
                restoredDoc = restored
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

            holder.deletePlaceHolder
                .apply {
                    // A just-restored item fades out over 4000 ms and is then removed from layout.
                    // A holder already hidden skips the fade; a holder recycled from another item hides at once.
                    if (doc !== restoredDoc) {
                        animate().cancel()
                        visibility = View.GONE
                    } else if (visibility == View.VISIBLE) {
                        restoredDoc = null
                        animate()
                            .alpha(0f)
                            .setDuration(4000)
                            .withEndAction {
                                visibility = View.GONE
                                clearAnimation()
                            }
                    }
                }
        }

    }
}
