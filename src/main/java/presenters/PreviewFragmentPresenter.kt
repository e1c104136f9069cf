/*
 * Runs the preview screen for captured documents by reading settings from the shared
 * CameraViewModel, pushing colors, visibility and document lists into a passive View, and turning
 * user actions into view-model calls or navigation. Observers registered in onLifeCycleOwnerAttach
 * send update-doc, capture-view and page-action states to handlers. Those handlers refresh list
 * items, the per-position option buttons, the document size and the page count. Most checks branch
 * on editMode.isMultipleDocuments, and the crop, rotate and enhance handlers always read pages of
 * capturedDocuments[0]. Deletions are only marks until removeDeletedMarkedItem runs on detach, on
 * a size click or on upload.
 */
package presenters

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner

import models.CapturedDoc
import models.DisplayConfig
import models.EditConfig
import models.ImageContextPage
import models.InputConfigurations

import utils.Constants.EditMode
import utils.Constants.Mode
import utils.Constants.ScanMode
import utils.Utils.getFormattedSize

import viewmodels.CameraViewModel

import views.MvpView

/*
In this front end library, there are two scenarios for view capture:
    1. View capture in SCAN mode with edit mode as EDIT_MERGED_DOC or EDIT_INDIVIDUAL_DOCS -
        navigate back to Scanner Fragment.
    2. Any other combination -
        navigate back to the previously opened fragment.
*/
class PreviewFragmentPresenter constructor(@JvmField val viewModel: CameraViewModel) :
    BasePresenter<PreviewFragmentPresenter.View>() {

    /**
     * Sets up the view once from the input configuration and restores the list at
     * viewModel.previewScrollPosition, so a recreated view reopens at the last position.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        viewInteraction {
            it.enableViews(viewModel.inputConfig.editConfig)
            it.setUploadButtonBackground(viewModel.inputConfig.displayConfig.buttonBgColor)
            it.setUploadButtonTextColor(viewModel.inputConfig.displayConfig.buttonTextColor)
            it.initRecyclerView(viewModel.inputConfig)
            // The box view is shown only when the active mode is not PHOTO and barcode detection
            // is not DISABLED. For example, active mode SCAN with detection enabled shows it,
            // while PHOTO hides it whatever the detection setting.
            it.updateBoxViewVisibility(
                viewModel.activeMode != ScanMode.PHOTO
                        && viewModel.inputConfig.scanConfig.barcodeDetectionMode != Mode.DISABLED,
                viewModel.inputConfig.displayConfig
            )
            it.showDocuments(
                viewModel.capturedDocuments,
                viewModel.inputConfig.editConfig.editMode.isMultipleDocuments,
                viewModel.inputConfig.displayConfig.primaryColor,
                viewModel.previewScrollPosition
            )
        }
    }

    override fun detachView() {
        super.detachView()
        // Items marked as deleted are removed for good once the view detaches, so a mark can only
        // be undone while this screen is attached.
        viewModel.removeDeletedMarkedItem()
    }

    /**
     * Always returns true, so every back press is consumed here. EDIT_EXISTING_DOC asks for
     * confirmation when pages remain and pops the back stack when none do, while every other edit
     * mode returns to the scanner.
     */
    fun handleBackPressed(): Boolean {
        if (viewModel.inputConfig.editConfig.editMode == EditMode.EDIT_EXISTING_DOC) {
            viewInteraction {
                if (viewModel.containsPages())
                    it.showExitDialog()
                else
                    it.popBackStack()
            }
            return true
        }

        viewInteraction {
            it.navigateToScannerFragment()
        }
        return true
    }

    /**
     * Each observer is bound to the given lifecycle owner. Of the page actions, only
     * OnPageUnZoomed is acted on and all others are ignored.
     */
    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        viewModel.updateDocLiveData.observe(lifecycleOwner) {
            onUpdateDocStateChanged(it)
        }

        viewModel.captureViewState.observe(lifecycleOwner) {
            onViewStateChange(it)
        }

        viewModel.pageActionState.observe(lifecycleOwner) {
            when (it) {
                is CameraViewModel.PageAction.OnPageUnZoomed -> onPageUnZoomed()
                else -> {}
            }
        }
    }

    fun cleanUp() {
        viewModel.cleanUp()
    }

    /**
     * Attaches the item touch helper again when the view model reports that a page was unzoomed.
     */
    fun onPageUnZoomed() {
        viewInteraction {
            it.attachItemTouchHelper()
        }
    }

    /**
     * Only BoxSelected changes the view, passing its fbName (which may be null) to the box view;
     * every other capture state is ignored.
     */
    fun onViewStateChange(state: CameraViewModel.CaptureViewState) {
        viewInteraction {
            when (state) {
                is CameraViewModel.CaptureViewState.BoxSelected -> it.updateBoxView(
                    state.fbName
                )
                else -> {}
            }
        }
    }

    /**
     * Central handler for document updates. After the state-specific branch it always refreshes
     * the size display and, for a lone undeleted item, the enabled state, and then updates the
     * page count.
     */
    fun onUpdateDocStateChanged(state: CameraViewModel.UpdateDocState) {
        viewInteraction { view ->
            when (state) {
                is CameraViewModel.UpdateDocState.CaptureInPlaceInitiated -> onCaptureAction()
                is CameraViewModel.UpdateDocState.PageCapturedInPlace -> {
                    // The scroll and option refresh run only when contentIfNotHandled yields a
                    // position, but finishCaptureInPlace is called in either case.
                    state.position.contentIfNotHandled?.let {
                        view.scrollToPosition(it)
                        setCropRotateOptionEnabled(it)
                        setMoreOptionsEnabled(it)
                    }
                    viewModel.finishCaptureInPlace()
                }
                is CameraViewModel.UpdateDocState.DocCapturedInPlace -> {
                    state.docIndex.contentIfNotHandled?.let {
                        view.scrollToPosition(it)
                        setCropRotateOptionEnabled(it)
                        setMoreOptionsEnabled(it)
                    }
                    viewModel.finishCaptureInPlace()
                }
                is CameraViewModel.UpdateDocState.ShowManualEnhancementError ->
                    view.showManualEnhancementError()
                is CameraViewModel.UpdateDocState.PageRemoved ->
                    view.notifyItemRemoved(state.pageIndex)
                is CameraViewModel.UpdateDocState.DocRemoved ->
                    view.notifyItemRemoved(state.docIndex)
                is CameraViewModel.UpdateDocState.PageMarkedAsDeleted -> {
                    setCropRotateOptionEnabled(state.pageIndex)
                    setMoreOptionsEnabled(state.pageIndex)
                    // When the single remaining item is marked deleted, upload and size are
                    // disabled because nothing would be left to upload. They are turned back on by
                    // the check after the when block.
                    if (viewModel.totalCount == 1) {
                        view.setUploadButtonEnabledState(false)
                        view.setSizeViewEnabledState(false)
                    }
                    view.notifyItemChanged(state.pageIndex)
                }
                is CameraViewModel.UpdateDocState.DocMarkedAsDeleted -> {
                    setCropRotateOptionEnabled(state.docIndex)
                    setMoreOptionsEnabled(state.docIndex)
                    if (viewModel.totalCount == 1) {
                        view.setUploadButtonEnabledState(false)
                        view.setSizeViewEnabledState(false)
                    }
                    view.notifyItemChanged(state.docIndex)
                }
                is CameraViewModel.UpdateDocState.PageRestored -> {
                    view.notifyItemChanged(state.pageIndex)
                    setCropRotateOptionEnabled(state.pageIndex)
                    setMoreOptionsEnabled(state.pageIndex)
                }
                is CameraViewModel.UpdateDocState.DocRestored -> {
                    view.notifyItemChanged(state.docIndex)
                    setCropRotateOptionEnabled(state.docIndex)
                    setMoreOptionsEnabled(state.docIndex)
                }
                is CameraViewModel.UpdateDocState.PageDeskewed ->
                    view.notifyItemChanged(state.pageIndex)
                is CameraViewModel.UpdateDocState.PageEnhanced ->
                    view.notifyItemChanged(state.index)
                is CameraViewModel.UpdateDocState.PageProcessing ->
                    view.notifyItemChanged(state.index)
                is CameraViewModel.UpdateDocState.PagesReordered -> {
                    // A stored position of -1 skips snap handling. Any other value is re-applied
                    // so that count, size and options match the item shown after the reorder.
                    if (viewModel.previewScrollPosition != -1) {
                        onSnapPositionChange(viewModel.previewScrollPosition)
                    }
                    view.notifyDataSetChanged()
                }
                else -> {
                    // Any state not listed enables both options without a position check and
                    // redraws the whole list.
                    view.setCropRotateOptionEnabled(true)
                    view.setMoreOptionsEnabled(true)
                    view.notifyDataSetChanged()
                }
            }

            // In single-document mode the size is computed here for the current document and shown
            // in the warning color when the limit is exceeded. In multi-document mode the view
            // updates the size of its current document itself.
            if (!viewModel.inputConfig.editConfig.editMode.isMultipleDocuments) {
                val size = viewModel.getCurrentDocumentSize()
                val textColor = viewModel.inputConfig.displayConfig.primaryTextColor
                val sizeWarningColor = viewModel.inputConfig.displayConfig.warningColor
                // The size is converted to Int before formatting.
                val sizeText = getFormattedSize(size.toInt())
                val isSizeExceeded = viewModel.isDocSizeExceeded(size)
                view.setDocumentSize(sizeText, isSizeExceeded, textColor, sizeWarningColor)
            } else {
                view.updateSizeForCurrentDocument()
            }

            // Reverses the disabling done when a lone item was marked deleted, once the view model
            // reports no deleted pages.
            if (viewModel.totalCount == 1 && !viewModel.hasDeletedPages()) {
                view.setSizeViewEnabledState(true)
                view.setUploadButtonEnabledState(true)
            }
        }
        // Runs after every update state, so the page count always reflects the latest totalCount.
        setPageCount()
    }

    /**
     * Reached from CaptureInPlaceInitiated. For example, scanMode SCAN with EDIT_MERGED_DOC goes
     * to the scanner, while scanMode EDIT with the same edit mode navigates back.
     */
    fun onCaptureAction() {
        viewInteraction {
            if (viewModel.inputConfig.scanConfig.scanMode == ScanMode.SCAN &&
                viewModel.inputConfig.editConfig.editMode in listOf(
                    EditMode.EDIT_MERGED_DOC,
                    EditMode.EDIT_INDIVIDUAL_DOCS
                )
            )
                it.navigateToScannerFragment()
            else it.navigateBack()
        }
    }

    fun onBackPressed() {
        viewInteraction {
            it.navigateBack()
        }
    }

    /**
     * Updates the count, size and option buttons for the snapped position first, and only then
     * stores that position in the view model. PagesReordered reuses this method with the stored
     * position.
     */
    fun onSnapPositionChange(position: Int) {
        setPageCount()
        setDocumentSize(position)
        setCropRotateOptionEnabled(position)
        setMoreOptionsEnabled(position)
        viewModel.onSnapPositionChange(position)
    }

    fun setPageCount() {
        viewInteraction {
            it.setPageCount(
                viewModel.totalCount,
                viewModel.inputConfig.editConfig.editMode.isMultipleDocuments
            )
        }
    }

    /*
    * Shows the size of the document at the given position, using the warning color
    * when the size limit is exceeded.
    * */
    fun setDocumentSize(currentPosition: Int) {
        // Same size logic as the single-document branch of onUpdateDocStateChanged, but for an
        // explicit position.
        viewInteraction {
            val size = viewModel.getCurrentDocumentSize(currentPosition)
            val textColor = viewModel.inputConfig.displayConfig.primaryTextColor
            val sizeWarningColor = viewModel.inputConfig.displayConfig.warningColor
            val sizeText = getFormattedSize(size.toInt())
            val isSizeExceeded = viewModel.isDocSizeExceeded(size)
            it.setDocumentSize(sizeText, isSizeExceeded, textColor, sizeWarningColor)
        }
    }

    /**
     * Crop and rotate is enabled only in single-document mode, when the position has an image
     * context, rotation is allowed and the item is not marked deleted. For example, a marked page
     * or any multi-document item disables it.
     */
    fun setCropRotateOptionEnabled(position: Int) {
        viewInteraction {
            it.setCropRotateOptionEnabled(
                !viewModel.inputConfig.editConfig.editMode.isMultipleDocuments
                        && viewModel.getImageContextAtPosition(position) != null
                        && viewModel.inputConfig.editConfig.isRotatePagesAllowed
                        && !viewModel.isPositionMarkedAsDeleted(position)
            )
        }
    }

    /**
     * Enabled when the item is not marked deleted and at least one menu action is allowed. Because
     * delete is always allowed in multi-document mode, only the deletion mark matters there.
     */
    fun setMoreOptionsEnabled(position: Int) {
        viewInteraction {
            it.setMoreOptionsEnabled(
                !viewModel.isPositionMarkedAsDeleted(position) &&
                (isDeleteAllowed() || isMovePagesAllowed() || isImprovementsAllowed(position))
            )
        }
    }

    fun onItemMarkedAsDeleted(position: Int) {
        viewModel.markAsDeleted(position)
    }

    fun onRestoreItemClicked(position: Int) {
        viewModel.restore(position)
    }

    fun onCaptureInPlaceClicked(position: Int) {
        viewModel.initiateCaptureInPlace(position)
    }

    /**
     * Marked items are removed before the size is read, so position refers to the list after
     * removal. Compression starts only when every page is processed and the limit is exceeded. A
     * document within the limit causes no action, and unprocessed pages show a toast.
     */
    fun onSizeClicked(position: Int) {
        viewModel.removeDeletedMarkedItem()
        val currentDocumentSize = viewModel.getCurrentDocumentSize(position)
        viewInteraction {
            if (viewModel.allPagesProcessed()) {
                if (viewModel.isDocSizeExceeded(currentDocumentSize)) {
                    // Single-document mode always compresses the first document, whatever the
                    // position.
                    val capturedDoc = if (viewModel.inputConfig.editConfig.editMode.isMultipleDocuments)
                        viewModel.capturedDocuments[position]
                    else viewModel.capturedDocuments[0]
                    it.compressDocument(capturedDoc)
                }
            } else it.showNotReadyToast()
        }
    }

    /**
     * Ignored in multi-document mode. Non-image pages and pages marked deleted are also skipped,
     * and pageIndex must lie within the first document's page list.
     */
    fun onCropRotateClicked(pageIndex: Int) {
        if (!viewModel.inputConfig.editConfig.editMode.isMultipleDocuments) {
            val page = viewModel.capturedDocuments[0].pageList[pageIndex]
            viewInteraction {
                if (page is ImageContextPage && !viewModel.isPositionMarkedAsDeleted(pageIndex)) {
                    it.navigateToCropAndRotateFragment(pageIndex, page)
                }
            }
        }
    }

    fun getImageContextAtPosition(position: Int) = viewModel.getImageContextAtPosition(position)

    fun isMovePagesAllowed(): Boolean =
        !viewModel.inputConfig.editConfig.editMode.isMultipleDocuments
        && viewModel.inputConfig.editConfig.isReorderPagesAllowed

    /**
     * Improvements need single-document mode, an image context at the position and an active mode
     * other than PHOTO. Enhancements are blocked only when scanMode is EDIT and
     * deactivateEnhancements is set; for example, SCAN with deactivateEnhancements true still
     * allows them.
     */
    fun isImprovementsAllowed(currentPosition: Int): Boolean =
        !viewModel.inputConfig.editConfig.editMode.isMultipleDocuments
                && viewModel.getImageContextAtPosition(currentPosition) != null
                && (
                    viewModel.inputConfig.scanConfig.scanMode != ScanMode.EDIT
                    || !viewModel.inputConfig.editConfig.deactivateEnhancements
                )
                && viewModel.activeMode != ScanMode.PHOTO

    /**
     * Multi-document mode always allows deletion; otherwise the edit config decides.
     */
    fun isDeleteAllowed(): Boolean =
        if (viewModel.inputConfig.editConfig.editMode.isMultipleDocuments)
            true
        else viewModel.inputConfig.editConfig.isDeletePagesAllowed

    /**
     * The dialog receives the same three predicates that setMoreOptionsEnabled combines, and it is
     * not shown for items marked deleted.
     */
    fun onMoreClicked(currentPosition: Int) {
        viewInteraction {
            if (!viewModel.isPositionMarkedAsDeleted(currentPosition)) {
                it.showMoreOptionsDialog(
                    isMovePagesAllowed(), isImprovementsAllowed(currentPosition), isDeleteAllowed()
                )
            }
        }
    }

    fun onMoveClicked() {
        viewInteraction {
            it.navigateToReorderFragment()
        }
    }

    /**
     * The bitmap is stored on the view model before the page type is checked, so it is set even
     * when navigation does not happen. The page is always read from the first document.
     */
    fun onEnhanceClicked(pageIndex: Int, bitmap: Bitmap) {
        viewModel.currentImageBitmap = bitmap
        val imageContextPage = viewModel.capturedDocuments[0].pageList[pageIndex]

        if (imageContextPage is ImageContextPage) {
            viewInteraction {
                it.navigateToEnhancementFragment(pageIndex, imageContextPage)
            }
        }
    }

    /**
     * Marked deletions are removed first. Results are delivered only when every page is processed,
     * with additional infos updated just before setResult, and otherwise the view shows a toast.
     */
    fun onUploadClicked() {
        viewModel.removeDeletedMarkedItem()
        viewInteraction {
            if (viewModel.allPagesProcessed()) {
                viewModel.updateAdditionalInfos()
                it.setResult(viewModel.capturedDocuments)
            } else it.showNotReadyToast()
        }
    }

    fun onDocumentPinched(
        url: String,
        imagePressed: ImageView,
        thumb: Bitmap,
        preRotation: Int
    ) {
        // Forwards the gesture and its thumbnail and pre-rotation to the view model unchanged.
        viewModel.onDocumentPinched(url, imagePressed, thumb, preRotation)
    }

    fun onDocumentDoubleTapped(
        url: String,
        imagePressed: ImageView,
        thumb: Bitmap,
        preRotation: Int
    ) {
        // Forwards the double tap to the view model unchanged, just as a pinch is forwarded.
        viewModel.onDocumentDoubleTapped(url, imagePressed, thumb, preRotation)
    }

    /**
     * The passive view contract. The presenter calls these methods only inside viewInteraction
     * blocks, and each one only applies what the presenter has already decided.
     */
    interface View : MvpView {
        fun enableViews(editConfig: EditConfig)

        fun setUploadButtonBackground(primaryColor: Int)

        fun setUploadButtonTextColor(secondaryColor: Int)

        fun setUploadButtonEnabledState(enabled: Boolean)

        fun initRecyclerView(inputConfig: InputConfigurations)

        fun setPageCount(totalCount: Int, multipleDocuments: Boolean)

        fun setDocumentSize(
            size: String,
            isExceeded: Boolean,
            textColor: Int,
            warningColor: Int
        )

        fun setSizeViewEnabledState(enabled: Boolean)

        fun setCropRotateOptionEnabled(enabled: Boolean)

        fun setMoreOptionsEnabled(enabled: Boolean)

        fun scrollToPosition(position: Int)

        fun updateBoxView(boxName: String?)

        fun updateBoxViewVisibility(showBox: Boolean, displayConfig: DisplayConfig)

        fun showDocuments(
            docList: ArrayList<CapturedDoc>,
            isMultipleDocuments: Boolean,
            primaryColor: Int,
            lastVisibleItemPosition: Int
        )

        fun showManualEnhancementError()

        fun showNotReadyToast()

        fun notifyItemChanged(index: Int)

        fun notifyDataSetChanged()

        fun notifyItemRemoved(index: Int)

        fun updateSizeForCurrentDocument()

        fun attachItemTouchHelper()

        fun showExitDialog()

        fun popBackStack()

        fun navigateToReorderFragment()

        fun navigateToEnhancementFragment(index: Int, page: ImageContextPage)

        fun navigateToScannerFragment()

        fun navigateToCropAndRotateFragment(index: Int, page: ImageContextPage)

        fun setResult(docs: ArrayList<CapturedDoc>)

        fun navigateBack()

        fun compressDocument(capturedDoc: CapturedDoc)

        fun showMoreOptionsDialog(
            isMoveAllowed: Boolean,
            isEnhancementAllowed: Boolean,
            isDeleteAllowed: Boolean
        )
    }
}
