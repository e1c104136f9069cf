/*
 * Shows captured documents or pages in a horizontal, snapping carousel and acts as the passive
 * view for PreviewFragmentPresenter. The presenter pushes state in through the View overrides,
 * such as showDocuments, setPageCount and setDocumentSize. The fragment passes clicks, snap
 * changes, swipes, pinches and double taps back to the presenter. snapPosition is the shared state
 * that ties these together: it records the centred item, most actions act on it, and it stays -1
 * until a scroll reports a snap. All view access goes through binding, which exists only between
 * onCreateView and onDestroyView.
 */
package fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.afollestad.materialdialogs.MaterialDialog
import com.commonsware.cwac.cam2.CameraConstraints
import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.util.Util
import com.dorbenor.android.camera.R
import com.dorbenor.android.camera.databinding.FragmentDocumentEditBinding
import com.dorbenor.camera.fragments.EnhancePageFragment
import com.dorbenor.camera.fragments.RotateAndCropPageFragment
import com.dorbenor.camera.utils.glide.GlideHelper

import extensions.getSnapPosition

import models.CapturedDoc
import models.DisplayConfig
import models.EditConfig
import models.ImageContextPage
import models.InputConfigurations

import presenters.PreviewFragmentPresenter

import utils.Constants
import utils.OpenCVWrapper
import utils.ScaleGestureDetectorCompat
import utils.Utils
import utils.ViewUtils

import viewmodels.CameraViewModel

import views.adapters.DocsPreviewAdapter
import views.adapters.PagePreviewAdapter
import views.adapters.PagePreviewTouchHelperCallback
import views.adapters.PreviewAdapter
import views.animator.FragmentAnimation

/**
 * Also implements the swipe and adapter-change callbacks, so the item touch helper and the
 * adapters report back here, and this fragment relays their events to the presenter.
 */
class PreviewFragment : BaseFragment<PreviewFragmentPresenter.View, PreviewFragmentPresenter>(),
	PreviewFragmentPresenter.View, PagePreviewTouchHelperCallback.SwipeListener,
	PreviewAdapter.AdapterChangeListener {

	/**
	 * Scoped to the host activity, so other fragments of that activity share the same instance;
	 * createPresenter hands it to the presenter.
	 */
	val viewModel: CameraViewModel by activityViewModels()
	/**
	 * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
	 * a NullPointerException because of the !! operator.
	 */
	var _binding: FragmentDocumentEditBinding? = null
	val binding get() = _binding!!
	/**
	 * Assigned only in initRecyclerView; reading it before that call throws because it is
	 * lateinit.
	 */
	lateinit var layoutManger: RecyclerView.LayoutManager
	var adapter: PreviewAdapter? = null
	/**
	 * Stays null unless page deletion is allowed, so the later attach calls then do nothing.
	 */
	var mItemTouchHelper: ItemTouchHelper? = null
	/**
	 * Set to null while a pinch's bitmap is loading, so the intercepting touch listener feeds no
	 * further events to it; it is restored on a failed load or recreated by attachItemTouchHelper.
	 */
	var mScaleGestureDetector: ScaleGestureDetector? = null
	var myOpenCVWrapper: OpenCVWrapper? = null
	var imageGesturedetector: GestureDetector? = null
	val snapHelper: PagerSnapHelper = PagerSnapHelper()
	/**
	 * -1 means no snapped item has been reported yet; the size click and setPageCount check for
	 * it, but the crop/rotate and more clicks pass it on unchecked.
	 */
	var snapPosition: Int = -1
	/**
	 * Only getInstance sets this; a fragment built any other way leaves it null, and raw touches
	 * on the list are then not forwarded.
	 */
	var rvTouchEventListener: RecyclerViewTouchEventListener? = null

	interface RecyclerViewTouchEventListener {
		/**
		 * The default returns false, and the caller in initRecyclerView ignores the returned value
		 * anyway.
		 */
		fun onTouchEvent(e: MotionEvent) = false
	}

	companion object {
		fun getInstance(rvTouchEventListener: RecyclerViewTouchEventListener): PreviewFragment {
			val fragment = PreviewFragment()
			fragment.rvTouchEventListener = rvTouchEventListener
			return fragment
		}
	}

	override fun createPresenter(): PreviewFragmentPresenter {
		return PreviewFragmentPresenter(viewModel)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		myOpenCVWrapper = OpenCVWrapper()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		_binding = FragmentDocumentEditBinding.inflate(inflater, container, false)
		return binding.root
	}

	/**
	 * initDocumentSize has to register its layout listener here, before the first layout pass, so
	 * that it can capture the list's measured size.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initDocumentSize()
		initClickListeners()
		initGestureListeners()
	}

	fun initGestureListeners() {
		mScaleGestureDetector = ScaleGestureDetector(requireContext(), mScaleGestureListener)
		imageGesturedetector = GestureDetector(activity, simpleOnGestureListener)
		// Only pinch handling is attached here; single-finger scrolling and the up-swipe are left
		// to the RecyclerView and the ItemTouchHelper.
		binding.rvPages.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
			// Multi-finger gestures are handed to the scale detector
			override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
				// Intercepting only when two or more pointers are down sends the rest of that
				// gesture to onTouchEvent below, while one-finger scrolls pass through untouched.
				return e.pointerCount > 1
			}

			override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
				mScaleGestureDetector?.onTouchEvent(e)
			}

			override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
		})

	}

	override fun enableViews(editConfig: EditConfig) {
		binding.ivCropRotate.isEnabled = editConfig.isRotatePagesAllowed
		// The camera stays disabled only when editing an existing document.
		binding.ivCamera.isEnabled = editConfig.editMode != Constants.EditMode.EDIT_EXISTING_DOC
	}

	override fun setUploadButtonTextColor(secondaryColor: Int) {
		binding.tvBtnText.setTextColor(secondaryColor)
		binding.ivUploadArrow.setColorFilter(secondaryColor)
	}

	override fun setUploadButtonBackground(primaryColor: Int) {
		binding.btnUpload.background = getButtonBackgroundSelector(primaryColor)
	}

	/**
	 * Publishes the usable page size into the global Constants once. Width is the list width minus
	 * twice the preview padding dimension, so a 1080 px list with 24 px padding gives 1032. Height
	 * is the full list height.
	 */
	fun initDocumentSize() {
		val rvPages = binding.rvPages
		rvPages.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// Layouts that happen while the fragment has no view are skipped; the listener
				// stays registered until a layout occurs with the view present.
				if (view != null) {
					val width =
						rvPages.width.minus(requireContext().resources.getDimension(R.dimen.preview_rv_padding) * 2)
					Constants.documentWidth = width.toInt()
					Constants.documentHeight = rvPages.height
					rvPages.viewTreeObserver.removeOnGlobalLayoutListener(this)
				}
			}
		})

	}

	/**
	 * Configures the horizontal list. Two items: the snap helper settles one page at a time, and
	 * the 16:9 ratio gets 50dp side padding so that neighbouring pages peek in. Each call adds one
	 * more item decoration.
	 */
	override fun initRecyclerView(inputConfig: InputConfigurations) {
		val rvPages = binding.rvPages
		layoutManger = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
		rvPages.addItemDecoration(getItemDecoration())
		rvPages.layoutManager = layoutManger
		if (inputConfig.scanConfig.preferredRatio == CameraConstraints.CamRatio.Ratio_16_9) {
			val padding = Util.getPxForDp(requireContext(), 50.0f).toInt()
			rvPages.setPadding(padding, 0, padding, 0)
		}
		snapHelper.attachToRecyclerView(rvPages)
		setUpItemTouchHelper(inputConfig.editConfig.isDeletePagesAllowed)
		setOnScrollListener()
		// Raw touches go to the outside listener, and returning false lets the RecyclerView still
		// scroll and fling normally.
		rvPages.setOnTouchListener { _, motionEvent ->
			if (motionEvent != null) {
				rvTouchEventListener?.onTouchEvent(motionEvent)
			}
			return@setOnTouchListener false
		}
	}

	fun setOnScrollListener() {
		binding.rvPages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				val snapPos = snapHelper.getSnapPosition(recyclerView)
				// Comparing with the stored value means the presenter is told once per change of
				// centred item, rather than on every scrolled pixel.
				if (snapPosition != snapPos) {
					onSnappedPositionChanged(snapPos)
				}
			}
		})
	}

	fun onSnappedPositionChanged(pos: Int) {
		snapPosition = pos
		presenter?.onSnapPositionChange(pos)
	}

	fun setUpItemTouchHelper(isSwipeEnabled: Boolean) {
		if (isSwipeEnabled) {
			// Drag flags are 0 and swipe is UP only, so pages cannot be reordered here, only
			// flicked upward to delete.
			val callback = PagePreviewTouchHelperCallback(0, ItemTouchHelper.UP, this)
			mItemTouchHelper = ItemTouchHelper(callback)
			mItemTouchHelper?.attachToRecyclerView(binding.rvPages)
		}
	}

	override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int, adapterPos: Int) {
		// A swipe marks the item as deleted in the adapter instead of removing it outright.
		adapter?.markItemAsDeleted(adapterPos)
	}

	/**
	 * Recreates the scale detector that a successful pinch left null, then reattaches the touch
	 * helper, which does nothing when deletion is disabled.
	 */
	override fun attachItemTouchHelper() {
		mScaleGestureDetector = ScaleGestureDetector(requireContext(), mScaleGestureListener)
		mItemTouchHelper?.attachToRecyclerView(binding.rvPages)

	}

	fun getItemDecoration(): RecyclerView.ItemDecoration {
		return object : RecyclerView.ItemDecoration() {
			/**
			 * Each item gets 8dp on both sides, so adjacent pages are 16dp apart.
			 */
			private val horizontalMarginInPx: Int = Util.getPxForDp(requireContext(), 8.0f).toInt()
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
				outRect.left = horizontalMarginInPx
				outRect.right = horizontalMarginInPx
			}
		}
	}

	fun initClickListeners() {
		binding.ivBack.setOnClickListener { presenter?.onBackPressed() }
		binding.ivBox.setOnClickListener { activityInteractor?.onBoxClick() }
		binding.tvSize.setOnClickListener {
			if (snapPosition != -1)
				presenter?.onSizeClicked(snapPosition)
		}
		binding.ivCamera.setOnClickListener { presenter?.onCaptureAction() }
		binding.ivCropRotate.setOnClickListener { presenter?.onCropRotateClicked(snapPosition) }
		binding.ivMore.setOnClickListener { presenter?.onMoreClicked(snapPosition) }
		binding.btnUpload.setOnClickListener { presenter?.onUploadClicked() }
	}

	override fun setResult(docs: ArrayList<CapturedDoc>) {
		activityInteractor?.saveDocument(docs)
	}

	override fun showNotReadyToast() {
		Toast.makeText(requireContext(), R.string.no_documents, Toast.LENGTH_SHORT).show()
	}

	override fun updateBoxViewVisibility(showBox: Boolean, displayConfig: DisplayConfig) {
		// The box controls show only when the presenter asks for them and the display config
		// allows the selector. The icon below is still set whenever showBox is true, even if the
		// config hides it.
		val visibility = if (showBox && displayConfig.showBoxSelector) View.VISIBLE else View.GONE
		binding.ivBox.visibility = visibility
		binding.tvBoxName.visibility = visibility
		if (showBox) {
			binding.ivBox.setImageDrawable(
				buildStateListDrawable(
					Utils.getImageDrawable(displayConfig.boxSelectedIcon, context),
					Utils.getImageDrawable(displayConfig.boxIcon, context)
				)
			)
		}
	}

	override fun showDocuments(
		docList: ArrayList<CapturedDoc>,
		isMultipleDocMode: Boolean,
		primaryColor: Int,
		position: Int,
	) {
		val rvPages = binding.rvPages
		// When the same adapter is still attached it is only refreshed; the docList argument is
		// not passed to it in that case.
		if (adapter != null && binding.rvPages.adapter == adapter) {
			adapter!!.notifyDataSetChanged()
		} else {
			adapter = getAdapter(docList, isMultipleDocMode, primaryColor)
			rvPages.adapter = adapter
		}
		// -1 scrolls to the last item, so with 5 items the list jumps to index 4.
		if (position != -1)
			rvPages.scrollToPosition(position)
		else
			rvPages.scrollToPosition(adapter!!.itemCount - 1)
	}

	fun buildStateListDrawable(selected: Drawable, default: Drawable): StateListDrawable {
		val listDrawable = StateListDrawable()
		// StateListDrawable uses the first state that matches, so the selected state must come
		// before the empty set, which matches everything.
		listDrawable.addState(intArrayOf(android.R.attr.state_selected), selected)
		listDrawable.addState(intArrayOf(), default)
		return listDrawable
	}

	fun getAdapter(
		docList: ArrayList<CapturedDoc>,
		isMultipleDocMode: Boolean,
		primaryColor: Int,
	): PreviewAdapter {
		// Multi-document mode gets a per-document adapter; otherwise each item is a page.
		return if (isMultipleDocMode)
			DocsPreviewAdapter(docList, this, primaryColor)
		else
			PagePreviewAdapter(docList, this, primaryColor)
	}

	override fun updateBoxView(boxName: String?) {
		// isSelected switches the ivBox icon to its selected variant built in
		// buildStateListDrawable, and the delayed transition animates the name appearing or
		// disappearing.
		binding.ivBox.isSelected = boxName != null
		TransitionManager.beginDelayedTransition(binding.topLayout)
		binding.tvBoxName.visibility = if (boxName == null) View.GONE else View.VISIBLE
		binding.tvBoxName.text = boxName ?: ""
	}

	override fun navigateToCropAndRotateFragment(index: Int, page: ImageContextPage) {
		binding.rvPages.run {
			// Uses the same width formula as initDocumentSize, so the crop screen sees the same
			// page area as the preview.
			val width = this.width.minus(requireContext().resources.getDimension(R.dimen.preview_rv_padding) * 2).toInt()
			navigateForResult(RotateAndCropPageFragment.newInstance(index, width, this.height))
		}
	}

	/**
	 * Requires the snapped item to be bound on screen; a missing holder makes the cast throw.
	 */
	fun getCurrentVisibleImage(): Bitmap {
		val viewHolder = binding.rvPages.findViewHolderForAdapterPosition(snapPosition)
		val drawable = (viewHolder as PreviewAdapter.ViewHolder).mImageView.drawable
		return Utils.getBitmap(drawable)
	}

	override fun navigateToEnhancementFragment(index: Int, page: ImageContextPage) {
		(activity as? EnhancePageFragment.OnEnhancementSelectedListener)?.let {
			navigateForResult(
				EnhancePageFragment.newInstance(
					0, index, it
				)
			)
		}
	}

	override fun navigateToReorderFragment() {
		navigateForResult(ReorderPagesFragment())
	}

	override fun navigateToScannerFragment() {
		navigateTo(ScannerFragment.newPictureInstance())
	}

	override fun notifyItemRemoved(position: Int) {
		adapter?.removeItem(position)
	}

	override fun notifyItemChanged(position: Int) {
		adapter?.notifyItemChanged(position)
	}

	override fun setDocumentSize(size: String, isSizeExceeded: Boolean, primaryTextColor: Int, warningColor: Int) {
		binding.tvSize.visibility = View.VISIBLE
		binding.tvSize.text = size
		if (isSizeExceeded) {
			binding.ivWarning.setColorFilter(warningColor)
			binding.ivWarning.visibility = View.VISIBLE
			binding.tvSize.setTextColor(warningColor)
		} else {
			binding.ivWarning.visibility = View.GONE
			binding.tvSize.setTextColor(primaryTextColor)
		}
	}

	override fun updateSizeForCurrentDocument() {
		if (snapPosition != -1)
			presenter?.setDocumentSize(snapPosition)
	}

	override fun compressDocument(doc: CapturedDoc) {
		activityInteractor?.compressDocument(doc)
	}

	override fun setCropRotateOptionEnabled(isEnabled: Boolean) {
		binding.ivCropRotate.isEnabled = isEnabled
	}

	override fun setMoreOptionsEnabled(isEnabled: Boolean) {
		binding.ivMore.isEnabled = isEnabled
	}

	override fun setPageCount(totalCount: Int, isMultipleDocMode: Boolean) {
		val tvPages = binding.tvPageCount
		if (snapPosition != -1) {
			tvPages.visibility = View.VISIBLE
			// With snapPosition 2 and 5 items this shows "3 / 5"; in multi-document mode a plural
			// label chosen by totalCount is appended.
			var text = (snapPosition + 1).toString() + " / " + totalCount
			if (isMultipleDocMode)
				text = "$text ${requireContext().resources.getQuantityString(R.plurals.single_doc, totalCount)}"
			tvPages.text = text
		} else {
			tvPages.visibility = View.GONE
		}
	}

	override fun onCaptureInPlaceClicked(position: Int) {
		presenter?.onCaptureInPlaceClicked(position)
	}

	/**
	 * Raw touches reported by the adapter go to the gesture detector, and this is how double taps
	 * on a page are recognised.
	 */
	override fun onTouchEvent(motionEvent: MotionEvent) {
		imageGesturedetector?.onTouchEvent(motionEvent)
	}

	override fun navigateBack() {
		activity?.onBackPressed()
	}

	override fun onBackPressed(): Boolean {
		// The presenter's answer is used whenever a presenter exists; super is consulted only when
		// it is null.
		return presenter?.handleBackPressed() ?: super.onBackPressed()
	}

	override fun showExitDialog() {
		MaterialDialog(requireContext()).show {
			title(R.string.exit_dialog_title)
			message(R.string.exit_dialog_desc)
			negativeButton(R.string.cancel_action) { }
			// Confirming the dialog cleans up through the presenter before the activity is
			// dismissed.
			positiveButton(R.string.ok_action) {
				presenter?.cleanUp()
				activityInteractor?.dismissActivity()
			}
		}
	}


	override fun getAnimation() = FragmentAnimation(FragmentAnimation.AnimationType.RIGHT_TO_LEFT)

	override fun popBackStack() {

	}

	override fun onDestroyView() {
		// The binding is dropped before super runs, so later callbacks cannot use views that are
		// being torn down.
		_binding = null
		super.onDestroyView()
	}

	override fun onItemMarkedAsDeleted(position: Int) {
		presenter?.onItemMarkedAsDeleted(position)
	}

	override fun onRestoreItemClicked(position: Int) {
		presenter?.onRestoreItemClicked(position)
	}

	override fun notifyDataSetChanged() {
		adapter?.notifyDataSetChanged()
	}

	override fun scrollToPosition(position: Int) {
		binding.rvPages.scrollToPosition(position)
	}

	/**
	 * Turns an outward pinch on a finished page into a presenter zoom request. The current finger
	 * spans are raised to at least 80dp, e.g. 50dp becomes 80dp, and are then used as the x/y
	 * point for findChildViewUnder. The image is taken from the item at snapPosition, not from the
	 * point that was hit.
	 */
	val mScaleGestureListener: ScaleGestureDetector.OnScaleGestureListener =
		object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
			private var lastSpanX: Float = 0f
			private var lastSpanY: Float = 0f

			override fun onScaleBegin(scaleGestureDetector: ScaleGestureDetector): Boolean {
				lastSpanX = ScaleGestureDetectorCompat.getCurrentSpanX(scaleGestureDetector)
				lastSpanY = ScaleGestureDetectorCompat.getCurrentSpanY(scaleGestureDetector)
				return true
			}

			override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
				val spanX: Float = ScaleGestureDetectorCompat.getCurrentSpanX(scaleGestureDetector)
				val spanY: Float = ScaleGestureDetectorCompat.getCurrentSpanY(scaleGestureDetector)
				lastSpanX = spanX
				lastSpanY = spanY
				// A scale factor above 1 means the fingers are moving apart; pinching inward is
				// ignored.
				if (scaleGestureDetector.scaleFactor > 1.0f) {
					lastSpanX.takeIf { it < Utils.getPxForDp(activity, 80.0f) }?.let {
						lastSpanX = Utils.getPxForDp(activity, 80.0f)
					}
					lastSpanY.takeIf { it < Utils.getPxForDp(activity, 80.0f) }?.let {
						lastSpanY = Utils.getPxForDp(activity, 80.0f)
					}
					val currentChildView = binding.rvPages.findChildViewUnder(lastSpanX, lastSpanY)
					if (currentChildView != null) {
						// Requires the snapped item to be bound; the !! throws if it is not.
						val childViewHolder = binding.rvPages.findViewHolderForAdapterPosition(snapPosition)!!
						val viewHolder = childViewHolder as PreviewAdapter.ViewHolder
						presenter?.getImageContextAtPosition(snapPosition)?.let { imgCtx ->
							if (imgCtx.state == ImageContext.State.FINAL) {
								// The detector is parked and set to null so that this pinch
								// triggers only one bitmap load and presenter call.
								val detector = mScaleGestureDetector
								mScaleGestureDetector = null
								GlideHelper(requireContext()).loadBitmap(imgCtx.path, false, false, null, null) { bitmap ->
									if (bitmap != null) {
										// The Glide callback may arrive off the main thread, so
										// the presenter call and view access are posted to the UI
										// thread; nothing runs if the fragment has lost its
										// activity.
										activity?.runOnUiThread {
											presenter?.onDocumentPinched(
												imgCtx.path, viewHolder.mImageView, bitmap, imgCtx.editRotation
											)
										}
									} else {
										// When the load fails, the parked detector is put back so
										// that a later pinch can try again.
										mScaleGestureDetector = detector
									}
								}
							}
						}
					}
				}
				// Returning true tells the detector this event was handled, so the next scale
				// factor is measured from here.
				return true
			}
		}

	/**
	 * Unlike the pinch handler, this uses the real tap coordinates and does not suspend any
	 * detector while the bitmap loads. Like the pinch, it acts only on FINAL pages.
	 */
	val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
		override fun onDoubleTap(e: MotionEvent): Boolean {
			val resultX = e.x
			val resultY = e.y
			val currentViewUnder = binding.rvPages.findChildViewUnder(resultX, resultY)
			if (currentViewUnder != null) {
				val viewHolder =
					binding.rvPages.findViewHolderForAdapterPosition(snapPosition)!! as PreviewAdapter.ViewHolder
				val imgCtx = presenter?.getImageContextAtPosition(snapPosition)
				if (imgCtx != null && imgCtx.state == ImageContext.State.FINAL) {
					GlideHelper(requireContext()).loadBitmap(imgCtx.path, false, false, null, null) { bitmap ->
						if (bitmap != null) {
							activity?.runOnUiThread {
								presenter?.onDocumentDoubleTapped(
									imgCtx.path, viewHolder.mImageView, bitmap, imgCtx.editRotation
								)
							}
						}
					}
				}
			}
			return true
		}
	}

	override fun setUploadButtonEnabledState(enabled: Boolean) {
		binding.btnUpload.isEnabled = enabled
	}

	override fun setSizeViewEnabledState(enabled: Boolean) {
		binding.tvSize.isEnabled = enabled
	}

	/**
	 * Builds the upload button background from one tinted shape: darker by 0.6 when pressed,
	 * lighter by 0.3 when disabled, and the plain primary colour otherwise.
	 */
	fun getButtonBackgroundSelector(primaryColor: Int): StateListDrawable {
		val drawable = StateListDrawable()
		val enabledDrawable = ViewUtils.getDrawableWithTint(
			requireContext(),
			primaryColor,
			R.drawable.upload_button_bg
		)
		val pressedDrawable = ViewUtils.getDrawableWithTint(
			requireContext(),
			ViewUtils.getDarkerColor(primaryColor, 0.6f),
			R.drawable.upload_button_bg
		)
		val disabledDrawable = ViewUtils.getDrawableWithTint(
			requireContext(),
			ViewUtils.getLighterColor(primaryColor, 0.3f),
			R.drawable.upload_button_bg
		)

		drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
		// A negative attribute matches when that state is absent, so this entry covers a disabled
		// button.
		drawable.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
		// The empty set comes last because it matches every state and would hide any entry placed
		// after it.
		drawable.addState(intArrayOf(), enabledDrawable)

		return drawable
	}

	override fun showManualEnhancementError() {
		Toast.makeText(activity, R.string.image_enhancement_problem, Toast.LENGTH_SHORT).show()
	}

	/**
	 * Shows a popup with three tabs, each enabled by its flag. A click marks only that tab as
	 * selected, calls the presenter and dismisses the popup. The popup is placed 100dp left of the
	 * more button and 144dp above it.
	 */
	override fun showMoreOptionsDialog(
		isDocumentMovable: Boolean,
		isDocumentEnhanceAllowed: Boolean,
		isPagesDeleteAllowed: Boolean
	) {
		val inflater: LayoutInflater =
			requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		// Inflate the options popup layout
		val popupView: View = inflater.inflate(R.layout.layout_options_popup_window, null)
		// Creating the PopupWindow
		val popupWindow = PopupWindow(requireContext())
		popupWindow.contentView = popupView
		popupWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT
		popupWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
		popupWindow.isFocusable = true
		popupWindow.animationStyle = R.style.MD_WindowAnimation
		val movePageTab: LinearLayout = popupWindow.contentView.findViewById(R.id.move_pages_tab)
		val enhanceTab: LinearLayout = popupWindow.contentView.findViewById(R.id.enhancement_tab)
		val deleteTab: LinearLayout = popupWindow.contentView.findViewById(R.id.delete_tab)
		movePageTab.isEnabled = isDocumentMovable
		enhanceTab.isEnabled = isDocumentEnhanceAllowed
		deleteTab.isEnabled = isPagesDeleteAllowed
		movePageTab.setOnClickListener {
			movePageTab.isSelected = true
			enhanceTab.isSelected = false
			deleteTab.isSelected = false
			presenter?.onMoveClicked()
			popupWindow.dismiss()
		}
		enhanceTab.setOnClickListener {
			movePageTab.isSelected = false
			enhanceTab.isSelected = true
			deleteTab.isSelected = false
			// getCurrentVisibleImage reads the drawable of the snapped item, so this tab requires
			// that item to be on screen.
			presenter?.onEnhanceClicked(snapPosition, getCurrentVisibleImage())
			popupWindow.dismiss()
		}
		deleteTab.setOnClickListener {
			movePageTab.isSelected = false
			enhanceTab.isSelected = false
			deleteTab.isSelected = true
			// Deleting from the menu goes straight to the presenter, whereas a swipe goes through
			// the adapter first.
			presenter?.onItemMarkedAsDeleted(snapPosition)
			popupWindow.dismiss()
		}
		popupWindow.setBackgroundDrawable(BitmapDrawable())
		// Displaying the popup at the specified location, + offsets.
		popupWindow.showAtLocation(
			popupView, Gravity.NO_GRAVITY, binding.ivMore.left - Util.getPxForDp(requireContext(), 100.0f)
				.toInt(), binding.bottomLayout.top + binding.ivMore.top - Util.getPxForDp(
				requireContext(), 144.0f
			).toInt()
		)
	}

}
