/*
 * Presents the scanner screen by connecting a CameraViewModel to a View interface that the screen
 * implements. Once a lifecycle owner is attached, three view model streams (document updates,
 * capture view state and hands-free state) are observed and turned into view calls. User actions
 * such as capture, mode switching, gallery import and code scanning are routed back into the view
 * model or the view. The page count in the view model gates mode switching and mode enabling, and
 * lastScannedCode makes box auto-selection fire at most once per mode.
 */
package presenters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.util.Crashlytics
import com.commonsware.cwac.cam2.util.getBytes
import com.dorbenor.camera.extensions.getValidBoxCode
import com.dorbenor.camera.presenters.BaseScannerFragmentPresenter
import com.dorbenor.camera.utils.FileHandler

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import models.CapturedDoc
import models.Event
import models.ImageContextPage
import models.InputConfigurations
import models.Page
import models.PdfPage

import net.sourceforge.zbar.Symbol

import com.dorbenor.android.camera.R

import utils.Constants.ScanMode
import utils.PdfUtils
import utils.Utils

import viewmodels.CameraViewModel

class ScannerFragmentPresenter constructor(viewModel: CameraViewModel) :
    BaseScannerFragmentPresenter<ScannerFragmentPresenter.View>(viewModel) {

    /**
     * Box code picked by autoSelectBoxCode. While it is non-null, further scans in SCAN mode are
     * ignored. Only switchMode clears it.
     */
    var lastScannedCode: String? = null

    /**
     * The observers are bound to the given lifecycle owner, so view model updates reach this
     * presenter only after this call and only while that owner is active.
     */
    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        viewModel.updateDocLiveData.observe(lifecycleOwner, Observer {
            onUpdateDocStateChange(it)
        })
        viewModel.captureViewState.observe(lifecycleOwner, Observer {
            onViewStateChange(it)
        })
        viewModel.handsFreeModeState.observe(lifecycleOwner, Observer {
            onHandsFreeModeChange(it)
        })
    }

    /**
     * The display is configured from inputConfig before the mode visibility, preview, selected
     * mode and enabled states are applied on top of it.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        viewInteraction { it.updateDisplay(viewModel.inputConfig) }
        updateModeVisibility()
        updatePreview()
        selectMode()
        updateModeStates()
    }

    /**
     * Delegates to the view model, returning true whenever it reports captured pages.
     */
    fun handleBackPressed(): Boolean {
        return viewModel.containsPages()
    }

    /**
     * Handles state changes in {@link viewModel.updateDocLiveData}.
     *
     */
    fun onUpdateDocStateChange(state: CameraViewModel.UpdateDocState) {
        // Capture-in-place states go straight to the preview screen. Added states re-enable the
        // camera, which onCaptureClick disabled, and recompute the mode states because the page
        // count may have just left zero. The preview and counter are refreshed for every state,
        // including the ignored ones.
        when (state) {
            is CameraViewModel.UpdateDocState.PageCapturedInPlace,
            is CameraViewModel.UpdateDocState.DocCapturedInPlace -> {
                viewInteraction { it.navigateToPreviewFragment() }
            }
            is CameraViewModel.UpdateDocState.PdfPageAdded,
            is CameraViewModel.UpdateDocState.DocAdded,
            is CameraViewModel.UpdateDocState.PageAdded -> {
                viewInteraction {
                    it.enableCamera()
                    updateModeStates()
                }
            }
            else -> {}
        }
        updatePreview()
    }

    fun onViewStateChange(state: CameraViewModel.CaptureViewState) {
        viewInteraction { it.onViewStateChange(state) }
    }

    fun saveFiles(pages: List<Page>) {
        viewModel.saveFiles(pages)
    }

    /**
     * Shows progress, then copies each chosen Uri to a local file and builds one page per file on
     * the io scheduler. The pages are saved on the main thread. Progress is then hidden, and the
     * user sees either an "added" confirmation or an error message, which is restricted-document
     * for a SecurityException and generic for anything else. Any error is also logged.
     */
    @SuppressLint("CheckResult")
    fun importAndSave(context: Context, uris: List<Uri>) {
        viewInteraction { it.showProgress() }
        Single.just(uris)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { uris ->
                getLocalUris(context, uris)
                    .map {
                        when {
                            // The local Uri comes from Uri.fromFile, so it has a file scheme and a
                            // non-null path. PDFs keep that path, and every other file is decoded
                            // as an image.
                            Utils.isPdf(it) -> PdfPage(it.path!!, FileHandler.getFileInfo(it, context).name) as Page
                            else -> ImageContextPage(buildImageContext(context, it)) as Page
                        }
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { pages -> saveFiles(pages) }
            .subscribe { _, error ->
                viewInteraction {
                    it.hideProgress()
                    if (error != null) {
                        Crashlytics.logException(error)
                        if (error is SecurityException) {
                            it.showMessage(R.string.restricted_doc_error)
                        } else {
                            it.showMessage(R.string.error_camera)
                        }
                    } else {
                        it.showImagesAdded()
                    }
                }
            }
    }

    /**
     * Maps one-to-one and keeps the input order, turning each local path that PdfUtils returns
     * into a file Uri.
     */
    fun getLocalUris(context: Context, uris: List<Uri>) = uris.map {
        Uri.fromFile(PdfUtils.getLocalPath(context, it))
    }

    fun buildImageContext(context: Context, uri: Uri): ImageContext {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile only fills in the image dimensions and does not
        // allocate a bitmap, so reading the size stays cheap for large gallery images.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(uri.path, options)
        val imageHeight = options.outHeight
        val imageWidth = options.outWidth
        // The dimensions are recorded as crash-report keys so that a later failure on this image
        // carries its size.
        Crashlytics.setInt("gallery_selected_image_width", imageWidth)
        Crashlytics.setInt("gallery_selected_image_height", imageHeight)
        return ImageContext(
            context,
            getBytes(context, uri),
            0,
            imageWidth,
            imageHeight
        )
    }

    /**
     * Handles changes of [CameraViewModel.handsFreeModeState]
     *
     */
    fun onHandsFreeModeChange(event: Event<CameraViewModel.HandsFreeModeState>) {
        // Each event is consumed through contentIfNotHandled, so a state reaches the view at most
        // once. A null result or an unlisted state does nothing.
        viewInteraction { view ->
            when (event.contentIfNotHandled) {
                is CameraViewModel.HandsFreeModeState.Enable -> view.enableHandsFreeMode()
                is CameraViewModel.HandsFreeModeState.Disable -> view.disableHandsFreeMode()
                is CameraViewModel.HandsFreeModeState.WaitCapturing -> view.awaitHandsFreeMode()
                is CameraViewModel.HandsFreeModeState.WaitProcessing -> view.processHandsFreeMode()
                is CameraViewModel.HandsFreeModeState.Complete -> view.completeHandsFreeMode()
                is CameraViewModel.HandsFreeModeState.CompleteAndRestartAutoCapture -> view.completeAndRestartAutoCapture()
                else -> {}
            }
        }
    }

    /**
     * Handles click on gallery button.
     *
     */
    fun onGalleryClick() {
        viewInteraction { view ->
            when {
                // Below API 23 there is no runtime permission step, so the gallery opens directly;
                // newer versions request storage permission first. In both cases, multi-selection
                // is allowed unless capture is in place, and PDFs are selectable only in SCAN
                // mode.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> view.launchSystemGallery(
                    !viewModel.isCaptureInPlace,
                    (viewModel.activeMode == ScanMode.SCAN)
                )
                else -> view.requestStoragePermission(
                    !viewModel.isCaptureInPlace,
                    (viewModel.activeMode == ScanMode.SCAN)
                )
            }
        }
    }

    /**
     * Handles click on preview.
     *
     */
    fun onPreviewClicked() {
        // Capture-in-place is cancelled before navigating, so the preview opens on the whole
        // document rather than a replacement capture.
        viewModel.cancelCaptureInPlace()
        viewInteraction { view -> view.navigateToPreviewFragment() }
    }

    fun cleanUp() {
        viewModel.cleanUp()
    }

    /**
     * Update preview and counter.
     *
     */
    fun updatePreview() {
        // The thumbnail is updated only when a preview page exists, so with no pages the previous
        // thumbnail is left untouched. The counter is always updated.
        viewInteraction { view ->
            val previewPage = viewModel.previewPage
            if (previewPage != null) {
                view.updatePreview(previewPage)
            }
            view.updateCount(viewModel.totalCount)
        }
    }

    /**
     * Update enable state of scan modes.
     *
     */
    fun updateModeStates() {
        // With zero pages every mode is enabled. Once a page exists, only the active mode stays
        // enabled. For example, with activeMode SCAN and totalCount 2, PHOTO is false, SCAN is
        // true and QRCODE is false.
        val activeMode = viewModel.activeMode
        val emptyModeState = viewModel.totalCount < 1
        val photoModeState = (activeMode == ScanMode.PHOTO) || emptyModeState
        val scanModeState = (activeMode == ScanMode.SCAN) || emptyModeState
        val qrCodeModeState = (activeMode == ScanMode.QRCODE) || emptyModeState
        viewInteraction {
            it.setModeState(ScanMode.PHOTO, photoModeState)
            it.setModeState(ScanMode.SCAN, scanModeState)
            it.setModeState(ScanMode.QRCODE, qrCodeModeState)
        }
    }

    /**
     * Update visibility of scan modes.
     *
     */
    fun updateModeVisibility() {
        val allowedModes = viewModel.inputConfig.scanConfig.allowedScanModes
        val activeMode = viewModel.activeMode
        // Hide the mode switcher when fewer than two modes are allowed or the active mode is not allowed
        when {
            allowedModes.size < 2 || !allowedModes.contains(activeMode) -> viewInteraction { it.hideModeSwitcher() }
            else -> viewInteraction {
                it.setModeVisibility(ScanMode.PHOTO, isAllowed(ScanMode.PHOTO))
                it.setModeVisibility(ScanMode.SCAN, isAllowed(ScanMode.SCAN))
                it.setModeVisibility(ScanMode.QRCODE, isAllowed(ScanMode.QRCODE))
            }
        }
    }

    /**
     * Reads the allowed modes from the current input configuration on every call, so changes to
     * the configuration are picked up.
     */
    fun isAllowed(mode: ScanMode): Boolean {
        return viewModel.inputConfig.scanConfig.allowedScanModes.contains(mode)
    }

    fun onCaptureClick() {
        // The camera stays disabled until a PageAdded, DocAdded or PdfPageAdded state re-enables
        // it, which blocks repeated captures while one is in progress.
        viewInteraction {
            it.disableCamera()
            it.capture()
        }
    }

    /**
     * Selects current mode of the view.
     *
     */
    fun selectMode() {
        viewInteraction { it.selectMode(viewModel.activeMode, viewModel.inputConfig) }
    }

    /**
     * Handles mode change.
     *
     * @param mode
     */
    fun switchMode(mode: ScanMode) {
        // Switching is refused once any page exists, which keeps a document to a single mode.
        // Clearing lastScannedCode lets box auto-selection fire again after the switch.
        if (viewModel.totalCount < 1) {
            viewModel.activeMode = mode
            lastScannedCode = null
            selectMode()
        } else {
            viewInteraction { it.showModeDisabledMessage() }
        }
    }

    /**
     * Handles codes of a QR reading.
     *
     * @param codes
     * @param scanMode
     */
    fun onCodesScanned(codes: Array<out Symbol>?, scanMode: ScanMode) {
        // SCAN mode looks only for box codes to select, while every other mode looks for codes or
        // links to recognize.
        if (scanMode == ScanMode.SCAN) {
            autoSelectBoxCode(codes)
        } else {
            detectDorbenorCode(codes)
        }
    }

    /**
     * Reports whether a box code has already been selected in the current mode.
     */
    fun getDorbenorBoxDetected(): Boolean = lastScannedCode != null

    /**
     * Handles automatic selection of a dorbenor code.
     *
     */
    fun autoSelectBoxCode(codes: Array<out Symbol>?) {
        // Returns early, without changing state, when a box was already chosen, when codes is null
        // or when no box code is found.
        if (getDorbenorBoxDetected()) return
        val boxCode = codes?.let { Utils.getFirstBoxCode(it) } ?: return
        lastScannedCode = boxCode
        viewInteraction { view -> view.selectBox(boxCode) }
    }

    /**
     * Detects if a QR contains a Dorbenor code or link.
     *
     */
    fun detectDorbenorCode(codes: Array<out Symbol>?) {
        // Runs for each scan result. With no usable code, the view is told the code was lost so
        // that it can clear earlier recognition.
        val dorbenorCode = codes?.let { Utils.getFirstDorbenorCodeOrUrl(it) }
        if (dorbenorCode == null) {
            viewInteraction { it.onCodeLost() }
        } else {
            viewInteraction {
                val data = dorbenorCode.data
                when {
                    // Box codes take precedence over links. The view receives the validated form
                    // of the code rather than the raw symbol data.
                    Utils.containsBoxCode(data) -> it.onBoxRecognized(data!!.getValidBoxCode()!!)
                    else -> it.onLinkRecognized(data!!)
                }
                // The symbol bounds are highlighted for both the box and the link case.
                it.highlightCode(dorbenorCode.bounds)
            }
        }
    }

    fun onHandsFreeContainerClick() {
        // Tapping the hands-free overlay ends hands-free mode, and the resulting state reaches the
        // view through onHandsFreeModeChange.
        viewModel.disableHandsFreeMode()
    }

    /**
     * Called after countdown timer reached 0.
     *
     */
    fun onCountdownComplete() {
        // Saving requires that every page has been processed and none has been deleted; otherwise
        // the user gets a no-documents message.
        if (!viewModel.allPagesProcessed() || viewModel.hasDeletedPages()) {
            viewInteraction { it.showMessage(R.string.no_documents) }
        } else {
            // Additional infos are updated before the documents are handed to the view, so that
            // the saved documents include them.
            viewModel.updateAdditionalInfos()
            viewInteraction { it.saveDocument(viewModel.capturedDocuments) }
        }
    }

    /**
     * Operations the presenter performs on the screen. The screen implements them, and they are
     * all called through viewInteraction.
     */
    interface View : BaseScannerFragmentPresenter.View {
        fun awaitHandsFreeMode()
        fun capture()
        fun completeAndRestartAutoCapture()
        fun completeHandsFreeMode()
        fun disableCamera()
        fun disableHandsFreeMode()
        fun enableCamera()
        fun enableHandsFreeMode()
        fun hideModeSwitcher()
        fun hideProgress()
        fun highlightCode(points: IntArray)
        fun launchSystemGallery(allowMultiSelection: Boolean, allowPdfSelection: Boolean)
        fun navigateToPreviewFragment()
        fun onBoxRecognized(code: String)
        fun onCodeLost()
        fun onLinkRecognized(hyperLink: String)
        fun onViewStateChange(event: CameraViewModel.CaptureViewState)
        fun processHandsFreeMode()
        fun requestStoragePermission(allowMultiSelection: Boolean, allowPdfSelection: Boolean)
        fun saveDocument(capturedDocuments: ArrayList<CapturedDoc>)
        fun selectBox(boxCode: String)
        fun selectMode(mode: ScanMode, inputConfigurations: InputConfigurations)
        fun setModeState(mode: ScanMode, enabled: Boolean)
        fun setModeVisibility(mode: ScanMode, visible: Boolean)
        fun showImagesAdded()
        fun showModeDisabledMessage()
        fun showProgress()
        fun updateCount(count: Int)
        fun updateDisplay(config: InputConfigurations)
        fun updatePreview(page: Page)
    }
}
