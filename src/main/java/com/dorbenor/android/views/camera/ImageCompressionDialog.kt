/*
 * Shows a dialog for a captured document that is over the upload size limit, previews its first
 * page, and offers compression, a plan upgrade or cancel. The injected DorbenorCameraViewModel
 * does the compression. Its compress-state LiveData drives the progress bar and the button state,
 * and on success it triggers the listener callback and the dismissal. The upgrade button either
 * starts the in-app purchase flow through PurchaseHelper, where PurchaseFlowOffersHandler and
 * PurchaseFlowErrorHandler call back into this dialog, or opens a pricing web page. The limit, the
 * upload flag and the colors travel in the arguments bundle, and onAttach must inject the
 * viewModel before onViewCreated reads the captured document.
 */
package com.dorbenor.android.views.camera

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.drawable.StateListDrawable
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import com.commonsware.cwac.cam2.CameraConstraints
import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.components.camera.DorbenorCameraComponentProvider
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogUploadSizeExceededBinding
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.getFormattedSizeMb
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.utils.inAppPurchase.PurchaseHelper
import com.dorbenor.android.views.FeatureManager
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.extensions.uploadSize
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.dorbenor.shared.accountType.AccountTypeId2023

import javax.inject.Inject

import models.ImageContextPage
import models.PdfPage

import utils.Constants
import utils.ViewUtils

/**
 * Warns that a captured document is over the upload size limit. Offers compression, an upgrade
 * page, or cancel. The host activity must implement DorbenorCameraComponentProvider, or onAttach
 * throws.
 */
class ImageCompressionDialog : DialogFragment() {

    /**
     * Set in onCreateView. Every view method called from onViewCreated, and every state callback,
     * depends on it.
     */
    private lateinit var dialogBinding: DialogUploadSizeExceededBinding

    /**
     * Read from the arguments on each access. requireArguments throws if the dialog was built
     * without getInstance's bundle.
     */
    private val uploadSizeLimit: Long
        get() = requireArguments().getLong(DOC_SIZE_LIMIT)

    /**
     * Set as a plain property, not through the arguments bundle, by getInstance. A dialog re-created
     * by the system takes its host activity as the listener in onAttach.
     */
    var listener: CompressionListener? = null

    /**
     * Filled by the component's inject call in onAttach, before super.onAttach runs.
     */
    @Inject
    lateinit var viewModel: DorbenorCameraViewModel

    private val primaryColor: Int by lazy { requireArguments().getInt(PRIMARY_COLOR) }

    /**
     * getInstance's secondaryColor is stored under PRIMARY_COLOR_2 and read back here as the
     * compress button's text color.
     */
    private val primaryTextColor: Int by lazy { requireArguments().getInt(PRIMARY_COLOR_2) }

    private val warningColor: Int by lazy { requireArguments().getInt(WARNING_COLOR) }

    companion object {

        fun getInstance(
            uploadSizeLimit: Long,
            shouldUpload: Boolean,
            compressionListener: CompressionListener,
            primaryColor: Int,
            secondaryColor: Int,
            warningColor: Int
        ) = ImageCompressionDialog().apply {
            // The listener is not saved in the bundle. Only the values below survive the system
            // re-creating the dialog.
            listener = compressionListener
            arguments = Bundle().apply {
                putLong(DOC_SIZE_LIMIT, uploadSizeLimit)
                putBoolean(SHOULD_UPLOAD, shouldUpload)
                putInt(PRIMARY_COLOR, primaryColor)
                putInt(PRIMARY_COLOR_2, secondaryColor)
                putInt(WARNING_COLOR, warningColor)
            }
        }

        /**
         * Bundle keys shared by getInstance and the lazy and computed properties above.
         */
        private const val DOC_SIZE_LIMIT = "DOC_SIZE_LIMIT"
        private const val SHOULD_UPLOAD = "SHOULD_UPLOAD"
        private const val PRIMARY_COLOR = "PRIMARY_COLOR"
        private const val PRIMARY_COLOR_2 = "SECONDARY_COLOR"
        private const val WARNING_COLOR = "WARNING_COLOR"
    }

    override fun onAttach(context: Context) {
        if (context is DorbenorCameraComponentProvider) {
            // Injection is skipped when the viewModel is already set, so attaching the same
            // instance again keeps its existing viewModel.
            if (!::viewModel.isInitialized) {
                context.provideDorbenorCameraComponent().inject(this)
            }
        } else {
            // Thrown before super.onAttach, so a host without the component provider never
            // completes attaching.
            throw IllegalStateException("Activity hosting ImageCompressionDialog should implement DorbenorCameraComponentProvider")
        }
        super.onAttach(context)
        // A listener given through getInstance takes precedence. The host becomes the listener
        // only if it implements CompressionListener, and otherwise the listener stays null.
        if (listener == null) listener = context as? CompressionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setStyle(STYLE_NORMAL, R.style.ExternalDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates from the fragment's context instead of the supplied inflater, and does not
        // attach to the container.
        dialogBinding = DialogUploadSizeExceededBinding.inflate(LayoutInflater.from(context))
        return dialogBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The preview runs first and dismisses the dialog when the viewModel holds no captured
        // document. setMultiPageView runs after it, so for documents of two or more pages it sets
        // the stack view visible again even when a missing PDF bitmap had hidden it.
        showPreviewImage()
        setInitialState()
        initClickListeners()
        setMultiPageView()
        applyBrandingColors()
        bindViewModelObservers()
    }

    private fun bindViewModelObservers() {
        // Observes with the view lifecycle, so events stop when the dialog's view is destroyed.
        viewModel.compressDocumentStateLiveData.observe(viewLifecycleOwner, {
            onCompressDocumentStateChange(it)
        })
    }

    private fun applyBrandingColors() {
        dialogBinding.ivLeadingIcon.setColorFilter(warningColor)
        dialogBinding.btnCompress.background = getButtonBackgroundSelector(primaryColor)
        dialogBinding.btnCompress.setTextColor(primaryTextColor)
    }

    /**
     * Builds the compress button background from one tinted shape: the given color normally, 0.6
     * darker when pressed, and 0.3 lighter when disabled.
     */
    private fun getButtonBackgroundSelector(mainColor: Int): StateListDrawable {
        val drawableN =
            ViewUtils.getDrawableWithTint(
                requireContext(),
                mainColor,
                R.drawable.f_green_rectangle_4dp
            )
        val drawableP =
            ViewUtils.getDrawableWithTint(
                requireContext(),
                ViewUtils.getDarkerColor(mainColor, 0.6f),
                R.drawable.f_green_rectangle_4dp
            )
        val drawableD =
            ViewUtils.getDrawableWithTint(
                requireContext(),
                ViewUtils.getLighterColor(mainColor, 0.3f),
                R.drawable.f_green_rectangle_4dp
            )

        val states = StateListDrawable()
        // StateListDrawable uses the first entry that matches, so pressed is checked before
        // disabled. The empty state set matches everything, so it must come last as the default.
        states.addState(intArrayOf(android.R.attr.state_pressed), drawableP)
        states.addState(intArrayOf(-android.R.attr.state_enabled), drawableD)
        states.addState(intArrayOf(), drawableN)
        return states
    }

    private fun setMultiPageView() {
        viewModel.captureDoc?.let { capturedDoc ->
            when (capturedDoc.pageList.size) {
                // A single page shows no stacked-pages backdrop behind the preview.
                1 -> {
                    dialogBinding.multiPageView.visibility = View.GONE
                }
                2 -> {
                    dialogBinding.multiPageView.visibility = View.VISIBLE
                    dialogBinding.multiPageView.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.two_pages_bg
                    )
                    // The two-page backdrop is forced to a 4 dp height, while any larger page
                    // count keeps the layout's own height.
                    dialogBinding.multiPageView.layoutParams.height = getPxForDp(4f).toInt()
                    dialogBinding.multiPageView.requestLayout()
                }
                else -> {
                    dialogBinding.multiPageView.visibility = View.VISIBLE
                    dialogBinding.multiPageView.background = ContextCompat.getDrawable(
                        requireContext(),
                        com.dorbenor.android.camera.R.drawable.multipage_bg
                    )
                }
            }
        }
    }

    private fun onCompressDocumentStateChange(event: Event<DorbenorCameraViewModel.CompressDocumentState>) {
        // Any value that matches none of the four states below leaves the view unchanged.
        when (event.contentIfNotHandled) {
            is DorbenorCameraViewModel.CompressDocumentState.ShowProcessing -> {
                dialogBinding.progressBar.isVisible = true
                // Disabling the button while compressing keeps a second compress request from
                // being sent.
                updateCompressButtonState(enable = false)
            }
            is DorbenorCameraViewModel.CompressDocumentState.ShowSuccess -> {
                dialogBinding.progressBar.isVisible = false
                // Passes the SHOULD_UPLOAD flag, or false when there are no arguments. dismiss
                // then triggers onDismiss, so the listener also receives
                // onCompressionDialogDismissed.
                listener?.onCompressionSuccessful(arguments?.getBoolean(SHOULD_UPLOAD) ?: false)
                dismiss()
            }
            is DorbenorCameraViewModel.CompressDocumentState.ShowError -> {
                dialogBinding.progressBar.isVisible = false
                updateCompressButtonState(enable = true)
                Toast.makeText(context, ResourceHelper.get(R.string.unknown_failure), Toast.LENGTH_SHORT)
                    .show()
            }
            is DorbenorCameraViewModel.CompressDocumentState.ShowSizeExceeded -> {
                dialogBinding.progressBar.isVisible = false
                updateCompressButtonState(enable = true)
                // The file is still over the limit after compression, so the dialog switches to
                // the failed layout and hides the compress button.
                showCompressionFailed()
            }
            else -> {}
        }
    }

    private fun initClickListeners() {
        dialogBinding.btnCancel.setOnClickListener {
            // onDismiss calls cancelCompression again, so a cancel tap reaches the viewModel
            // twice.
            viewModel.cancelCompression()
            this@ImageCompressionDialog.dismiss()
        }

        dialogBinding.btnCompress.setOnClickListener {
            // Sends the limit and a picture size picked by Util from the camera's reported sizes,
            // using the width and height parts of the ratio chosen in preferences.
            viewModel.compressDocument(
                uploadSizeLimit,
                Util.getLowestPossiblePictureSize(
                    getPictureSizes(),
                    getPreferredRatioWidth(preferredRatio),
                    getPreferredRatioHeight(preferredRatio)
                 )
            )
        }

        dialogBinding.btnNext.setOnClickListener {
            // The IAP feature flag chooses between the in-app purchase flow and the pricing web
            // page.
            if (FeatureManager.isEnabled(FeatureManager.Feature.IAP)) handlePurchaseClick() else goToPremiumFeatures()
        }
    }

    private fun updateCompressButtonState(enable: Boolean) {
        if (enable) dialogBinding.btnCompress.showEnabled()
        else dialogBinding.btnCompress.showDisabled()
    }

    /**
     * Does nothing while offline. Otherwise it shows the plans on sale, or the subscription page
     * when there are none.
     */
    fun handlePurchaseClick() {
        if (NetworkHelper.isOnlineWithToast()) {
            PurchaseHelper.fetchOfferings(PurchaseFlowOffersHandler().also { it.dialog = this },
                PurchaseFlowErrorHandler().also { it.dialog = this })
        }
    }

    /**
     * Used when the store offers no plans. If the device is online, it fetches the subscription
     * URL and opens it.
     */
    fun handleEditPurchaseClick() {
        if (NetworkHelper.isOnlineWithToast()) {
            PurchaseHelper.fetchSubscriptionUrl {
                navigateToPlayStore(it)
            }
        }
    }

    private fun navigateToPlayStore(url: String) {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // the view intent. NO_HISTORY keeps the opened page out of the back stack.
        val context = requireContext().applicationContext
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        or Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }
        try {
            context.startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            // If nothing can handle the subscription URL, this opens the store details page for
            // this app's own package instead.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${context.packageName}")
                )
            )
        }
    }

    private fun getPictureSizes(): List<Size> {
        val manager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Only the first camera id listed by camera2 is queried. Its JPEG sizes are converted into
        // the library's Size type.
        val characteristics = manager.getCameraCharacteristics(manager.cameraIdList.first())
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        map?.getOutputSizes(ImageFormat.JPEG)?.toList()?.let {
            return it.map { zSize -> Size(zSize.width, zSize.height) }
        }
        // No JPEG output sizes reported, so ask the legacy camera API instead (its first camera
        // when there is no back one), and release the camera once its sizes are read
        @Suppress("DEPRECATION")
        val camera = Camera.open() ?: Camera.open(0)
        try {
            return camera.parameters.supportedPictureSizes.map { Size(it.width, it.height) }
        } finally {
            camera.release()
        }
    }

    private fun getPreferredRatioWidth(ratio: CameraConstraints.CamRatio): Int {
        // Splits the ratio's string form on a colon and takes the part after it as the width. For
        // a string form "4:3" this returns 3.
        return ratio.toString().split(":")[1].toInt()
    }

    private fun getPreferredRatioHeight(ratio: CameraConstraints.CamRatio): Int {
        // Takes the part before the colon as the height. For a string form "4:3" this returns 4.
        return ratio.toString().split(":").first().toInt()
    }

    /**
     * Only a stored value equal to RATIO_16_9 selects 16:9. A missing or any other value falls
     * back to 4:3.
     */
    private val preferredRatio: CameraConstraints.CamRatio
        get() = if (SharedPreferenceHelper.getString(
                "ratio_camera",
                Constants.RATIO_4_3
            ) == Constants.RATIO_16_9
        ) {
            CameraConstraints.CamRatio.Ratio_16_9
        } else {
            CameraConstraints.CamRatio.Ratio_4_3
        }

    /**
     * The text used after compression failed: a plain, non-HTML message with the limit, and the
     * upgrade suggestion is hidden.
     */
    private fun setCompressionFiledDescription() {
        dialogBinding.warningDesc.text = ResourceHelper.getFormatted(
            R.string.file_exceeds_your_upload_size_2,
            getFormattedSizeMb(uploadSizeLimit).toString()
        )
        dialogBinding.upgradePlanSuggestion.isVisible = false
    }

    private fun setDescription() {
        // The initial description is HTML-formatted, with the limit inserted as a formatted
        // megabyte value.
        dialogBinding.warningDesc.text = HtmlCompat.fromHtml(
            ResourceHelper.getFormatted(
                R.string.file_size_exceeded_desc,
                getFormattedSizeMb(uploadSizeLimit).toString()
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // Users already on the highest plan get no suggestion. Otherwise the next plan's upload
        // size and name are shown.
        if (viewModel.isHighestPlan()) dialogBinding.upgradePlanSuggestion.isVisible = false
        else {
            val upgradePlan: AccountTypeId2023 = viewModel.getUpgradePlan()
            dialogBinding.upgradePlanSuggestion.text = ResourceHelper.getFormatted(
                R.string.file_size_plan_suggestion,
                getFormattedSizeMb(upgradePlan.uploadSize),
                upgradePlan.name
            )
        }
    }

    private fun setInitialState() {
        dialogBinding.ivLeadingIcon.visibility = View.VISIBLE
        dialogBinding.ivLeadingIcon.setImageResource(R.drawable.ic_warning)
        dialogBinding.tvUpgradeToPlan.text = ResourceHelper.getFormatted(
            R.string.upgrade_to_plan,
            viewModel.getUpgradePlan().name
        )
        // The upgrade button is shown only when a higher plan exists.
        dialogBinding.btnNext.isVisible = !viewModel.isHighestPlan()
        dialogBinding.warningTitle.text = ResourceHelper.get(R.string.upload_limit_exceeded)
        setDescription()
    }

    private fun showCompressionFailed() {
        dialogBinding.ivLeadingIcon.visibility = View.VISIBLE
        // Only the label changes to Back. The click still cancels and dismisses.
        dialogBinding.btnCancel.text = ResourceHelper.get(R.string.Back)
        setCompressionFiledDescription()
        dialogBinding.tipsLayout.root.visibility = View.VISIBLE
        dialogBinding.btnCompress.isVisible = false
        // The upgrade rule is applied again here because the failed layout replaces the initial
        // one.
        dialogBinding.btnNext.isVisible = !viewModel.isHighestPlan()
    }

    private fun showPreviewImage() {
        viewModel.captureDoc?.let {
            // Only the first page is previewed. A PDF page renders its first PDF page, and an
            // image page loads from its file path.
            when (val page = it.pageList[0]) {
                is PdfPage -> {
                    val pdfBitmap = PictureUtils.getPdfFirstPage(page.pdfFilePath)
                    if (pdfBitmap != null) {
                        dialogBinding.ivPagePreview.setImageBitmap(pdfBitmap)
                        setPreviewSize(pdfBitmap)
                    } else {
                        // When the PDF cannot be rendered, a placeholder is shown and the
                        // stacked-pages backdrop is hidden. The preview then keeps its layout
                        // size, because setPreviewSize is not called.
                        dialogBinding.ivPagePreview.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                com.dorbenor.android.camera.R.drawable.doc_placeholder
                            )
                        )
                        dialogBinding.multiPageView.visibility = View.GONE
                    }
                }
                is ImageContextPage -> {
                    dialogBinding.ivPagePreview.load(page.imageContext.path, com.dorbenor.android.camera.R.drawable.doc_placeholder) { bitmap ->
                        setPreviewSize(bitmap)
                    }
                }
            }
        } ?: run {
            // No captured document means there is nothing to preview, so the error is logged and
            // the dialog closes.
            log(IllegalStateException("Document not initialized!!"))
            this@ImageCompressionDialog.dismiss()
        }
    }

    private fun setPreviewSize(bitmap: Bitmap) {
        val baseWidth = 120f // in dps
        val baseHeight = 168f // in dps

        val baseWidthPx = getPxForDp(baseWidth)
        val baseHeightPx = getPxForDp(baseHeight)

        // Fits the longer side into a 120 by 168 dp box: portrait bitmaps scale by height, and
        // others scale by width. If 168 dp is 336 px, a 1000×1400 bitmap gets a scale of 0.24 and
        // becomes 240×336.
        val scale =
            if (bitmap.height > bitmap.width) baseHeightPx / bitmap.height else baseWidthPx / bitmap.width

        val matrix = Matrix()
        matrix.postScale(scale, scale)

        // The scaled copy is used only for its dimensions. The preview keeps showing the bitmap
        // already set on it, sized by the layout params below.
        val scaledBitmap =
            Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                false
            )

        val finalWidth = scaledBitmap.width
        val finalHeight = scaledBitmap.height

        // The stacked-pages backdrop gets the same width as the preview, so it lines up behind it.
        dialogBinding.multiPageView.layoutParams.width = finalWidth
        dialogBinding.multiPageView.requestLayout()

        dialogBinding.ivPagePreview.layoutParams.height = finalHeight
        dialogBinding.ivPagePreview.layoutParams.width = finalWidth
        dialogBinding.ivPagePreview.requestLayout()

    }

    /**
     * Called by PurchaseFlowErrorHandler when the purchase flow reports an error.
     */
    fun notifyError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    private fun goToPremiumFeatures() {
        val context = requireContext()
        startActivity(
            WebViewActivity.getIntent(
                context,
                "https://www.vendor.example/personal-pricing",
                actionBarTxtColor = -1,
                decorColor = ResourceHelper.getColor(R.color.dark_alpha_87),
                actionBarBgColor = ResourceHelper.getColor(R.color.dark_alpha_87),
                shouldGetTitleFromWebView = true
            )
        )
    }

    /**
     * Implemented by the caller of getInstance or by the host activity.
     */
    interface CompressionListener {
        /**
         * Called from onDismiss on every dismissal, including the one that follows a successful
         * compression.
         */
        fun onCompressionDialogDismissed()
        fun onCompressionSuccessful(shouldUpload: Boolean)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Each dismissal, whether by cancel, success or the system, tells the viewModel to stop
        // compression.
        viewModel.cancelCompression()
        listener?.onCompressionDialogDismissed()
    }
}
