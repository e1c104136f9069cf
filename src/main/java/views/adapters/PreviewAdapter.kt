/*
 * Binds captured document pages into RecyclerView rows that all use one item layout, with
 * subclasses deciding how items are removed or marked deleted. showPage is the shared binding step
 * and branches on the page type. PDF pages get a rendered thumbnail plus page-count and size text.
 * Image pages get a Glide-loaded bitmap, re-rotated by the page's edit rotation, with processing
 * and blur overlays. A page's deleted flag hides its metadata, processing and blur overlays, and
 * image touches are forwarded to AdapterChangeListener.
 */
package views.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.util.Util
import com.dorbenor.android.camera.R
import com.dorbenor.camera.utils.glide.GlideHelper

import models.CapturedDoc
import models.ImageContextPage
import models.Page
import models.PdfPage

import utils.Constants
import utils.PdfUtils
import utils.Utils

/**
 * mDataSet is a var, so the list can be replaced after construction; listener receives every
 * forwarded touch from page images.
 */
abstract class PreviewAdapter(var mDataSet: ArrayList<CapturedDoc>,
                               val listener: AdapterChangeListener,
                               @ColorInt private val primaryColor: Int) : RecyclerView.Adapter<PreviewAdapter.ViewHolder>() {
    /**
     * Callbacks from the adapter to its host; the position-based ones take adapter positions.
     */
    interface AdapterChangeListener {
        fun onItemMarkedAsDeleted(position: Int)
        fun onRestoreItemClicked(position: Int)
        fun onTouchEvent(event: MotionEvent)
        fun onCaptureInPlaceClicked(position: Int)
    }

    /**
     * Looks up every overlay of layout_document_item once, so binding only toggles visibility and
     * content instead of searching the view tree again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mImageView: ImageView = view.findViewById(R.id.item_image)
        val deletePlaceHolder: ConstraintLayout = view.findViewById(R.id.delete_place_holder)
        val revertDocument: ConstraintLayout = view.findViewById(R.id.revert_document)
        val retakeDocument: ConstraintLayout = view.findViewById(R.id.retake_document)
        val pdfMetaData: ConstraintLayout = view.findViewById(R.id.pdf_meta_data)
        private val pdfTitle: TextView = view.findViewById(R.id.tv_title)
        val pdfPagesAndSize: TextView = view.findViewById(R.id.tv_pages_size)
        val multiPageView: FrameLayout = view.findViewById(R.id.multi_page_view)
        val blurryImgView: ConstraintLayout = view.findViewById(R.id.blurry_image_warning)
        val processingView: ConstraintLayout = view.findViewById(R.id.processing_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_document_item, parent, false)
        return ViewHolder(v)
    }

    /**
     * Implemented by subclasses, which own how mDataSet and adapter notifications change when an
     * item is removed.
     */
    abstract fun removeItem(index: Int)

    abstract fun markItemAsDeleted(position: Int)

    /**
     * Pages that are neither PdfPage nor ImageContextPage leave the holder untouched, so a
     * recycled row keeps whatever state its previous page set.
     */
    fun showPage(page: Page, holder: ViewHolder) {
        if (page is PdfPage) {
            // The thumbnail target width is the screen width minus the list padding on both sides,
            // for example 1080 - 2 × 16 = 1048 px.
            var scaleFact = holder.itemView.resources.getDimension(R.dimen.preview_rv_padding).toInt()
            var pdfMetaInfo = PdfUtils.getPdfMetaInfo(page.pdfFilePath, holder.itemView.context.resources.displayMetrics.widthPixels - (scaleFact * 2))
            if (pdfMetaInfo != null) {
                holder.pdfMetaData.visibility = if (page.isDeleted) View.GONE else View.VISIBLE
                // The plural form is chosen by page count, and the count and the formatted file
                // size fill the format arguments.
                holder.pdfPagesAndSize.text = String.format(holder.itemView.context.resources.getQuantityString(R.plurals.pages_and_size, pdfMetaInfo.pageCount), pdfMetaInfo.pageCount, Utils.getFormattedSize(pdfMetaInfo.size.toInt()))
                pdfMetaInfo.previewImage?.also {
                    if(pdfMetaInfo.pageCount > 1) {
                        // Displays a multi-page drawable over the pdf thumbnail
                        val multiPageBitmap = getMultiPageBitmap(holder.itemView.context, it.width)
                        holder.mImageView.setImageBitmap(joinBitmaps(multiPageBitmap, it))
                    } else {
                        holder.mImageView.setImageBitmap(it)
                    }
                }
            } else {
                // If the PDF metadata can't be read, no page or size line is shown and the image
                // view is not updated.
                holder.pdfMetaData.visibility = View.GONE
            }
            holder.processingView.visibility = View.GONE
            holder.blurryImgView.visibility = View.GONE

        } else if (page is ImageContextPage) {
            holder.multiPageView.visibility = View.GONE
            holder.pdfMetaData.visibility = View.GONE
            // The processing overlay shows until the image reaches FINAL; deleted pages never show
            // it.
            if (page.imageContext.state == ImageContext.State.FINAL || page.isDeleted) {
                holder.processingView.visibility = View.GONE
            } else {
                holder.processingView.visibility = View.VISIBLE
            }

        // Glide scales the image to the fixed document size; the callback replaces it only when a
        // bitmap arrived and an edit rotation is set, for example 90 degrees turning 600×800 into
        // 800×600.
        GlideHelper(holder.itemView.context).loadBitmap(
                    holder.mImageView,
                    page.imageContext.path!!,
                    scaleWidth = Constants.documentWidth,
                    scaleHeight = Constants.documentHeight
                ) { bitmap ->
                    if (bitmap != null && page.imageContext.editRotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(page.imageContext.editRotation.toFloat())
                        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                        // Posting to the view applies the rotated bitmap on the UI thread,
                        // whatever thread the callback ran on.
                        holder.mImageView.post {
                            holder.mImageView.setImageBitmap(rotatedBitmap)
                        }
                    }
                }
            // Returning true consumes every touch, so the image view's own click handling never
            // runs; non-null events go to the listener.
            holder.mImageView.setOnTouchListener { view, motionEvent ->
                motionEvent?.also {
                    listener.onTouchEvent(motionEvent)
                }
                true
            }
            if (!page.isDeleted) {
                // The blur warning appears only for non-deleted pages that are blurry and in the
                // ENHANCING or FINAL state.
                if ((page.imageContext.state == ImageContext.State.FINAL ||
                                page.imageContext.state == ImageContext.State.ENHANCING) &&
                        page.imageContext.isBlurry) {
                    holder.blurryImgView.visibility = View.VISIBLE
                } else
                    holder.blurryImgView.visibility = View.GONE
            } else
                holder.blurryImgView.visibility = View.GONE
        }
    }

    fun joinBitmaps(multiPage: Bitmap, bitmap: Bitmap): Bitmap {
        // Stacks the strip above the thumbnail: the output keeps the thumbnail's width and adds
        // the strip's height, for example 1048×1400 plus an 8 dp strip of 24 px becomes 1048×1424.
        val bmOverlay = Bitmap.createBitmap(bitmap.width, bitmap.height + multiPage.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(multiPage, 0f, 0f, null)
        canvas.drawBitmap(bitmap, 0f, multiPage.height.toFloat(), null)
        return bmOverlay
    }

    // This is used to generate a multi-page bitmap to be displayed over pdf thumbnail
    fun getMultiPageBitmap(context: Context, width: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, R.drawable.multipage_top_drawable)
        // The strip is 8 dp tall converted to pixels and as wide as the thumbnail, so joinBitmaps
        // lines both images up.
        val bitmap = Bitmap.createBitmap(width, Util.getPxForDp(context, 8f).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The drawable is stretched to fill the whole strip before drawing.
        drawable!!.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
