/*
 * Runs the camera scanner screen. It inflates the view binding, sends header, capture, gallery and
 * mode-switch taps to ScannerFragmentPresenter, and draws what the presenter pushes back through
 * the View interface: mode selection, page count and preview, flash icon, QR and box results, and
 * hands-free status. The binding exists only between onCreateView and onDestroyView, so every
 * binding access must fall inside that window. Gallery import runs requestStoragePermission →
 * launchSystemGallery → onActivityResult → presenter.importAndSave. The hands-free countdown lives
 * in countDownTimer, which the disable, process and await calls cancel.
 */
package fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.transition.TransitionManager

import com.afollestad.materialdialogs.MaterialDialog
import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.camera.R
import com.dorbenor.android.camera.databinding.CameraScannerBinding
import com.dorbenor.camera.utils.setEnabledAlpha
import com.dorbenor.camera.utils.showDisabled
import com.dorbenor.camera.utils.showEnabled
import com.dorbenor.camera.utils.glide.GlideHelper
import com.dorbenor.camera.views.interactions.BaseFragmentInteractor
import com.dorbenor.camera.views.widgets.CustomCameraView

import models.CapturedDoc
import models.ImageContextPage
import models.InputConfigurations
import models.Page
import models.PdfPage

import net.sourceforge.zbar.Symbol

import presenters.ScannerFragmentPresenter

import utils.Constants.Mode
import utils.Constants.ScanMode
import utils.PdfUtils
import utils.PermissionUtil
import utils.Utils
import utils.ViewUtils

import viewmodels.CameraViewModel

import views.animator.FragmentAnimation

class ScannerFragment : BaseScannerFragment<ScannerFragmentPresenter.View, ScannerFragmentPresenter>(), ScannerFragmentPresenter.View, View.OnTouchListener {

    /**
     * Computed on first use from Utils.getPxForDp with 112 and then cached for the fragment's
     * life. Being lazy means requireContext only runs once a toast is actually shown, after the
     * fragment is attached.
     */
    private val toastVerticalOffset by lazy { Utils.getPxForDp(requireContext(), 112F).toInt() }
    /**
     * Scoped to the hosting activity, so this fragment, its presenter (see createPresenter) and
     * other fragments in the same activity share one CameraViewModel instance.
     */
    private val viewModel by activityViewModels<CameraViewModel>()
    /**
     * Non-null accessor over _binding; touching it before onCreateView or after onDestroyView
     * throws NullPointerException.
     */
    private val binding get() = _binding!!
    private var _binding: CameraScannerBinding? = null

    /**
     * Kept so later hands-free state changes can cancel a running upload countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Pending action run once storage permission is granted. It is set by requestStoragePermission
     * and cleared by the decline callback handed to PermissionUtil.
     */
    private var onStoragePermissionGranted: (() -> Unit)? = null

    /**
     * Assigned only below API 29 in initLaunchers. The only read in requestStoragePermission sits
     * on the same version branch, so it is never read uninitialized on newer versions.
     */
    private lateinit var requestStoragePermission: ActivityResultLauncher<String>
    private val storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE

    companion object {
        /**
         * Stores the optional output Uri under the "output" key; a null Uri is stored as null.
         */
        fun newPictureInstance(output: Uri? = null) = ScannerFragment()
            .also { it.arguments = Bundle().apply {
                putParcelable("output", output) } }
    }

    /**
     * Gives the presenter the activity-scoped view model so both work on the same capture state.
     */
    override fun createPresenter() = ScannerFragmentPresenter(viewModel)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = CameraScannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the binding, so it can only run after onCreateView has inflated it.
        initListeners()
        binding.progressView.message.text = getString(R.string.import_docs_progress)
        setNavBarColor()
    }

    override fun initLaunchers() {
        super.initLaunchers()
        // The permission launcher is registered only where READ_EXTERNAL_STORAGE is requested,
        // matching the only branch that launches it. On grant the pending action runs. On denial
        // PermissionUtil gets a retry callback that relaunches the request and a callback that
        // drops the pending action.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestStoragePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    onStoragePermissionGranted?.invoke()
                } else {
                    PermissionUtil.handlePermissionDeclined(requireActivity(),
                        storagePermission,
                        getString(R.string.permission_required_read_storage_desc),
                        getString(R.string.permission_required_read_storage_declined),
                        { requestStoragePermission.launch(storagePermission) },
                        { onStoragePermissionGranted = null }
                    )
                }
            }
        }
    }

    private fun setNavBarColor() {
        // Sets the hosting activity window's navigation bar colour to gray_900.
        requireActivity().window.navigationBarColor = ContextCompat.getColor(requireActivity(), R.color.gray_900)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // Header buttons: box selection goes to the activity interactor, back goes to the
        // activity, and flash goes to the inherited toggleFlash.
        binding.headerContainer.let {
            it.ivBox.setOnClickListener { activityInteractor?.onBoxClick() }
            it.ivBack.setOnClickListener { activity?.onBackPressed() }
            it.ivFlash.setOnClickListener { toggleFlash() }
        }

        binding.cameraActions.let {
            it.ivCapture.setOnClickListener { presenter?.onCaptureClick() }
            // Shrinks the capture button while it is pressed
            it.ivCapture.setOnTouchListener{ view: View, event: MotionEvent ->
                when (event.action) {
                    // On press the button shrinks to 80% of its 64dp size. For example, if 64dp is
                    // 128 px, 128 - 0.2 × 128 = 102.4, so width and height become 102 px.
                    MotionEvent.ACTION_DOWN -> {
                        val defaultDimension = Utils.getPxForDp(context, 64F).toDouble()
                        val changedDimension = defaultDimension - 0.2 * defaultDimension
                        val layoutParams1 = view.layoutParams
                        layoutParams1.width = changedDimension.toInt()
                        layoutParams1.height = changedDimension.toInt()
                        view.layoutParams = layoutParams1
                        view.invalidate()
                    }
                    // Restores the full 64dp size on release and also on cancel, so a finger
                    // sliding off the button does not leave it shrunk.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        val changedDimension =  Utils.getPxForDp(context, 64F).toInt()
                        val layoutParams1 = view.layoutParams
                        layoutParams1.width = changedDimension
                        layoutParams1.height = changedDimension
                        view.layoutParams = layoutParams1
                        view.invalidate()
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires onCaptureClick.
                false
            }
            it.ivGallery.setOnClickListener { presenter?.onGalleryClick() }
            it.previewContainer.setOnClickListener { presenter?.onPreviewClicked() }
        }

        binding.cameraModes.let {
            it.modeDoc.setOnClickListener {
                // Tapping the mode that is already selected does nothing, so the presenter only
                // sees real mode switches.
                if (!binding.cameraModes.modeDoc.isSelected) presenter?.switchMode(ScanMode.SCAN)
            }
            it.modePhoto.setOnClickListener {
                if (!binding.cameraModes.modePhoto.isSelected) presenter?.switchMode(ScanMode.PHOTO)
            }
            it.modeQr.setOnClickListener {
                if (!binding.cameraModes.modeQr.isSelected) presenter?.switchMode(ScanMode.QRCODE)
            }
        }
    }

    override fun requestStoragePermission(allowMultiSelection: Boolean, allowPdfSelection: Boolean) {
        // The gallery launch is stored as the pending action first. Below API 29, it runs right
        // away if permission is already held; otherwise it runs later from the launcher callback
        // once the user grants it.
        onStoragePermissionGranted = { launchSystemGallery(allowMultiSelection, allowPdfSelection) }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val permissionGranted = PermissionUtil.checkPermissionAndRequest(requireContext(), storagePermission, requestStoragePermission)
            if (permissionGranted) onStoragePermissionGranted?.invoke()
        } else {
            launchSystemGallery(allowMultiSelection, allowPdfSelection)
        }
    }

    override fun launchSystemGallery(allowMultiSelection: Boolean, allowPdfSelection: Boolean) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, if (allowPdfSelection) arrayOf("image/*", "application/pdf") else arrayOf("image/*"))
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiSelection)
        }
        try {
            // Request code 1234 is the value onActivityResult checks for.
            startActivityForResult(intent, 1234)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            Toast.makeText(context,
                getString(R.string.file_picker_not_found),
                Toast.LENGTH_SHORT).show()
        }
    }

    private fun showExitDialog() {
        // cameraClosed runs before the dialog opens. Cancel and dismiss-by-back both call
        // cameraOpened again. OK runs the presenter cleanup and then dismisses the activity
        // without reopening the camera.
        cameraClosed()
        MaterialDialog(requireContext()).show {
            title(R.string.exit_dialog_title)
            message(R.string.exit_dialog_desc)
            negativeButton(R.string.cancel_action) { cameraOpened() }
            setOnCancelListener { cameraOpened() }
            positiveButton(R.string.ok_action) {
                presenter?.cleanUp()
                activityInteractor?.dismissActivity()
            }
        }
    }

    override fun onViewStateChange(event: CameraViewModel.CaptureViewState) {
        // Only flash toggling and box selection change this view; every other state is ignored
        // here.
        when(event) {
            is CameraViewModel.CaptureViewState.ToggleFlash -> if (event.state) turnOnFlash() else turnOffFlash()
            is CameraViewModel.CaptureViewState.BoxSelected -> updateBoxView(event.fbName)
            else -> {}
        }
    }

    override fun updatePreview(page: Page) {
        // PDFs show the preview bitmap from their metadata and image pages show their file path. A
        // null metadata, preview or path leaves the current preview unchanged.
        when(page) {
            is PdfPage -> PdfUtils.getPdfMetaInfo(page.pdfFilePath)?.previewImage?.let { showPreview(it) }
            is ImageContextPage -> page.imageContext.path?.let { showPreview(it) }
        }
    }

    override fun setModeState(mode: ScanMode, enabled: Boolean) {
        // Dims or restores one mode label; ScanMode values other than these three return without
        // effect.
        when(mode) {
            ScanMode.PHOTO -> binding.cameraModes.modePhoto.setEnabledAlpha(enabled)
            ScanMode.QRCODE -> binding.cameraModes.modeQr.setEnabledAlpha(enabled)
            ScanMode.SCAN -> binding.cameraModes.modeDoc.setEnabledAlpha(enabled)
            else -> return
        }
    }

    override fun setModeVisibility(mode: ScanMode, visible: Boolean) {
        // INVISIBLE rather than GONE keeps the label's space, so the other mode labels do not
        // shift.
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        when(mode) {
            ScanMode.PHOTO -> binding.cameraModes.modePhoto.visibility = visibility
            ScanMode.QRCODE -> binding.cameraModes.modeQr.visibility = visibility
            ScanMode.SCAN -> binding.cameraModes.modeDoc.visibility = visibility
            else -> return
        }
    }

    override fun updateCount(count: Int) {
        // A count of zero or less hides the preview and count badge, and the old count text is
        // left in place. Otherwise the badge shows the number, e.g. 3 → "3".
        if (count < 1) {
            binding.cameraActions.previewContainer.visibility = View.INVISIBLE
        } else {
            binding.cameraActions.previewContainer.visibility = View.VISIBLE
            binding.cameraActions.countTxt.text = count.toString()
        }
    }

    override fun enableCamera() {
        // The check only skips setting isEnabled when it already holds the wanted value.
        binding.cameraActions.ivCapture.let { if (!it.isEnabled) it.isEnabled = true }
    }

    override fun disableCamera() {
        binding.cameraActions.ivCapture.let { if (it.isEnabled) it.isEnabled = false }
    }

    override fun capture() {
        // In hands-free mode auto-capture on mRectangles is paused right after the shot is taken.
        takePicture()
        if(viewModel.useHandsFreeMode)
            mRectangles.pauseAutoCapture()
    }

    override fun getAnimation() = FragmentAnimation(FragmentAnimation.AnimationType.BOTTOM_TO_TOP)

    private fun updateViewsHeight(cameraWeight: Float) {
        val params = binding.cameraContainer.layoutParams as RelativeLayout.LayoutParams
        // A weight of exactly 1F puts the camera behind gradient header and action bars with no
        // ABOVE/BELOW rules. Any other weight paints both bars solid gray_900 and pins the camera
        // between them.
        if (cameraWeight == 1F) {
            binding.actionContainer.setBackgroundResource(R.drawable.gradient_dark_light)
            binding.headerContainer.root.setBackgroundResource(R.drawable.gradient_light_dark)
            params.removeRule(RelativeLayout.ABOVE)
            params.removeRule(RelativeLayout.BELOW)
        } else {
            binding.actionContainer.setBackgroundColor(Utils.getColor(R.color.gray_900, context))
            binding.headerContainer.root.setBackgroundColor(Utils.getColor(R.color.gray_900, context))
            params.addRule(RelativeLayout.ABOVE, R.id.action_container)
            params.addRule(RelativeLayout.BELOW, R.id.header_container)
        }
        binding.cameraContainer.layoutParams = params
        // The parent must lay out again for the changed rules on cameraContainer to apply.
        binding.parentContainer.requestLayout()
    }

    private fun updateBoxView(box: String?) {
        binding.headerContainer.let {
            // A null box deselects the box icon, clears the name and hides it; a non-null box
            // selects the icon and shows the name.
            it.ivBox.isSelected = box != null
            it.boxName.text = box ?: ""
            // Started before the visibility change so the box name's appearance or removal is
            // animated.
            TransitionManager.beginDelayedTransition(it.root)
            it.boxName.visibility = if(box == null) View.GONE else View.VISIBLE
        }
    }

    override fun onBackPressed(): Boolean {
        // presenter!! throws if the presenter is null. Both branches return true, so back is
        // always consumed: either the exit confirmation is shown or the activity is dismissed at
        // once.
        return if (presenter!!.handleBackPressed()) {
            showExitDialog()
            true
        } else {
            activityInteractor?.dismissActivity()
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker request with RESULT_OK is handled; a cancelled pick is ignored. PdfUtils
        // checks all picked Uris together: a protected or corrupted result shows an error, and any
        // other status imports them all.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            getUris(data)?.let{ uris ->
                when(PdfUtils.checkForProtectedFile(requireContext(), uris)) {
                    PdfUtils.PDFStatus.PROTECTED -> showMessage(R.string.restricted_doc_error)
                    PdfUtils.PDFStatus.CORRUPTED -> showMessage(R.string.corrupted_file_error)
                    else -> presenter?.importAndSave(requireContext(), uris)
                }
            }
        }
    }

    /**
     * Multi-selection results arrive in clipData and a single pick in data. Three picked files
     * give a list of 3 Uris. If both are absent, or the intent is null, the result is null and
     * nothing is imported.
     */
    private fun getUris(data: Intent?) = if (data?.clipData != null) {
        data.clipData?.let{
            val count = it.itemCount
            val uris = mutableListOf<Uri>()
            for (i in 0 until count) {
                val imageUri = it.getItemAt(i).uri
                uris.add(imageUri)
            }
            uris
        }
    } else {
        data?.data?.let { listOf(it) }
    }

    private fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(messageId: Int) {
        showMessage(getString(messageId))
    }

    /**
     * showProgress and hideProgress are a pair. One shows the import overlay and pauses the camera
     * controls, the other hides it and resumes them.
     */
    override fun showProgress() {
        binding.progressView.root.visibility = View.VISIBLE
        pauseCameraView()
    }

    override fun hideProgress() {
        binding.progressView.root.visibility = View.GONE
        resumeCameraView()
    }

    override fun showImagesAdded() {
        // Inflates a custom toast layout, centred horizontally and pushed down by
        // toastVerticalOffset pixels.
        val layout = requireActivity().layoutInflater.inflate(R.layout.layout_files_added_toast, null)
        Toast(activity).apply {
            duration = Toast.LENGTH_SHORT
            view = layout
            setGravity(Gravity.CENTER, 0, toastVerticalOffset)
            show()
        }
    }

    private fun pauseCameraView() {
        // Calls the inherited cameraClosed and applies showDisabled to the box, flash, gallery,
        // capture and preview controls; resumeCameraView reverses each step.
        cameraClosed()
        binding.run {
            headerContainer.ivBox.showDisabled()
            headerContainer.ivFlash.showDisabled()
            cameraActions.ivGallery.showDisabled()
            cameraActions.ivCapture.showDisabled()
            cameraActions.previewContainer.showDisabled()
        }
    }

    private fun resumeCameraView() {
        cameraOpened()
        binding.run {
            headerContainer.ivBox.showEnabled()
            headerContainer.ivFlash.showEnabled()
            cameraActions.ivGallery.showEnabled()
            cameraActions.ivCapture.showEnabled()
            cameraActions.previewContainer.showEnabled()
        }
    }

    override fun updateDisplay(config: InputConfigurations) {
        // The box selector needs both barcode detection not set to DISABLED and showBoxSelector
        // set to true. The same condition is repeated in selectDocMode.
        val isEnabled = config.scanConfig.barcodeDetectionMode != Mode.DISABLED && config.displayConfig.showBoxSelector
        val displayConfig = config.displayConfig
        binding.run {
            cameraActions.ivGallery.setImageResource(displayConfig.galleryIcon)
            cameraActions.countTxt.backgroundTintList = ColorStateList.valueOf(displayConfig.buttonBgColor)
            cameraActions.countTxt.setTextColor(ColorStateList.valueOf(displayConfig.buttonTextColor))
            // The icon switches on ivBox.isSelected, which updateBoxView sets when a box is
            // chosen.
            if (isEnabled) headerContainer.ivBox.setImageDrawable(buildStateListDrawable(Utils.getImageDrawable(displayConfig.boxSelectedIcon, context), Utils.getImageDrawable(displayConfig.boxIcon, context)))
            // The gallery button is only ever hidden here, never shown again, when gallery
            // selection is not allowed.
            if (!displayConfig.allowGallerySelection) cameraActions.ivGallery.visibility = View.GONE
            qrcodeActions.btnAction.setTextColor(displayConfig.buttonTextColor)
            qrcodeActions.btnAction.background  = getButtonBackgroundSelector(displayConfig.buttonBgColor)
        }
        updateBoxVisibility(isEnabled)
    }

    override fun hideModeSwitcher() {
        binding.cameraModes.root.visibility = View.GONE
    }

    override fun highlightCode(points: IntArray) {
        // Hands the corner points to the inherited QR highlight drawing.
        highlightQrCode(points)
    }

    override fun onCodeLost() {
        clearHighlightQrCode()
        binding.cameraModes.codeInfoContainer.hideMessageView()
        // The visibility changes are posted to the view's main-thread queue, which brings back the
        // QR info text and hides the action button.
        binding.qrcodeActions.infoContainer.run {
            post {
                binding.qrcodeActions.infoContainer.visibility = View.VISIBLE
                binding.qrcodeActions.btnAction.visibility = View.GONE
            }
        }
    }

    override fun selectBox(boxCode: String) {
        // Runs on the main-thread queue. A registered box shows its info for 1000 and is selected
        // straight away. An unregistered box starts setup with its fbCode. If the listener is
        // missing or returns no info, nothing happens.
        binding.parentContainer.post {
            qrCodeListener?.getBoxInfo(boxCode)?.let {
                if (it.isRegistered) {
                    binding.cameraModes.codeInfoContainer.updateMessageView(it, 1000)
                    qrCodeListener?.selectBox(it)
                } else {
                    qrCodeListener?.setupBox(it.fbCode)
                }
            }
        }
    }

    override fun onBoxRecognized(code: String) {
        binding.parentContainer.post {
            // Unlike selectBox, this only offers the box. The button reads open or setup, and both
            // the info container and the button go to onBoxCodeClick. Listeners are replaced on
            // each recognition so they always refer to the latest box.
            qrCodeListener?.getBoxInfo(code)?.let { boxInfo ->
                binding.cameraModes.codeInfoContainer.updateMessageView(boxInfo)
                binding.qrcodeActions.infoContainer.visibility = View.GONE
                binding.qrcodeActions.btnAction.visibility = View.VISIBLE
                binding.qrcodeActions.btnAction.text = getString(if (boxInfo.isRegistered) R.string.open_box else R.string.setup_box)
                binding.cameraModes.codeInfoContainer.setOnClickListener { onBoxCodeClick(boxInfo) }
                binding.qrcodeActions.btnAction.setOnClickListener { onBoxCodeClick(boxInfo) }
            }
        }
    }

    override fun onLinkRecognized(hyperLink: String) {
        binding.parentContainer.post {
            // When the listener auto-processes links, the link opens at once. Otherwise it is
            // shown with an Open link button, and the info container also opens it.
            if (qrCodeListener?.autoProcessLink(hyperLink) == true) {
                qrCodeListener?.openLink(hyperLink)
            } else {
                binding.cameraModes.codeInfoContainer.updateMessageView(hyperLink)
                binding.qrcodeActions.infoContainer.visibility = View.GONE
                binding.qrcodeActions.btnAction.visibility = View.VISIBLE
                binding.qrcodeActions.btnAction.text = getString(R.string.open_link)
                binding.cameraModes.codeInfoContainer.setOnClickListener { qrCodeListener?.openLink(hyperLink) }
                binding.qrcodeActions.btnAction.setOnClickListener { qrCodeListener?.openLink(hyperLink) }
            }
        }
    }

    private fun onBoxCodeClick(info: BaseFragmentInteractor.BoxInfo) {
        // A registered box opens and an unregistered one starts setup, the same split selectBox
        // uses.
        if (info.isRegistered) {
            qrCodeListener?.openBox(info)
        } else {
            qrCodeListener?.setupBox(info.fbCode)
        }
    }

    private fun updateBoxVisibility(isEnabled: Boolean) {
        // Shows or hides the box icon and box name together.
        if (isEnabled) {
            binding.headerContainer.run {
                ivBox.visibility = View.VISIBLE
                boxName.visibility = View.VISIBLE
            }
        } else {
            binding.headerContainer.run {
                ivBox.visibility = View.GONE
                boxName.visibility = View.GONE
            }
        }
    }

    private fun getButtonBackgroundSelector(backgroundColor: Int): StateListDrawable {
        // Normal state uses the configured colour tinted onto upload_button_bg.
        val normalDrawable =
            ViewUtils.getDrawableWithTint(
                requireContext(),
                backgroundColor,
                R.drawable.upload_button_bg
            )
        val pressedDrawable =
            ViewUtils.getDrawableWithTint(
                requireContext(),
                ViewUtils.getDarkerColor(backgroundColor, 0.6f),
                R.drawable.upload_button_bg
            )
        val disabledDrawable =
            ViewUtils.getDrawableWithTint(
                requireContext(),
                ViewUtils.getLighterColor(backgroundColor, 0.3f),
                R.drawable.upload_button_bg
            )
        val listDrawable = StateListDrawable()
        // StateListDrawable takes the first matching entry, so pressed wins over disabled, and the
        // empty state set must come last as the fallback.
        listDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        listDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
        listDrawable.addState(intArrayOf(), normalDrawable)
        return listDrawable
    }

    override fun selectMode(mode: ScanMode, inputConfigurations: InputConfigurations) {
        // After any of the three modes is set, the code info message is hidden; other ScanMode
        // values return before that.
        when(mode) {
            ScanMode.PHOTO -> selectPhotoMode()
            ScanMode.QRCODE -> selectQrCodeMode()
            ScanMode.SCAN -> selectDocMode(inputConfigurations)
            else -> return
        }
        binding.cameraModes.codeInfoContainer.hideMessageView()
    }

    private fun selectDocMode(inputConfig: InputConfigurations) {
        binding.run {
            // Carousel index 1 is document mode, 0 photo and 2 QR, matching setCenter in the
            // sibling methods.
            this.cameraModes.hvModes.setCenter(1)
            cameraActions.root.visibility = View.VISIBLE
            qrcodeActions.root.visibility = View.GONE
            updateBoxVisibility(inputConfig.scanConfig.barcodeDetectionMode != Mode.DISABLED && inputConfig.displayConfig.showBoxSelector)
        }
        // Edge detection runs only in document mode; photo and QR modes pause it.
        resumeEdgeDetection()
        clearHighlightQrCode()
    }

    private fun selectPhotoMode() {
        binding.run {
            this.cameraModes.hvModes.setCenter(0)
            cameraActions.root.visibility = View.VISIBLE
            qrcodeActions.root.visibility = View.GONE
            // The box selector is always hidden in photo mode, whatever the configuration.
            updateBoxVisibility(false)
        }
        pauseEdgeDetection()
        clearHighlightQrCode()
    }

    private fun selectQrCodeMode() {
        binding.run {
            this.cameraModes.hvModes.setCenter(2)
            // QR mode swaps the capture controls for the QR actions, starting with the info text
            // shown and the action button hidden until a code is recognized.
            cameraActions.root.visibility = View.GONE
            qrcodeActions.root.visibility = View.VISIBLE
            qrcodeActions.infoContainer.visibility = View.VISIBLE
            qrcodeActions.btnAction.visibility = View.GONE
            updateBoxVisibility(false)
        }
        pauseEdgeDetection()
    }

    private fun buildStateListDrawable(selected: Drawable, normal: Drawable): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // The selected entry comes before the empty fallback so it wins while the view is
        // selected.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selected)
        stateListDrawable.addState(intArrayOf(), normal)
        return stateListDrawable
    }

    override fun onFlashModeUpdated(resource: Int, isManual: Boolean) {
        with(binding.headerContainer.ivFlash) {
            // A resource of -1 hides the flash icon but keeps its space; any other value shows it
            // with that image.
            if (resource == -1) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                setImageResource(resource)
            }
        }
        super.onFlashModeUpdated(resource, isManual)
    }

    private fun showPreview(path: String) {
        // Loads the image at a 24dp square with a bordered placeholder and fades it in from
        // Glide's completion callback.
        val size = Utils.getPxForDp(context, 24F).toInt()
        GlideHelper(requireContext()).loadBitmap(binding.cameraActions.ivPreview,
            path, true, false, size, size, R.drawable.placeholder_border
        ) { startFadeInAnimation() }
    }

    private fun showPreview(bitmap: Bitmap) {
        binding.cameraActions.ivPreview.setImageBitmap(bitmap)
        startFadeInAnimation()
    }

    private fun startFadeInAnimation() {
        // Skipped when the fragment is not visible. Otherwise it fades the preview from fully
        // transparent to opaque over 300 ms.
        if (isVisible) {
            val anim: Animation = AlphaAnimation(0.0f, 1.0f)
            anim.interpolator = AccelerateInterpolator()
            anim.duration = 300
            binding.cameraActions.ivPreview.startAnimation(anim)
        }
    }

    override fun onPreviewSizeSet(cameraSize: Size) {
        // Utils turns the camera size into the weight that updateViewsHeight tests against 1F.
        updateViewsHeight(Utils.getCameraWeight(activity, cameraSize))
    }

    override fun onCodesScanned(codes: Array<out Symbol>?, scanMode: ScanMode) {
        // The base class handles the scan first, then the presenter gets the same codes and mode.
        super.onCodesScanned(codes, scanMode)
        presenter?.onCodesScanned(codes, scanMode)
    }

    override fun enableHandsFreeMode() {
        // Turns on auto-capture, shows the hands-free banner and routes touches on the full-screen
        // overlay to onTouch.
        setUseAutoCapture(true)
        binding.cameraActions.run {
            handsFreeContainer.visibility = View.VISIBLE
            tvHandsFree.text = getString(R.string.hands_free_mode_started)
            tvHandsFreeStatus.text = getString(R.string.hands_free_mode_disable_info)
        }
        binding.handsFreeParentContainer.run {
            visibility = View.VISIBLE
            setOnTouchListener(this@ScannerFragment)
        }
    }

    override fun disableHandsFreeMode() {
        // Stops any countdown, detaches and hides the overlay, turns auto-capture off and shows
        // the cancelled text. The banner is hidden 1000 ms later, but only if the fragment is
        // still visible then.
        countDownTimer?.cancel()
        binding.handsFreeParentContainer.run {
            setOnTouchListener(null)
            visibility = View.GONE
        }
        setUseAutoCapture(false)
        binding.cameraActions.run {
            tvHandsFree.text = getString(R.string.hands_free_mode_cancelled)
            tvHandsFreeStatus.text = getString(R.string.hands_free_mode_cancel_info)
            handsFreeContainer.postDelayed( { if (isVisible) handsFreeContainer.visibility = View.GONE }, 1000)
        }
    }

    override fun processHandsFreeMode() {
        // Stops any countdown and shows that hands-free mode is waiting for processing.
        countDownTimer?.cancel()
        binding.cameraActions.run {
            tvHandsFree.text = getString(R.string.hands_free_mode)
            tvHandsFreeStatus.text = getString(R.string.hands_free_mode_waiting_processing)
        }
    }

    override fun awaitHandsFreeMode() {
        // Stops any countdown and shows that hands-free mode is waiting for auto-capture.
        countDownTimer?.cancel()
        binding.cameraActions.run {
            tvHandsFree.text = getString(R.string.hands_free_mode)
            tvHandsFreeStatus.text = getString(R.string.hands_free_mode_waiting_autocapture)
        }
    }

    override fun completeAndRestartAutoCapture() {
        // Auto-capture on mRectangles restarts before the upload countdown begins.
        mRectangles?.restartAutoCapture()
        completeHandsFreeMode()
    }

    override fun completeHandsFreeMode() {
        val uploadingFormattedText = getString(R.string.hands_free_mode_uploading_timer)
        // Counts down 9000 ms in 1000 ms ticks. Integer division shows whole seconds left, e.g.
        // 8500 ms left gives 8.
        countDownTimer = object : CountDownTimer(9000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (isVisible) {
                    binding.cameraActions.tvHandsFreeStatus.text = String.format("%s", String.format(uploadingFormattedText, (millisUntilFinished / 1000).toInt()))
                }
            }

            override fun onFinish() {
                // The presenter is told the countdown finished even when the fragment is not
                // visible; only the text update is guarded.
                presenter?.onCountdownComplete()
                if (isVisible) {
                    binding.cameraActions.tvHandsFreeStatus.setText(R.string.hands_free_mode_uploading)
                }
            }
        }
        countDownTimer?.start()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Any touch on the hands-free overlay is reported to the presenter. Returning false leaves
        // the event unconsumed.
        presenter?.onHandsFreeContainerClick()
        return false
    }

    override fun saveDocument(capturedDocuments: ArrayList<CapturedDoc>) {
        // The documents go to the activity interactor first, then hands-free mode is turned off.
        activityInteractor?.saveDocument(capturedDocuments)
        disableHandsFreeMode()
    }

    override fun showModeDisabledMessage() {
        // Shows the mode-disabled notice in the code info area for 1000.
        binding.cameraModes.codeInfoContainer.updateInfoView(getString(R.string.mode_disabled_info), 1000)
    }

    /**
     * Answer comes straight from the presenter; presenter!! throws if it is null.
     */
    override fun getFileeeboxDetected(): Boolean = presenter!!.getDorbenorBoxDetected()

    /**
     * requireView throws if the fragment has no view yet.
     */
    override fun getCameraContainer() = requireView().findViewById<CustomCameraView>(R.id.camera_container)

    override fun navigateToPreviewFragment() {
        val activity = requireActivity()
        // The host activity must implement RecyclerViewTouchEventListener; otherwise this throws
        // IllegalStateException before any navigation happens.
        if (activity !is PreviewFragment.RecyclerViewTouchEventListener) {
            throw IllegalStateException("Activity hosting PreviewFragment should implement PreviewFragment.RecyclerViewTouchEventListener")
        }
        PreviewFragment.getInstance(activity as PreviewFragment.RecyclerViewTouchEventListener).also(::navigateTo)
    }

    override fun onDestroyView() {
        // The binding is cleared before super, so any later access through the binding getter
        // throws.
        _binding = null
        super.onDestroyView()
    }
}
