/*
 * An Android camera activity that builds on a base camera screen. It sends captured documents
 * through a size check, a licence check and a save in the view model, then reacts to the view
 * model's LiveData states. A successful save creates a first-page thumbnail and attaches it. A
 * successful attach sets the activity result, assigns the document to any selected box, starts the
 * upload worker, sends analytics and walks through reminders and tours before restarting or
 * finishing. Box selection comes from a dialog, a detected code or an intent extra, and is kept as
 * ID and code on the view model. Intent extras written by the companion factories restrict the
 * enhancement buttons.
 */
package com.dorbenor.android.views.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.UiThread
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog
import com.commonsware.cwac.cam2.DeviceMatcher
import com.commonsware.cwac.cam2.FlashMode
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.extension.getOutputFileStream
import com.dorbenor.android.core.extension.isPdf
import com.dorbenor.android.core.extension.isXML
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel.AddThumbNailState
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel.SaveDocumentState
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel.VerifyQRCodeState
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.getFormattedSizeMb
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.extensions.getDisplayName
import com.dorbenor.android.utils.extensions.observe
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.DeepLinkHandlerActivity
import com.dorbenor.android.views.documents.premium.CameraPremiumInfoActivity
import com.dorbenor.android.views.fileeebox.BoxDetailActivity
import com.dorbenor.android.views.fileeebox.BoxNotActivatedFragment
import com.dorbenor.android.views.fileeebox.DorbenorBoxRegistrationActivity
import com.dorbenor.android.views.fileeebox.FileeeboxDocumentReminderActivity
import com.dorbenor.android.views.fileeebox.FileeeboxDocumentReminderActivity.ReminderType
import com.dorbenor.android.views.fileeebox.SelectBoxDialog
import com.dorbenor.android.views.layouts.MaterialProgressDialogBuilder
import com.dorbenor.android.views.tour.GenericTour
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.camera.views.interactions.BaseFragmentInteractor
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.FeatureProvider

import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.limit.licences.DocumentUploadLicenses
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.domain.setting.constants.IOSSettings
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.shared.domain.setting.constants.UserConfigurationRelatedSettings
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelEventKey
import io.dorbenor.tracking.MixpanelKeys
import io.dorbenor.tracking.MixpanelProperty

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import models.CapturedDoc

import utils.Constants

/**
 * The activity implements the upload-status fragment, compression dialog and QR code listener
 * interfaces, so all three report back here. It is open, and subclasses can override dismissSelf.
 */
open class DorbenorCamera : BaseDorbenorCamera(), CameraDocUploadFragment.EventListener,
    ImageCompressionDialog.CompressionListener,
    BaseFragmentInteractor.QrCodeListener {
    /**
     * The factories write string keys that the getters below read again. A key spelled differently
     * on one side would leave the extra absent, and the getter would fall back to its default
     * without any error.
     */
    companion object {
        const val DIALOG_FRAGMENT_TAG = "boxSelectionFragment"
        const val TAG = "DorbenorCamera"

        /**
         * Only the two color extras are set. With no conversation or task extras, a capture
         * started this way can still show the upload status screen.
         */
        fun getIntent(context: Context, primaryColor: String?, primaryTextColor: String?): Intent {
            return Intent(context, DorbenorCamera::class.java).apply {
                putExtra("ARG_PRIMARY_COLOR_ID", primaryColor)
                putExtra("ARG_PRIMARY_TEXT_COLOR_ID", primaryTextColor)
            }
        }

        /**
         * With no extras, enhancement is not restricted and CHECK_DOC_LICENSE reads as its default
         * true, so the upload licence check applies.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, DorbenorCamera::class.java)
        }

        /**
         * The box code is read again in onCreate and onNewIntent. A null code puts a null extra,
         * getStringExtra returns null, and box preselection is skipped.
         */
        fun getIntentForBox(context: Context, fbCode: String?): Intent {
            return Intent(context, DorbenorCamera::class.java).apply {
                putExtra("ARG_BOX_CODE", fbCode)
            }
        }

        /**
         * Method and strength are stored only when non-null. The enhancement click handlers test
         * for the presence of ARG_ENHANCEMENT_METHOD, so a null method lifts the color and gray
         * restrictions. The meta data map travels as a Serializable and is cast back in
         * persistDocument.
         */
        fun getIntentForTask(
            context: Context,
            conversationId: String?,
            identifier: String?,
            primaryColor: String?, primaryTextColor: String?,
            method: ImageContext.Method?,
            strength: ImageContext.Strength?, deactivateEnhancement: Boolean,
            uploadMetaData: HashMap<String, String>,
            checkDocLicense: Boolean, uploadAsTeam: Boolean
        ): Intent {
            return Intent(context, DorbenorCamera::class.java).apply {
                putExtra("ARG_PRIMARY_COLOR_ID", primaryColor)
                putExtra("ARG_PRIMARY_TEXT_COLOR_ID", primaryTextColor)
                // The stored int is decoded by allowedEnhancementMethod: 1 maps to GRAY and any
                // other value maps to COLOR.
                method?.let {
                    putExtra("ARG_ENHANCEMENT_METHOD", method.method)
                }
                strength?.let {
                    putExtra("ARG_ENHANCEMENT_STRENGTH", strength.strength)
                }
                putExtra("ARG_DEACTIVITE_ENHANCEMENT", deactivateEnhancement)
                putExtra("ARG_UPLOAD_META_DATA", uploadMetaData)
                // Null conversation and identifier values are left out, so hasExtra is false and
                // both getters return null.
                conversationId?.let { putExtra("CONVERSATION_ID", conversationId) }
                identifier?.let { putExtra("IDENTIFIER", identifier) }
                putExtra("CHECK_DOC_LICENSE", checkDocLicense)
                putExtra("ARG_UPLOAD_AS_TEAM", uploadAsTeam)
            }
        }

        /**
         * IDENTIFIER is put even when null. hasExtra is then true, but getStringExtra still yields
         * null, so getTaskExtra reports no task. No enhancement extras are written, so every
         * enhancement handler falls through to the base behaviour.
         */
        fun getIntentForConversation(
            context: Context,
            conversationId: String,
            identifier: String?,
            primaryColor: String?, primaryTextColor: String?,
            uploadMetaData: HashMap<String, String>,
            checkDocLicense: Boolean, uploadAsTeam: Boolean
        ): Intent {
            return Intent(context, DorbenorCamera::class.java).apply {
                putExtra("ARG_PRIMARY_COLOR_ID", primaryColor)
                putExtra("ARG_PRIMARY_TEXT_COLOR_ID", primaryTextColor)
                putExtra("CONVERSATION_ID", conversationId)
                putExtra("IDENTIFIER", identifier)
                putExtra("ARG_UPLOAD_META_DATA", uploadMetaData)
                putExtra("CHECK_DOC_LICENSE", checkDocLicense)
                putExtra("ARG_UPLOAD_AS_TEAM", uploadAsTeam)
            }
        }

        /**
         * This variant is the same as the one above but also carries the enhancement restrictions,
         * with the same null-skipping of method and strength.
         */
        fun getIntentForConversation(
            context: Context,
            conversationId: String,
            identifier: String?,
            primaryColor: String?, primaryTextColor: String?,
            method: ImageContext.Method?,
            strength: ImageContext.Strength?, deactivateEnhancement: Boolean,
            uploadMetaData: HashMap<String, String>,
            checkDocLicense: Boolean, uploadAsTeam: Boolean
        ): Intent {
            return Intent(context, DorbenorCamera::class.java).apply {
                putExtra("CONVERSATION_ID", conversationId)
                putExtra("IDENTIFIER", identifier)
                putExtra("ARG_PRIMARY_COLOR_ID", primaryColor)
                putExtra("ARG_PRIMARY_TEXT_COLOR_ID", primaryTextColor)
                method?.let { putExtra("ARG_ENHANCEMENT_METHOD", method.method) }
                strength?.let { putExtra("ARG_ENHANCEMENT_STRENGTH", strength.strength) }
                putExtra("ARG_DEACTIVITE_ENHANCEMENT", deactivateEnhancement)
                putExtra("ARG_UPLOAD_META_DATA", uploadMetaData)
                putExtra("CHECK_DOC_LICENSE", checkDocLicense)
                putExtra("ARG_UPLOAD_AS_TEAM", uploadAsTeam)
            }
        }
    }

    /**
     * Injected at the top of onCreate, ahead of super.onCreate, so every override here that reads
     * viewModel finds it initialized from then on.
     */
    @Inject
    lateinit var viewModel: DorbenorCameraViewModel
    /**
     * Cached upload status sheet, reused across saves. A fragment already registered under the tag
     * is preferred over building a new one.
     */
    private var uploadStatusView: CameraDocUploadFragment? = null
    /**
     * Set to true only when the extended-quota screen returns RESULT_OK. It then hides the upload
     * status screen and lets persistDocument skip the limit screen on the retry.
     */
    private var docsExceededDialogShown: Boolean = false
    /**
     * Kept in a field so the verification state handler can dismiss the dialog that
     * verifyBoxAndRegister showed.
     */
    private var verifyingBarCodeDialog: MaterialDialog? = null

    /**
     * The box picker opens with the current box ID. A pick goes through onBoxSelected with
     * manualSelect true, so the torch is never switched on automatically here. The name falls back
     * to the box number when it is null or empty.
     */
    override fun onBoxClick() {
        SelectBoxDialog.getInstance(viewModel.dorbenorBoxID, object : SelectBoxDialog.EventListener {
            override fun onBoxSelected(box: DorbenorBox) {
                this@DorbenorCamera.onBoxSelected(
                    box.fId,
                    box.qrCode,
                    if (box.boxName.isNullOrEmpty()) box.boxNr.toString() else box.boxName,
                    true
                )
            }

            override fun onBoxDeSelected() {
                onBoxDeselected()
            }
        }).show(supportFragmentManager, "SelectBoxDialog")
    }

    /**
     * Works out to deactivate || hasExtra(method). It is true whenever enhancement is switched off
     * or a fixed method was passed in.
     */
    private val showRestrictedEnhancementToast: Boolean
        get() = if (intent.getBooleanExtra("ARG_DEACTIVITE_ENHANCEMENT", false)) true else intent.hasExtra(
            "ARG_ENHANCEMENT_METHOD"
        )

    /**
     * Handles the result of viewModel.saveDocument. On success it may show the upload sheet, then
     * builds a thumbnail and hands it to addThumbNailToDocument, and the flow continues in
     * onAddThumbnailStateChanged. On error only a toast is shown, so the rest of the chain does
     * not run.
     */
    private fun onSaveDocumentStateChanged(saveDocState: SaveDocumentState) {
        when (saveDocState) {
            is SaveDocumentState.ShowSuccess -> {
                if (shouldShowUploadScreen()) {
                    if (uploadStatusView == null) {
                        // The tag lookup finds a sheet that the fragment manager restored after
                        // the activity was recreated. Only when none exists is a new one made for
                        // this document's ID.
                        uploadStatusView = supportFragmentManager.findFragmentByTag("CameraDocUploadFragment") as CameraDocUploadFragment?
                            ?: DorbenorApplication.instance.component.fragmentProvider.provideUploadFragment(
                                saveDocState.document.fId,
                                buttonBgColor,
                                buttonTextColor,
                                warningColorRes
                            )
                    }

                    uploadStatusView!!.apply {
                        // A sheet that is already added is not shown a second time. Instead the
                        // back stack is popped to the entry named by the tag.
                        if (!this.isAdded) {
                            show(supportFragmentManager, "CameraDocUploadFragment")
                        } else {
                            supportFragmentManager.popBackStack("CameraDocUploadFragment", 0)
                        }
                    }
                }

                // The first page's path drives the thumbnail. When the page or its path is null,
                // or the thumbnail cannot be written, addThumbNailToDocument is never called. The
                // result, box assignment and upload start in onAddThumbnailStateChanged then do
                // not run for this document.
                val firstPage = saveDocState.document.pages[0]
                val firstPageUri = firstPage?._path

                firstPageUri?.let {
                    val thumbNailPath = getThumbNailPath(saveDocState.document.fId, firstPageUri)
                    thumbNailPath?.let {
                        viewModel.addThumbNailToDocument(saveDocState.document, it)
                    }
                }
            }
            is SaveDocumentState.ShowError -> {
                Toast.makeText(this, ResourceHelper.get(R.string.unknown_failure), Toast.LENGTH_SHORT).show()
            }
        }
        // Evaluated after both success and error. It records the camera-two user properties only
        // when camera2 is enabled, the device is not listed as problematic, and it is not reported
        // as supporting camera two.
        if (isCamera2Enabled && !DeviceMatcher.isProblematicDeviceOnNewCameraApi() && !DeviceMatcher.supportsCameraTwo()) {
            MixpanelProvider.setUserData(
                MixpanelProperty(MixpanelKeys.Client.CAMERA_TWO_ACTIVATED, "Yes"),
                MixpanelProperty(MixpanelKeys.Client.DEVICE_PRODUCT, Build.PRODUCT)
            )
        }
    }

    /**
     * Runs after the thumbnail is attached. It sets the result, triggers the box reminder or the
     * first-upload tour, records that a document was captured, adds the document to the selected
     * box, starts the background upload by document ID and sends the scan event.
     */
    private fun onAddThumbnailStateChanged(addThumbnailState: AddThumbNailState) {
        when (addThumbnailState) {
            is AddThumbNailState.ShowSuccess -> {
                setIntentResult(addThumbnailState.document)

                // The page count matters only with a box. For example, a selected box and 3 pages
                // gives 3, which handleFileeeboxReminder treats as multi-page. Without a box, 0 is
                // passed and ignored.
                val pagesNumber = if (viewModel.dorbenorBoxID != null) {
                    addThumbnailState.document.pages.size
                } else {
                    0
                }
                handleFileeeboxReminder(pagesNumber)

                SettingProviderCL[IOSSettings.IOS_CAPTURED_FIRST_DOCUMENT] = true

                // Box assignment happens before the upload worker starts, but both use the same
                // document ID.
                if (viewModel.dorbenorBoxID != null) {
                    viewModel.addToDorbenorBox(addThumbnailState.document, viewModel.dorbenorBoxID!!)
                }

                UploadWorker.start(addThumbnailState.document.fId)

                sendDocumentScannedEvent()
            }
            is AddThumbNailState.ShowError -> {
                Toast.makeText(this, ResourceHelper.get(R.string.unknown_failure), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The caller receives only the document ID under ARG_DOCUMENT_ID. The result is set now and
     * delivered whenever the activity later finishes.
     */
    private fun setIntentResult(document: Document) {
        Intent().apply {
            putExtra(
                "ARG_DOCUMENT_ID",
                document.fId
            )
        }.also {
            setResult(Activity.RESULT_OK, it)
        }
    }

    /**
     * Returns the path of a JPEG thumbnail, or null. PDFs use their first page, XML uses the
     * placeholder, and anything else is decoded as a bitmap sampled against 224 by 300. A null
     * decode also falls back to the placeholder drawable. The outer catch covers IOExceptions from
     * decoding and from creating the output file.
     */
    private fun getThumbNailPath(fId: String, firstPageUri: String): String? {

        try {
            val uri = Uri.fromFile(File(firstPageUri))
            var thumbNailBitmap = if (uri.isPdf()) {
                PictureUtils.getPdfFirstPage(firstPageUri)
            } else if (uri.isXML()) {
                // XML documents have no preview; the placeholder is used instead
                null
            } else {
                PictureUtils.decodeSampledBitmapFromUri(
                    contentResolver,
                    Uri.fromFile(File(firstPageUri)),
                    224,
                    300,
                    false
                )
            }

            if (thumbNailBitmap == null) {
                thumbNailBitmap =
                    BitmapFactory.decodeResource(resources, com.dorbenor.android.camera.R.drawable.doc_placeholder)
            }

            // The output file is named from the document ID under the docuListThumb group. Two
            // saves of the same ID therefore target the same file.
            val file = PictureUtils.getOutputMediaFile(
                false,
                "docuListThumb",
                fId,
                this@DorbenorCamera
            )


            try {
                val fos =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        file.getOutputFileStream(this@DorbenorCamera)
                    } else {
                        FileOutputStream(file)
                    }

                if (fos != null) {
                    // use closes the stream even if compress throws. Quality 95 trades size for
                    // sharpness in the list thumbnail.
                    fos.use { thumbNailBitmap!!.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    return file.path
                }

            } catch (fileNotFoundException: FileNotFoundException) {
                log(fileNotFoundException)
            } catch (ioException: IOException) {
                log(ioException)
            } finally {
                // The bitmap is recycled whether or not the write succeeded, so nothing may use it
                // after this method returns.
                thumbNailBitmap!!.recycle()
            }
            return null

        } catch (ex: IOException) {
            log(ex)
            return null
        }
    }

    /**
     * Triggered when the user asks for compression rather than saving. The document is stored so
     * onCompressionSuccessful can persist it later. isUpload false tells the dialog this did not
     * come from a save.
     */
    override fun compressDocument(document: CapturedDoc) {
        super.compressDocument(document)
        viewModel.captureDoc = document
        onDocumentSizeExceeded(false)
    }

    /**
     * Only the first captured document is used, so the list must hold at least one element. For
     * example, with a 10,000,000 byte limit, a 12,000,000 byte document opens the compression
     * dialog with isUpload true, while an 8,000,000 byte one is persisted directly.
     */
    override fun saveDocument(document: List<CapturedDoc>) {
        super.saveDocument(document)
        viewModel.captureDoc = document[0]
        val isDocumentSizeExceeded: Boolean =
            getDocumentMaximumSizeAllowed() < document[0].documentSize

        when (isDocumentSizeExceeded) {
            true -> onDocumentSizeExceeded(true)
            false -> persistDocument(document[0])
        }
    }

    /**
     * Dismissing without compressing only refreshes the displayed sizes, and nothing is saved.
     */
    override fun onCompressionDialogDismissed() {
        updateDocumentsSize()
    }

    /**
     * captureDoc was set by saveDocument or compressDocument. The document is persisted only when
     * the dialog reports that the upload should go ahead.
     */
    override fun onCompressionSuccessful(shouldUpload: Boolean) {
        updateDocumentsSize()
        if (shouldUpload) {
            viewModel.captureDoc?.let { persistDocument(it) }
        }
    }

    /**
     * hasExtra keeps a missing key and a stored null apart in intent, but both cases return null
     * here.
     */
    private fun getConversationExtra(): String? {
        return if (intent.hasExtra("CONVERSATION_ID")) {
            intent.getStringExtra("CONVERSATION_ID")
        } else {
            null
        }
    }

    private fun getTaskExtra(): String? {
        return if (intent.hasExtra("IDENTIFIER")) {
            intent.getStringExtra("IDENTIFIER")
        } else {
            null
        }
    }

    private fun getUploadAsExtra(): Boolean {
        return intent.getBooleanExtra("ARG_UPLOAD_AS_TEAM", false)
    }

    /**
     * The upload status screen belongs only to standalone captures. It is skipped for
     * conversations and tasks, for hands-free restarts, and after a quota retry.
     */
    private fun shouldShowUploadScreen(): Boolean {
        return getConversationExtra() == null && getTaskExtra() == null &&
                !shouldRestartCameraAfterUpload() && !docsExceededDialogShown
    }

    /**
     * When uploads are not allowed and the quota screen has not yet been shown, the document is
     * parked and the premium screen opens. Otherwise it is saved. After that screen returns OK,
     * the flag is set, so the retry saves even if the licence still says no. Kotlin's infix and
     * evaluates both operands.
     */
    private fun persistDocument(document: CapturedDoc) {

        if (!canUploadDocument() and !isDialogAlreadyShown()) {
            showDocumentLimitExceededUpload(listOf(document))
        } else {
            val metaMap =
                if (intent.hasExtra("ARG_UPLOAD_META_DATA")) {
                    // The map comes back as a HashMap of strings, matching what the factories put.
                    // If the key is absent, null meta data is passed.
                    intent.getSerializableExtra("ARG_UPLOAD_META_DATA") as HashMap<String, String>?
                } else {
                    null
                }
            val pageList = document.pageList
            // CHECK_DOC_LICENSE defaults to true here, the same default canUploadDocument uses.
            viewModel.saveDocument(
                metaMap,
                pageList,
                getConversationExtra(),
                getTaskExtra(),
                intent.getBooleanExtra("CHECK_DOC_LICENSE", true),
                getUploadAsExtra()
            )
        }
    }

    private fun sendDocumentScannedEvent() {
        sendEventWithAdditionalInfo(MixpanelKeys.Client.SAVE_SCANNED_DOCUMENT)
    }

    private fun sendSizeExceededEvent() {
        sendEventWithAdditionalInfo(MixpanelKeys.Client.UPLOAD_LIMIT_EXCEEDED)
    }

    /**
     * getAdditionalInfos is asserted non-null, so every send requires the base class to have
     * collected page statistics. The size falls back to 0 when no document is held. The scan time
     * is truncated to Int.
     */
    private fun sendEventWithAdditionalInfo(eventKey: MixpanelEventKey) {
        val documentSize = getFormattedSizeMb(viewModel.captureDoc?.documentSize ?: 0L)
        val additionalInfos = getAdditionalInfos()!!
        MixpanelProvider.sendEvent(
            MixpanelEvent.builderFor(eventKey)
                .addProperty(MixpanelKeys.Client.CROPPED_PAGES, additionalInfos.croppedPages)
                .addProperty(MixpanelKeys.Client.PAGES_DELETED, additionalInfos.deletedPages)
                .addProperty(MixpanelKeys.Client.ROTATED_PAGES, additionalInfos.rotatedPages)
                .addProperty(MixpanelKeys.Client.PAGES_NUMBER, additionalInfos.pagesNumber)
                .addProperty(MixpanelKeys.Client.PAGE_BLURRY, additionalInfos.blurryPages)
                .addProperty(MixpanelKeys.Client.SAVE_SCANNED_DOC_TIME, additionalInfos.scannedDocTime.toInt())
                .addProperty(MixpanelKeys.Client.FILE_SIZE, documentSize)
                .addProperty(MixpanelKeys.Client.IN_DORBENOR_BOX, viewModel.dorbenorBoxID != null)
        )
    }

    /**
     * The order matters. Injection precedes super.onCreate, launchers are registered during
     * onCreate as the activity result API requires, and observers exist before a preselected box
     * changes state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        component.inject(this)
        super.onCreate(savedInstanceState)
        initLaunchers()
        addViewModelObservers()
        intent.getStringExtra("ARG_BOX_CODE")?.let { fbCode ->
            preSelectDorbenorBox(fbCode)
        }
    }

    private lateinit var extendedMonthlyQuotaLauncher: ActivityResultLauncher<Intent>
    private lateinit var confirmRemoveDocLauncher: ActivityResultLauncher<Intent>
    private lateinit var genericTourLauncher: ActivityResultLauncher<Intent>
    private fun initLaunchers() {
        // A RESULT_OK from the quota screen marks it as shown and resubmits the parked documents
        // through saveDocument, so the size check runs again. The parked list is then cleared.
        extendedMonthlyQuotaLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    docsExceededDialogShown = true
                    // retry uploading documents
                    viewModel.capturedDocs?.let {
                        saveDocument(it)
                        viewModel.capturedDocs = null
                    }
                }
            }
        // After the user confirms the box reminder screen, the flow continues to the first-upload
        // tour or back home.
        confirmRemoveDocLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    handleFirstUploadTour()
                }
            }
        // A tour finishing with RESULT_OK calls handleFirstUploadTour again. Once the first-upload
        // flag is stored, that call takes the home-screen branch.
        genericTourLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    handleFirstUploadTour()
                }
            }
    }

    /**
     * Only the box code is read from the new intent. Other extras are still read through
     * getIntent(), which this override does not replace.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra("ARG_BOX_CODE")?.let { fbCode ->
            preSelectDorbenorBox(fbCode)
        }
    }

    private fun addViewModelObservers() {
        observe(viewModel.saveDocumentStateLiveData) {
            onSaveDocumentStateChanged(it)
        }
        observe(viewModel.addThumbnailStateLiveData) {
            onAddThumbnailStateChanged(it)
        }
        observe(viewModel.verifyQRCodeUseCaseStateLiveData) {
            onVerifyQRCodeResponseChanged(it)
        }
    }

    /**
     * The general tour appears once, and only when an account exists. The flag is stored before
     * showing it, so it will not repeat. The setting work runs on the default dispatcher and the
     * tour is shown on Main. The base handler runs for every event.
     */
    override fun onCameraEvent(cameraEvent: Constants.CameraEvent) {
        if (cameraEvent is Constants.CameraEvent.Opened) {
            launchDefault(lifecycleScope) {
                if (!SettingProviderCL.getBoolean(IOSSettings.IOS_CAMERA_TOUR_GENERAL_VIEWED, false) && DorbenorAccountHelper.accountExists){
                    SettingProviderCL.set(IOSSettings.IOS_CAMERA_TOUR_GENERAL_VIEWED, true)
                    withContext(Dispatchers.Main) {
                        GenericTour.showTour(
                            this@DorbenorCamera,
                            this@DorbenorCamera.resources.getString(R.string.camera_tour_path),
                            true,
                            false
                        ) { url, activity, _ ->
                            when (url.lowercase()) {
                                "close://" -> {
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            }
        }
        super.onCameraEvent(cameraEvent)
    }

    /**
     * Torch is stored as 2 and off as 1. Any other flash mode leaves the stored setting as it was.
     */
    override fun flashModeChanged(flashMode: Int) {
        launchDefault(lifecycleScope) {
            when {
                flashMode == FlashMode.TORSH.flashRessource -> {
                    SettingProviderCL.set(UserConfigurationRelatedSettings.CAMERA_FLASH_MODE, 2)
                }
                flashMode == FlashMode.OFF.flashRessource -> {
                    SettingProviderCL.set(UserConfigurationRelatedSettings.CAMERA_FLASH_MODE, 1)
                }
            }
        }
    }

    /**
     * Only codes matching a known box are preselected. manualSelect true keeps the torch from
     * turning on.
     */
    private fun preSelectDorbenorBox(fbCode: String) {
        viewModel.getDorbenorBoxByCode(fbCode)?.let { dorbenorBox ->
            onBoxSelected(
                dorbenorBox.fId,
                fbCode,
                when {
                    dorbenorBox.boxName.isNullOrEmpty() -> dorbenorBox.boxNr.toString()
                    else -> dorbenorBox.boxName.toString()
                }, true
            )
        }
    }

    /**
     * A detected code selects a box only when it differs from the current code and no box ID is
     * set. The first detected box therefore sticks until it is deselected. manualSelect false
     * allows the torch to switch on automatically.
     */
    override fun selectBox(boxInfo: BaseFragmentInteractor.BoxInfo) {
        boxInfo.fbCode.let { fbCode ->
            if (fbCode != viewModel.dorbenorBoxCode && viewModel.dorbenorBoxID == null) {
                viewModel.dorbenorBoxCode = fbCode
                onBoxSelected(boxInfo.fbId, fbCode, boxInfo.name, false)
            }
        }
    }

    /**
     * A box without an ID is ignored. Otherwise its details open and the camera restarts or
     * finishes.
     */
    override fun openBox(boxInfo: BaseFragmentInteractor.BoxInfo) {
        boxInfo.fbId?.let {
            startActivity(BoxDetailActivity.getIntent(this, it, null))
            returnToHomeScreen()
        }
    }

    /**
     * Only valid conversation links are opened without user action.
     */
    override fun autoProcessLink(hyperlink: String): Boolean {
        return AndroidDeepLinkHandler.isValidConversationLink(hyperlink)
    }

    /**
     * Links the deep link handler accepts open there, and all others open in the web view. The
     * camera then leaves as after an upload.
     */
    override fun openLink(hyperlink: String) {
        if (DeepLinkHandlerActivity.canHandle(hyperlink)) {
            navigateTo(DeepLinkHandlerActivity.getIntent(this, hyperlink))
        } else {
            navigateTo(WebViewActivity.getIntent(this, hyperlink))
        }
        returnToHomeScreen()
    }

    override fun setupBox(fbCode: String) {
        verifyBoxAndRegister(fbCode)
    }

    /**
     * An unknown code gets the default name, number -1, a null ID and false. A known box must have
     * a non-null display name because of the assertion.
     */
    @UiThread
    override fun getBoxInfo(fbCode: String): BaseFragmentInteractor.BoxInfo {
        val dorbenorBox = viewModel.getDorbenorBoxByCode(fbCode)
        return when (dorbenorBox) {
            null -> BaseFragmentInteractor.BoxInfo(
                fbCode,
                ResourceHelper.get(R.string.default_box_name),
                -1,
                null,
                false
            )
            else -> BaseFragmentInteractor.BoxInfo(
                fbCode,
                dorbenorBox.getDisplayName()!!,
                dorbenorBox.boxNr,
                dorbenorBox.fId,
                true
            )
        }
    }

    /**
     * ID and code are stored before the base call. They control the upload licence, reminders, the
     * restart after upload, the scan-mode choice and the in-box event property.
     */
    private fun onBoxSelected(fbID: String?, fbCode: String?, fbName: String?, manualSelect: Boolean) {

        viewModel.dorbenorBoxID = fbID
        viewModel.dorbenorBoxCode = fbCode
        super.onBoxSelected(fbName, manualSelect)
        // The torch switches on only for automatically detected boxes, and only when the user
        // enabled that setting.
        if (
            !manualSelect &&
            SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_ACTIVATE_FLASHLIGHT_ON_FILEEEBOX_DETECTED, false)
        ) {
            turnTorchOn()
        }
    }

    /**
     * Both fields are cleared before the base call resets the box UI.
     * shouldRestartCameraAfterUpload and the reminder then behave as if no box were used.
     */
    internal fun onBoxDeselected() {
        viewModel.dorbenorBoxCode = null
        viewModel.dorbenorBoxID = null
        onBoxSelected(null, true)
    }

    /**
     * The registration dialog appears only with the ADD_DORBENOR_BOX licence and both box features
     * enabled. Otherwise the call does nothing.
     */
    private fun verifyBoxAndRegister(fbCode: String) {
        if (GeneralLicensesUtil.hasLicense(this, GeneralLicenses.ADD_DORBENOR_BOX)) {
            if (FeatureProvider.isFeatureAvailable(FunctionOptions.DorbenorBox.ENABLED)) {
                if (FeatureProvider.isFeatureAvailable(FunctionOptions.DorbenorBox.REGISTRATION)) {
                    // Posted to the UI thread, so the fragment transaction runs there whatever
                    // thread setupBox is called on.
                    runOnUiThread {
                        val boxNotActivatedFragment = BoxNotActivatedFragment.newInstance()
                        boxNotActivatedFragment.setListener(object : BoxNotActivatedFragment.BoxActivationListener {
                            override fun onActivationConfirmed() {
                                // The progress dialog is built first and shown after the
                                // verification request. The state observer dismisses it through
                                // the stored field.
                                verifyingBarCodeDialog = MaterialProgressDialogBuilder(this@DorbenorCamera).progress(true)
                                    .message(getString(R.string.please_wait)).build()
                                    .title(R.string.verifying_barcode)
                                boxNotActivatedFragment.dismiss()
                                viewModel.verifyQrCode(fbCode)
                                verifyingBarCodeDialog!!.show()
                            }
                        })
                        boxNotActivatedFragment.show(supportFragmentManager, DIALOG_FRAGMENT_TAG)
                    }
                }
            }
        }
    }

    /**
     * The progress dialog is dismissed for every state. Success opens registration with the
     * proposed box number and closes the camera. Failure shows the server message key when
     * present, otherwise a generic message. Any other state is ignored.
     */
    private fun onVerifyQRCodeResponseChanged(state: VerifyQRCodeState) {
        verifyingBarCodeDialog?.dismiss()
        when (state) {
            is VerifyQRCodeState.ShowSuccess -> {
                startActivity(
                    DorbenorBoxRegistrationActivity.getIntent(
                        this,
                        state.fbCode,
                        state.proposedBoxNr
                    )
                )
                finish()
            }
            is VerifyQRCodeState.ShowFailure -> {
                log("fileeebox code : ${state.fbCode}")
                val error = state.error
                if (error != null) {
                    showProblemOccurred(ResourceHelper.get(error))
                } else {
                    showProblemOccurred()
                }
                log(Exception("Fileeebox QRCode verification failed, MessageKey :" + state.error))
            }
            is VerifyQRCodeState.ShowError -> {
                showProblemOccurred()
            }
            else -> {
            }
        }
    }

    private fun showProblemOccurred() {
        MaterialDialog(this).message(R.string.unknown_failure).positiveButton(R.string.ok_action).show()
    }

    private fun showProblemOccurred(errorMessage: String) {
        MaterialDialog(this).message(text = errorMessage).positiveButton(R.string.ok_action).show()
    }

    /**
     * Users who already have a box scan in normal mode. Others scan continuously at an interval.
     */
    override val barCodeDetectionMode: Constants.Mode
        get() = if (viewModel.hasDorbenorBox()) {
            Constants.Mode.NORMAL
        } else {
            Constants.Mode.CONTINUOUS_WITH_INTERVAL
        }

    /**
     * The analytics event is sent on every call, both from saveDocument with true and from
     * compressDocument with false. The dialog uses the current size limit.
     */
    protected fun onDocumentSizeExceeded(isUpload: Boolean) {
        sendSizeExceededEvent()
        DorbenorApplication.instance
            .component
            .fragmentProvider
            .provideImageCompressionDialog(
                getDocumentMaximumSizeAllowed(),
                isUpload,
                this,
                buttonBgColor,
                buttonTextColor,
                warningColorRes
            )
            .show(supportFragmentManager, "ImageCompressionDialog")
    }

    /**
     * Converts the view model's limit to Long so saveDocument compares it with documentSize.
     */
    override fun getDocumentMaximumSizeAllowed(): Long {
        return viewModel.getMaxFileSizeAllowed().toLong()
    }

    /**
     * The first-upload tour is shown once. Afterwards the camera leaves directly, unless the
     * upload status sheet is showing, whose callbacks handle leaving instead.
     */
    private fun handleFirstUploadTour() {
        if (!SettingProviderCL.getBoolean(IOSSettings.IOS_FIRST_DOCUMENT_UPLOADED, false)) {
           showFirstUploadTour()
        } else {
            if (!shouldShowUploadScreen()) {
                returnToHomeScreen()
            }
        }
    }

    /**
     * With a box, pagesNumber must be non-null, and more than one page counts as multi-page. A
     * toast-type reminder continues straight to the tour. Other types launch the returned screen,
     * and a null intent ends the flow there.
     */
    private fun handleFileeeboxReminder(pagesNumber: Int?) {
        if (viewModel.dorbenorBoxID != null) {
            val isMultiplePage = pagesNumber!! > 1
            val remindPair = FileeeboxDocumentReminderActivity.remindToPut(this, isMultiplePage)
            when (remindPair.first) {
                ReminderType.ToastMessage -> {
                    handleFirstUploadTour()
                }
                else -> {
                    val intent = remindPair.second
                    intent?.let {
                        confirmRemoveDocLauncher.launch(intent)
                    }
                }
            }
        } else {
            handleFirstUploadTour()
        }
    }

    /**
     * Reached from asynchronous callbacks such as tour closing and activity results, so a
     * destroyed activity is left alone.
     */
    private fun returnToHomeScreen() {
        if (isDestroyed) {
            return
        }
        if (shouldRestartCameraAfterUpload()) {
            restart()
        } else {
            dismissSelf()
        }
    }

    /**
     * The intent is captured before finish and relaunched after 500 ms. The new instance gets the
     * same extras, including any box code.
     */
    private fun restart() {
        removeFragments()
        val intent = intent;
        finish();
        Handler().postDelayed({
            startActivity(intent);
        }, 500);
    }

    open fun dismissSelf() {
        finish()
    }

    /**
     * A restart instead of finishing needs all three: a selected box, hands-free mode, and the
     * restart setting turned on.
     */
    private fun shouldRestartCameraAfterUpload() =
        viewModel.dorbenorBoxID != null && useHandsFreeModeEnabled() &&
                SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_RESTART_CAMERA_AFTER_HANDS_FREE_MODE,
                    false)

    /**
     * A false CHECK_DOC_LICENSE skips the check. With a box, the box upload licence is tested
     * instead of the plain one. If the licence lookup throws a NullPointerException or
     * UnsupportedOperationException, the upload is allowed.
     */
    protected fun canUploadDocument(): Boolean {
        if (!intent.getBooleanExtra("CHECK_DOC_LICENSE", true))
            return true

        return try {
            val verificationService =
                AndroidInstanceProvider.instanceMaker.licenseVerifyService
            if (viewModel.dorbenorBoxID != null)
                verificationService.isAllowed(DocumentUploadLicenses.DOCUMENTS_UPLOAD_WITH_BOX)
            else verificationService.isAllowed(DocumentUploadLicenses.DOCUMENTS_UPLOAD)
        } catch (npe: NullPointerException) {
            log("Licence not found.")
            log(npe)
            true
        } catch (unsupported: UnsupportedOperationException) {
            log(unsupported)
            true
        }
    }

    protected fun isDialogAlreadyShown(): Boolean {
        return docsExceededDialogShown
    }

    /**
     * The documents are parked on the view model so the launcher callback can resubmit them after
     * the quota screen returns.
     */
    protected fun showDocumentLimitExceededUpload(documents: List<CapturedDoc>) {
        viewModel.capturedDocs = documents
        val intent = CameraPremiumInfoActivity.getIntent(this, PremiumFeature.EXTENDED_MONTHLY_QUOTA)
        extendedMonthlyQuotaLauncher.launch(intent)
    }

    /**
     * The tour opens for a result. Its close link finishes the tour and leaves the camera unless
     * the upload sheet is showing. The first-upload flag is written on a background coroutine
     * after launch.
     */
    private fun showFirstUploadTour() {
        val tourIntent = GenericTour.showTourForResult(
            this@DorbenorCamera,
            this@DorbenorCamera.resources.getString(R.string.after_first_upload_tour),
            true,
            false
        ) { url, activity, _ ->
            when (url.lowercase()) {
                "close://" -> {
                    activity.finish()
                    if (!shouldShowUploadScreen()) {
                        returnToHomeScreen()
                    }
                }
            }
        }

        genericTourLauncher.launch(tourIntent)

        launchDefault(lifecycleScope){
            SettingProviderCL[IOSSettings.IOS_FIRST_DOCUMENT_UPLOADED] = true
        }
    }

    /**
     * The upload sheet finished, so the camera restarts or closes depending on hands-free mode.
     */
    override fun onComplete() {
        returnToHomeScreen()
    }

    /**
     * A new scan always restarts, whatever the hands-free settings are.
     */
    override fun onNewScan() {
        restart()
    }

    /**
     * Sharing closes the camera without the hands-free restart check.
     */
    override fun onShare() {
        dismissSelf()
    }

    override fun deactivateEnhancement(): Boolean {
        return intent.getBooleanExtra("ARG_DEACTIVITE_ENHANCEMENT", false)
    }

    /**
     * With no method extra there is no restriction, so null is returned. Otherwise 1 gives GRAY
     * and every other stored value gives COLOR.
     */
    override val allowedEnhancementMethod: ImageContext.Method?
        get() = if (intent.hasExtra("ARG_ENHANCEMENT_METHOD")) {
            if (intent.getIntExtra("ARG_ENHANCEMENT_METHOD", 1) == 1) ImageContext.Method.GRAY else ImageContext.Method.COLOR
        } else null

    /**
     * Color is blocked when a fixed method other than 2 was passed. For example, method 1 makes a
     * color click show the toast and return false. The flag check always passes here, because a
     * present method already makes it true.
     */
    override fun onColorContainerClicked(): Boolean {
        if (intent.hasExtra("ARG_ENHANCEMENT_METHOD") && intent.getIntExtra(
                "ARG_ENHANCEMENT_METHOD",
                1
            ) != 2
            && showRestrictedEnhancementToast
        ) {
            showRestrictedImprovementToast()
            return false
        }
        return super.onColorContainerClicked()
    }

    /**
     * The mirror of the color check: gray is blocked when the fixed method is anything other than
     * 1, such as 2.
     */
    override fun onGrayContainerClicked(): Boolean {
        if (intent.hasExtra("ARG_ENHANCEMENT_METHOD") && intent.getIntExtra(
                "ARG_ENHANCEMENT_METHOD",
                1
            ) != 1
            && showRestrictedEnhancementToast
        ) {
            showRestrictedImprovementToast()
            return false
        }
        return super.onGrayContainerClicked()
    }

    /**
     * Turning enhancement off only shows a recommendation toast when a method was fixed and
     * enhancement was not deactivated. The base action always proceeds.
     */
    override fun onOffEnhanceClicked(): Boolean {
        if (
            !intent.getBooleanExtra("ARG_DEACTIVITE_ENHANCEMENT", false) &&
            intent.hasExtra("ARG_ENHANCEMENT_METHOD")
        ) {
            Toast.makeText(
                baseContext,
                ResourceHelper.get(R.string.recommend_enhancement),
                Toast.LENGTH_SHORT
            ).show()
        }
        return super.onOffEnhanceClicked()
    }

    /**
     * Together both checks block whenever ARG_DEACTIVITE_ENHANCEMENT is true. The first covers the
     * case with no method, and in the second the flag property is always true once deactivation is
     * set.
     */
    override fun onLowEnhanceClicked(): Boolean {

        if (!intent.hasExtra("ARG_ENHANCEMENT_METHOD") && intent.getBooleanExtra(
                "ARG_DEACTIVITE_ENHANCEMENT",
                false
            )
        ) {
            showRestrictedImprovementToast()
            return false
        }

        if (intent.getBooleanExtra("ARG_DEACTIVITE_ENHANCEMENT", false) && showRestrictedEnhancementToast
        ) {
            showRestrictedImprovementToast()
            return false
        }

        return super.onLowEnhanceClicked()
    }

    /**
     * Same rule as the low level: a deactivated-enhancement launch refuses this level and shows
     * the toast.
     */
    override fun onMediumEnhanceClicked(): Boolean {

        if (!intent.hasExtra("ARG_ENHANCEMENT_METHOD") && intent.getBooleanExtra(
                "ARG_DEACTIVITE_ENHANCEMENT",
                false
            )
        ) {
            showRestrictedImprovementToast()
            return false
        }
        if (intent.getBooleanExtra("ARG_DEACTIVITE_ENHANCEMENT", false) && showRestrictedEnhancementToast
        ) {
            showRestrictedImprovementToast()
            return false
        }

        return super.onMediumEnhanceClicked()
    }

    /**
     * Same rule again for the high level. Only launches without deactivation reach the base
     * handler.
     */
    override fun onHighEnhanceClicked(): Boolean {
        if (!intent.hasExtra("ARG_ENHANCEMENT_METHOD") && intent.getBooleanExtra(
                "ARG_DEACTIVITE_ENHANCEMENT",
                false
            )
        ) {
            showRestrictedImprovementToast()
            return false
        }
        if (intent.getBooleanExtra("ARG_DEACTIVITE_ENHANCEMENT", false) && showRestrictedEnhancementToast
        ) {
            showRestrictedImprovementToast()
            return false
        }

        return super.onHighEnhanceClicked()
    }

    /**
     * Without a task, QR code and scan modes are offered. Task launches keep the base class's
     * list.
     */
    override val allowedScanModes: List<Constants.ScanMode>
        get() = if (getTaskExtra().isNullOrEmpty()) {
            listOf(Constants.ScanMode.QRCODE, Constants.ScanMode.SCAN)
        } else {
            super.allowedScanModes
        }

    /**
     * The toast uses a custom layout, centred vertically and pushed 80 dp down, converted to
     * pixels for this display.
     */
    private fun showRestrictedImprovementToast() {
        val layout: View = layoutInflater.inflate(R.layout.layout_toast_improv_disabled, null)
        val descTextView: TextView = layout.findViewById(R.id.tv_desc)
        val toast = Toast(applicationContext)
        toast.setGravity(
            Gravity.CENTER_VERTICAL, 0,
            getPxForDp(this, 80f).toInt()
        )
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }
}
