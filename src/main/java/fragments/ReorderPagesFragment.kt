package fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.commonsware.cwac.cam2.util.Util
import com.dorbenor.android.camera.R
import com.dorbenor.android.camera.databinding.FragmentReorderPagesBinding
import com.dorbenor.camera.fragments.PageDetailFragment
import com.dorbenor.camera.views.adapters.ReorderPagesSimpleCallback

import models.CapturedDoc
import models.ImageContextPage
import models.Page
import models.PdfPage

import presenters.ReorderFragmentPresenter

import utils.ViewUtils

import viewmodels.CameraViewModel

import views.adapters.ReorderPagesAdapter
import views.widgets.HighlightableBitmapDrawable

class ReorderPagesFragment : BaseFragment<ReorderFragmentPresenter.View, ReorderFragmentPresenter>(),
    ReorderFragmentPresenter.View, ReorderPagesSimpleCallback.EventListener, ReorderPagesAdapter.EventListener {

    companion object

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws a
     * NullPointerException.
     */
    private val binding: FragmentReorderPagesBinding get() = _binding!!
    private var _binding: FragmentReorderPagesBinding? = null

    private val viewModel: CameraViewModel by activityViewModels()

    private lateinit var adapter: ReorderPagesAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    private var isPageMoved: Boolean = false

    override fun createPresenter(): ReorderFragmentPresenter {
        return ReorderFragmentPresenter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentReorderPagesBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        setUpClickListeneres()
    }

    override fun applyBrandingColor(buttonBgColor: Int, buttonTextColor: Int) {
        binding.ivDone.setImageDrawable(getDoneButtonDrawable(buttonBgColor, buttonTextColor))
    }

    /**
     * Returns the done button drawable with the given colors applied to its layers.
     * @param buttonBgColor : Background color for the done button provided in customization.
     * @param buttonTextColor : Text color for the done button provided in customization.
     */
    private fun getDoneButtonDrawable(buttonBgColor: Int, buttonTextColor: Int): LayerDrawable {
        val doneDrawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_done_circle_40dp
        ) as LayerDrawable
        // Layer 1 takes the text colour. It is mutated first so the tint does not carry over to
        // other drawables loaded from the same resource.
        doneDrawable.getDrawable(1).mutate().setColorFilter(buttonTextColor, PorterDuff.Mode.SRC_IN)
        (doneDrawable.findDrawableByLayerId(R.id.ic_check_bg_layer).mutate() as GradientDrawable).setColor(
            ViewUtils.getPrimaryColorSelector(
                requireContext(),
                buttonBgColor
            )
        )
        return doneDrawable
    }


    private fun setUpRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@ReorderPagesFragment.context, 2)
            itemTouchHelper = ItemTouchHelper(ReorderPagesSimpleCallback(this@ReorderPagesFragment))
            itemTouchHelper.attachToRecyclerView(this)
        }
    }

    //Sets up the click listeners for the binded views belong to this fragment
    private fun setUpClickListeneres() {
        binding.ivCancel.setOnClickListener {
            // A confirmation dialog is shown only once a page has been moved; with no move, cancel
            // discards right away.
            if (isPageMoved) {
                presenter?.onDiscardClick()
            } else {
                presenter?.onDiscardConfirm()
            }
        }

        binding.ivDone.setOnClickListener {
            // Hands over the adapter's reordered list. The adapter is lateinit, so a click before
            // showPages has run throws UninitializedPropertyAccessException.
            presenter?.onDoneClick(adapter.getPages())
        }
    }

    /**
     * Displays the given requested pages in the view in recycler view.
     * @param capturedDoc : Captured doc which includes the list of pages.
     * @param primaryColor : Primary color provided in customization.
     * @param primaryTextColor : Primary text color provided in customization.
     * @param buttonBgColor : Button background color provided in customization.
     */
    override fun showPages(
        capturedDoc: CapturedDoc,
        primaryColor: Int,
        primaryTextColor: Int,
        buttonBgColor: Int
    ) {
        // The adapter gets clones in a new list, so dragging reorders only this copy and leaves
        // capturedDoc.pageList as it was until done is pressed.
        val pageList = capturedDoc.pageList.map { page ->
            page.clone()
        }
        adapter = ReorderPagesAdapter(
            pageList as ArrayList<Page>,
            primaryColor,
            primaryTextColor,
            buttonBgColor,
            this
        )
        binding.recyclerView.adapter = adapter
    }

    override fun moveItem(from: Int, to: Int, target: RecyclerView.ViewHolder) {
        // Set before the move so that a later cancel asks for confirmation.
        isPageMoved = true
        adapter.moveItem(from, to, target)
    }

    override fun onDragStart(viewHolder: RecyclerView.ViewHolder?) {
        presenter?.onDragStart(viewHolder)
    }

    /**
     * Applies highlight effect to the given viewholders view
     * @param viewHolder : The viewholder whose image gets highlighted
     */
    override fun highLightViewHolderImage(
        viewHolder: RecyclerView.ViewHolder?,
        primaryColor: Int,
        buttonBgColor: Int
    ) {
        // Get the highlighted image and set it as the viewholders imageview
        if (viewHolder is ReorderPagesAdapter.ViewHolder) {
            highlightImage(
                requireContext(),
                viewHolder.mImageView,
                primaryColor,
                buttonBgColor
            )?.let {
                viewHolder.mImageView.setImageDrawable(it)
            }
        }
    }

    //Hides the bottom Button container view with a tiny animation
    override fun hideButtonContainer() {
        val animation: Animation = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 300
            // fillAfter keeps the final alpha once the animation ends instead of snapping back.
            fillAfter = true
        }
        binding.buttonContainer.apply {
            this.startAnimation(animation)
            this.visibility = View.GONE
        }
    }

    //Displays the bottom Button container view with a tiny animation
    private fun showButtonContainer() {
        val animation: Animation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 300
            fillAfter = true
        }
        binding.buttonContainer.apply {
            startAnimation(animation)
            visibility = View.VISIBLE
        }
    }

    /**
     * Displays the confirmation dialog to warn the user that the changes will be discarded if the user continues.
     * @param buttonBgColor : Background color for the confirmation button provided in customization.
     * @param buttonTextColor : Text color for the confirmation button provided in customization.
     */
    override fun showLeaveConfirmationDialog(buttonBgColor: Int, buttonTextColor: Int) {
        // The buttons are styled and wired in onShow, after the custom view has been inflated into
        // the dialog.
        MaterialDialog(requireContext()).customView(R.layout.dialog_discard_changes).onShow { dialog ->
            dialog.cornerRadius(res = R.dimen.dialog_corner_radius)
            val customView = dialog.getCustomView()
            // Mutated before tinting so other users of upload_button_bg keep their colour.
            val menuBtn = ContextCompat.getDrawable(requireContext(), R.drawable.upload_button_bg)!!.mutate()
            menuBtn.setColorFilter(buttonBgColor, PorterDuff.Mode.SRC_IN)

            val btnConfirmDiscard = customView.findViewById<Button>(R.id.btn_discard)
            val backLayout = customView.findViewById<TextView>(R.id.txt_cancel)

            btnConfirmDiscard.background = menuBtn
            btnConfirmDiscard.setTextColor(buttonTextColor)

            // Confirming discards through the presenter, then closes the dialog.
            btnConfirmDiscard.setOnClickListener {
                presenter?.onDiscardConfirm()
                dialog.dismiss()
            }

            backLayout.setOnClickListener { dialog.dismiss() }
        }.show()
    }

    /**
     * Takes a source imageview and gives a new Highlighted image.
     * @param context: Context for processing
     * @param imageView : The source view
     * @param primaryColor : Color used for the overlay fill.
     * @param buttonBgColor : Color used for the overlay stroke.
     * @return The highlighted image
     */
    private fun highlightImage(
        context: Context,
        imageView: ImageView, primaryColor: Int, buttonBgColor: Int
    ): HighlightableBitmapDrawable? {
        // Returns null when there is no drawable, and the caller then leaves the image as it is.
        if (imageView.drawable == null) {
            return null
        }
        // These bounds set both the selected region and the overlay size. An empty rect gives zero
        // width or height, and createBitmap rejects that with IllegalArgumentException.
        val visibleRect = imageView.drawable.bounds
        val hd = HighlightableBitmapDrawable(
            context.resources,
            imageView.drawable.toBitmap(), 0
        )
        hd.selectRegion(visibleRect)
        val overlay = getBitmap(
            R.drawable.reorder_item_overlay,
            visibleRect.width(), visibleRect.height(), primaryColor, buttonBgColor
        )
        overlay?.let {
            hd.setOverlay(overlay)
        }
        return hd
    }

    private fun getBitmap(
        drawableRes: Int,
        width: Int,
        height: Int,
        primaryColor: Int,
        buttonBgColor: Int
    ): Bitmap {
        val drawable: Drawable = createOverlayDrawable(drawableRes, primaryColor, buttonBgColor)
        val canvas = Canvas()
        // ARGB_8888 keeps the alpha channel for the translucent fill and costs 4 bytes per pixel,
        // so a 300x400 overlay takes 480,000 bytes.
        val bitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        // The drawable is sized to the whole bitmap, so the stroke runs along the bitmap's edges.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun createOverlayDrawable(drawableRes: Int,primaryColor: Int, buttonBgColor: Int): Drawable {
        // Mutated so the stroke and fill changes below do not leak into other uses of this
        // resource.
        val drawable = resources.getDrawable(drawableRes).mutate()
        if (drawable is GradientDrawable) {
            // Stroke width is 2dp converted to pixels and truncated, so at density 3 it is 6px and
            // at density 1.5 it is 3px.
            drawable.setStroke(Util.getPxForDp(requireContext(), 2F).toInt(), buttonBgColor)
            // The fill is primaryColor at 0.1 alpha, so the page image still shows through the
            // overlay.
            drawable.setColor(Util.getColorWithAlpha(primaryColor, 0.1f))
        }
        return drawable
    }

    override fun showGradientViews() {
        binding.topGradient.visibility = View.VISIBLE
        binding.bottomGradient.visibility = View.VISIBLE
    }

    private fun hideGradientViews() {
        binding.topGradient.visibility = View.GONE
        binding.bottomGradient.visibility = View.GONE
    }

    override fun onItemDropped() {
        hideGradientViews()
        showButtonContainer()
        // Rebinds every item after a drop, not just the two that swapped, so all holders refresh
        // after the reorder.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun onItemClicked(position: Int, page: Page) {
        presenter?.onItemClick(position, page)
    }

    /**
     * Abstracts away the logic for getting the display path for the given page and navigates to PageDetailFragment while passing it as an argument.
     * @param page : The requested captured doc page.
     */
    override fun showPage(page: Page) {
        // Any page that is not an ImageContextPage is cast to PdfPage, so another type throws
        // ClassCastException, and a null path throws at the !! below.
        val imagePath = if (page is ImageContextPage) page.imageContext.path else (page as PdfPage).pdfFilePath
        navigateForResult(PageDetailFragment.getInstance(imagePath!!))
    }

    override fun dismiss() {
        popBackStack()
    }

    override fun onDestroyView() {
        // Cleared before super so that later binding access fails fast instead of touching
        // destroyed views.
        _binding = null
        super.onDestroyView()
    }
}
