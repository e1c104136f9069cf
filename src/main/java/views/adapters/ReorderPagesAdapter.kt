/*
 * A RecyclerView adapter that shows pages as thumbnails with page numbers and lets them be
 * reordered. It works on its own copy of the page list. moveItem changes the order of that copy
 * and shows a drop indicator on the target row. onBindViewHolder draws the thumbnail through
 * showPage, sets the number, and highlights the row at the last move's destination. A touch
 * listener on each row turns short taps into onItemClicked calls, and getPages hands back the copy
 * in its current order.
 */
package views.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.camera.R
import com.dorbenor.camera.utils.glide.GlideHelper

import models.ImageContextPage
import models.Page
import models.PdfPage

import utils.PdfUtils
import utils.Utils

class ReorderPagesAdapter(
    private val pages: List<Page>,
    @ColorInt private val primaryColor: Int,
    @ColorInt private val primaryTextColor: Int,
    @ColorInt private val buttonBgColor: Int,
    private val eventListener: EventListener
) : RecyclerView.Adapter<ReorderPagesAdapter.ViewHolder>() {

    /**
     * Holds a separate list, so reordering never touches the list passed to the constructor; every
     * index used here refers to this list.
     */
    private var localDataSet: ArrayList<Page> = ArrayList()

    init {
        localDataSet.clear()
        pages?.let {
            localDataSet.addAll(pages)
        }
    }

    /**
     * Destination index of the most recent moveItem call, or -1 before any move; the row bound at
     * this index gets the primaryColor number background.
     */
    private var to = -1

    private var lastMovedItemIndex = -1

    /**
     * Remembers which holder shows the drop indicator, so the next move can hide it before showing
     * the indicator on the new target.
     */
    private var currentTarget: ViewHolder? = null

    /**
     * Returns the adapter's own list instance, not a copy, so it reflects the current order and
     * any change to it changes what the adapter shows.
     */
    fun getPages(): ArrayList<Page> = localDataSet

    interface EventListener {
        fun onItemClicked(position: Int, page: Page)
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mImageView: ImageView = view.findViewById(R.id.iv_image)
        val mTxtPageNumber: TextView = view.findViewById(R.id.tv_page_number)
        val mViewDropIndicator: View = view.findViewById(R.id.drop_indicator)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_reorder, parent, false)

        return ViewHolder(view)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = localDataSet.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        val page = localDataSet[position]
        showPage(page, holder)
        holder.mTxtPageNumber.text = (position + 1).toString()
        // A new mutated drawable is made on each bind, so colouring it does not affect other users
        // of the same resource.
        holder.mViewDropIndicator.background = getDropIndicatorDrawable(holder.itemView.context)
        // The indicator is hidden on every bind because a recycled holder may still show the one
        // set by moveItem.
        holder.mViewDropIndicator.visibility = View.GONE
        holder.mTxtPageNumber.setTextColor(primaryTextColor)
        // For example, after moveItem(2, 5) sets to to 5, only the row bound at position 5 gets
        // the coloured circle; every other row gets the plain one.
        if (to != -1 && position == to) {
            lastMovedItemIndex = position
            holder.mTxtPageNumber.background = getLastMovedItemIndexBgDrawable(holder.itemView.context)
        } else {
            holder.mTxtPageNumber.background = getItemIndexBgDrawable(holder.itemView.context)
        }
        // Down records the time and up fires a click only if it comes within 300 ms. A down at
        // 1000 and an up at 1250 clicks, while an up at 1400 does not. Returning true consumes
        // every event for the row.
        holder.itemView.setOnTouchListener(object : View.OnTouchListener {
            var lastTouchDown: Long = 0
            internal val CLICK_ACTION_THRESHOLD = 300
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchDown = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_UP -> {
                        if (System.currentTimeMillis() - lastTouchDown < CLICK_ACTION_THRESHOLD) {
                            // The position is read from the holder when the touch ends, and the
                            // page is read from the live list at that index.
                            val currentPosition = holder.adapterPosition
                            // NO_POSITION means the holder no longer maps to an item, so the tap
                            // is dropped.
                            if (currentPosition != RecyclerView.NO_POSITION) {
                                eventListener.onItemClicked(currentPosition, localDataSet[currentPosition])
                            }
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * mutate() keeps the colour change off the shared drawable state; a drawable that is not a
     * GradientDrawable comes back uncoloured.
     */
    fun getDropIndicatorDrawable(context: Context): Drawable {
        val dropIndicatorDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_corner_2dp)!!.mutate()
        if(dropIndicatorDrawable is GradientDrawable){
            dropIndicatorDrawable.setColor(buttonBgColor)
        }
        return dropIndicatorDrawable
    }

    fun showPage(page: Page, holder: ViewHolder) {
        // A PDF page shows the preview image from its meta info with 4-unit rounded corners; if no
        // meta info is returned, the image view is left as it was.
        if (page is PdfPage) {
            val pdfMetaInfo = PdfUtils.getPdfMetaInfo(page.pdfFilePath)
            pdfMetaInfo?.let {
                val bitmap = pdfMetaInfo.previewImage
                val roundedCorneredBitmap = Utils.getRoundedCorneredBitmap(holder.itemView.context, bitmap, 4)

                holder.mImageView.setImageBitmap(roundedCorneredBitmap)
            }
        } else if (page is ImageContextPage) {
            // The onLoad callback does nothing when Glide yields a null bitmap.
            GlideHelper(holder.itemView.context).loadBitmap(
                imageView = holder.mImageView, page.imageContext.path!!, smartSize = true, false, onLoad = { bitmapGlide ->
                    bitmapGlide?.let { bitmap ->
                        if (page.imageContext.editRotation != 0) {
                            // Rotates by editRotation degrees with filtering; a 400x300 bitmap
                            // turned 90 degrees becomes 300x400.
                            val matrix = Matrix()
                            matrix.postRotate(page.imageContext.editRotation.toFloat())
                            val rotatedBitmap = Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                true
                            )
                            val roundedCorneredBitmap = Utils.getRoundedCorneredBitmap(
                                holder.itemView.context,
                                rotatedBitmap,
                                4
                            )
                            // The result is set through post, so the view is updated on its own
                            // thread after the callback returns.
                            holder.mImageView.post {
                                holder.mImageView.setImageBitmap(roundedCorneredBitmap)
                            }
                        } else {
                            // With no rotation, the callback bitmap is not used; the post rounds
                            // whatever drawable the image view holds when it runs.
                            holder.mImageView.post {
                                holder.mImageView.drawable?.let {
                                    val roundedCorneredBitmap = Utils.getRoundedCorneredBitmap(
                                        holder.itemView.context,
                                        it.toBitmap(),
                                        4
                                    )
                                    holder.mImageView.setImageBitmap(roundedCorneredBitmap)
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    fun getLastMovedItemIndexBgDrawable(context: Context): Drawable {
        // The cast requires the resource to be a GradientDrawable; mutate() keeps primaryColor off
        // other circles from the same resource.
        val drawable = ContextCompat.getDrawable(context, R.drawable.gray_900_circle)!!.mutate()
        (drawable as GradientDrawable).setColor(ColorStateList.valueOf(primaryColor))
        return drawable
    }

    fun getItemIndexBgDrawable(context: Context): Drawable {
        // Returns the drawable without mutating it, so it keeps the resource's own colour.
        return ContextCompat.getDrawable(context, R.drawable.gray_900_circle)!!
    }

    /**
     * Moves the item at [from] to [to] and shows the drop indicator on the target
     */
    fun moveItem(from: Int, to: Int, target: RecyclerView.ViewHolder) {
        // Both indices must be below the size before removal. Removing first shrinks the list by
        // one, so to equal to the new size appends. For example, with size 5, moving 1 to 4 leaves
        // size 4 and appends the page at index 4.
        if (from < localDataSet.size && to < localDataSet.size) {
            this.to = to
            currentTarget?.mViewDropIndicator?.visibility = View.GONE
            if (target is ViewHolder) {
                currentTarget = target
                target.mViewDropIndicator.visibility = View.VISIBLE
            }
            val page = localDataSet.removeAt(from)

            if (to >= localDataSet.size) {
                localDataSet.add(page)
            } else {
                localDataSet.add(to, page)
            }

            // Only announces the move, so rows whose numbers shift are not rebound by this call.
            notifyItemMoved(from, to)
        }
    }
}
