/*
 * Takes images, PDFs or XML files shared from another app and turns them into local documents
 * queued for upload. onCreate registers the result launchers, then either continues straight away
 * or first sends the user to login. processIntent injects dependencies and checks the upload
 * license and the member's upload permission. Below Android Q it also needs storage-read
 * permission before parseIntent runs. parseIntent works in a background coroutine, chooses a
 * handler from the intent's action and MIME type, shows one toast and always finishes the
 * activity. importHelper must be injected before any handler runs, so processIntent has to come
 * before parseIntent.
 */
package com.dorbenor.android.repository.local.services

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerDocumentComponent
import com.dorbenor.android.components.DocumentComponent
import com.dorbenor.android.components.DocumentComponentProvider
import com.dorbenor.android.core.extension.isPdfOrXml
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.simpleimport.R
import utils.PermissionUtil
import com.dorbenor.android.utils.exceptions.FileTooBigException
import com.dorbenor.android.utils.exceptions.TooManyFilesException
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.camera.extensions.getFileNameWithoutExtension
import com.dorbenor.camera.utils.FileHandler
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* This is a logic activity for handling sharing an image or a file from another app.

It does the following:
    - reads the image(s) into an object
    - creates a new local document with a pending upload job
    - finishes the activity and returns to the parent

 */
class UploadHelperActivity : AppCompatActivity(),
    DocumentComponentProvider {

    /**
     * Set only by component.inject in processIntent, and only when an account exists; because it
     * is lateinit, calling a create or merge helper before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var importHelper: ImportHelper

    /**
     * Built lazily, so the Dagger graph is created only on first access, which happens in
     * processIntent after an account is confirmed; it joins the application component with
     * document modules bound to this activity.
     */
    val component: DocumentComponent by lazy {
        DaggerDocumentComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(DocumentModule.ViewModel(this))
            .misc(DocumentModule.Misc())
            .build()
    }

    /**
     * Assigned on every onCreate; its callback decides between processing the share and finishing.
     */
    lateinit var loginRequestLauncher: ActivityResultLauncher<Intent>
    /**
     * Assigned only below Android Q, and checkPermissions reads it only on that same branch, so it
     * is never touched uninitialised on newer versions.
     */
    lateinit var requestPermissionLauncher : ActivityResultLauncher<String>
    val permission = Manifest.permission.READ_EXTERNAL_STORAGE

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Launchers must be registered before the activity reaches STARTED, so this runs in
        // onCreate ahead of any launch in requestAuthentication or checkPermissions.
        initContracts()

        if (DorbenorAccountHelper.accountExists) {
            processIntent()
        } else {
            requestAuthentication()
        }
    }

    fun initContracts() {

        // The result code is ignored; the account check is repeated instead, so a cancelled or
        // failed login finishes the activity without processing the share.
        loginRequestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            if (DorbenorAccountHelper.accountExists) {
                processIntent()
            } else {
                finish()
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                if (isGranted) {
                    parseIntent(intent) // permission granted, launch intent parsing
                } else {
                    // Title and message are read from resources here; the retry lambda relaunches
                    // the same request and the other lambda ends the activity.
                    val title = ResourceHelper.get(R.string.permission_required_read_storage_desc)
                    val message = ResourceHelper.get(R.string.permission_required_read_storage_declined)
                    PermissionUtil.handlePermissionDeclined(this, permission, title, message,
                        { requestPermissionLauncher.launch(permission) },
                        { finish() }
                    )
                }
            }
        }
    }

    fun requestAuthentication() {
        // The login screen comes from the application-level component, because this activity's own
        // component is not injected until an account exists.
        val intent = DorbenorApplication.instance.component.getInjectableProvider()
            .getLoginActivityIntent(applicationContext, null, null, false)
        loginRequestLauncher.launch(intent)
        // Passing zero for both animations suppresses the transition, so this invisible activity
        // does not visibly animate into the login screen.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    fun processIntent() {

        // Inject dependencies only once and only when an account exists
        if (!this::importHelper.isInitialized && DorbenorAccountHelper.accountExists) {
            component.inject(this)
        }

        // The && short-circuits: the member check runs only when the UPLOAD_DOCUMENTS license is
        // present, and it receives finish as its error action; if either check fails,
        // checkPermissions is not reached from here.
        if (GeneralLicensesUtil.hasLicense(this, GeneralLicenses.UPLOAD_DOCUMENTS) && MemberPermissionUtil.canUploadWithError(this) { finish() }) {
            checkPermissions()
        }
    }

    /**
     * When permission is missing below Q, the request goes out and the flow resumes in
     * requestPermissionLauncher's callback instead of here.
     */
    fun checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // scoped storage is used here, no need to check/request READ_EXTERNAL_STORAGE
            parseIntent(intent)
        } else {
            // Old android, check for permission, ask for permission and return `false` to break flow
            val hasPermission = PermissionUtil.checkPermissionAndRequest(
                this,
                permission,
                requestPermissionLauncher
            )
            // permission granted, parse intent
            if (hasPermission) { parseIntent(intent) }
        }
    }

    fun parseIntent(intent: Intent) {
        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed; it runs
        // off the main thread, which is why the toast switches to Dispatchers.Main below.
        lifecycleScope.launchIO {

            // Starts as the failure text and is replaced only when a branch runs; for example,
            // ACTION_SEND with type "video/mp4", a null type or any other action keeps this
            // message.
            var toastMessage: String? = getString(R.string.upload_intent_receiver_filetype_fail)

            val intentType = intent.type
            intentType?.let { type ->
                try {
                    intent.action?.let { action ->
                        when (action) {
                            // A single shared item: an image becomes one individual document,
                            // while a PDF or XML file goes through the merge path so the document
                            // takes its filename.
                            Intent.ACTION_SEND -> {
                                when {
                                    type.startsWith("image/") -> {
                                        handleImage(intent)
                                        toastMessage = getString(R.string.upload_intent_receiver_success)
                                    }
                                    type.startsWith("application/pdf") -> {
                                        handleFile(intent)
                                        toastMessage = getString(R.string.upload_intent_receiver_success)
                                    }
                                    type.startsWith("application/xhtml+xml") -> {
                                        handleFile(intent)
                                        toastMessage = getString(R.string.upload_intent_receiver_success)
                                    }
                                    type.startsWith("text/xml") -> {
                                        handleFile(intent)
                                        toastMessage = getString(R.string.upload_intent_receiver_success)
                                    }
                                }
                            }
                            // Several items: images are merged into one document, while files
                            // become one document each.
                            Intent.ACTION_SEND_MULTIPLE -> {
                                when {
                                    type.startsWith("image/") -> {
                                        handleMultipleImages(intent)
                                        toastMessage = getString(R.string.upload_intent_receiver_success)
                                    }
                                    type.startsWith("application/pdf")
                                            || type.startsWith("application/xhtml+xml")
                                            || type.startsWith("text/xml")
                                            || hasAllSupportedFiles(intent) -> {
                                        handleMultipleFiles(intent)
                                        toastMessage = getString(R.string.upload_intent_receiver_success)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: FileTooBigException) {
                    // localizedMessage can be null, and a null message means no toast is shown,
                    // though the activity still finishes.
                    toastMessage = e.localizedMessage
                } catch (e: TooManyFilesException) {
                    toastMessage = e.localizedMessage
                } catch (e: IllegalAccessException) {
                    toastMessage = e.localizedMessage
                } catch (e: IllegalArgumentException) {
                    toastMessage = e.localizedMessage
                } catch (e: SecurityException) {
                    // Only this case is logged, and the user sees a generic error instead of the
                    // exception text.
                    e.printStackTrace()
                    e.log()
                    toastMessage = getString(R.string.error_unknown)
                }
            }

            // Runs whatever the outcome, so the activity always closes after one share, with at
            // most one toast.
            withContext(Dispatchers.Main) {
                toastMessage?.let { message ->
                    runOnUiThread {
                        Toast.makeText(
                            this@UploadHelperActivity,
                            message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                finish()
            }
        }
    }

    suspend fun handleImage(intent: Intent) {
        // If EXTRA_STREAM is absent, nothing is created, and no exception reaches parseIntent.
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { imageUri ->
            createDocumentAndUpload(arrayListOf(imageUri))
        }
    }

    suspend fun handleMultipleImages(intent: Intent) {
        intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { imagesUris ->
            mergeDocumentAndUpload(imagesUris)
        }
    }

    suspend fun handleFile(intent: Intent) {
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { fileUri ->
            // TODO remove merge
            mergeDocumentAndUpload(arrayListOf(fileUri))
        }
    }

    suspend fun handleMultipleFiles(intent: Intent) {
        // This check guards the !! below against a missing extra and reports it through the
        // IllegalArgumentException catch in parseIntent.
        if (!intent.hasExtra(Intent.EXTRA_STREAM)) {
            throw IllegalArgumentException("Intent missing argument EXTRA_STREAM")
        }
        val imagesUris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        createDocumentAndUpload(imagesUris)
    }

    // Check if all intent URIs point to supported (PDF or XML) files
    fun hasAllSupportedFiles(intent: Intent) : Boolean {
        // all returns true for an empty list; for example, one PDF and one PNG give false, so
        // parseIntent keeps the failure message.
        if (!intent.hasExtra(Intent.EXTRA_STREAM)) {
            throw IllegalArgumentException("Intent missing argument EXTRA_STREAM")
        }
        val imagesUris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        return imagesUris.all { uri ->
            uri.isPdfOrXml()
        }
    }

    /**
     * Creates one document for each URI; the worker is started without an id, unlike the merge
     * path.
     */
    suspend fun createDocumentAndUpload(imagesUris: ArrayList<Uri>) {
        importHelper.createIndividualDocuments(
            applicationContext,
            imagesUris,
            null,
            null,
            null,
            com.dorbenor.android.camera.R.drawable.doc_placeholder
        )
        UploadWorker.start()
    }

    suspend fun mergeDocumentAndUpload(imagesUris: ArrayList<Uri>) {

        // Expects at least one URI; callers pass either a one-element list or the shared list.
        val firstUri = imagesUris[0]

        // Get the filename without its extension
        // take file name from first image
        val filename = FileHandler.getFileInfo(firstUri, applicationContext).name?.getFileNameWithoutExtension()

        // Creates one document that holds all URIs and returns its local id, which is passed to
        // the worker so the upload targets this document; filename may be null when the provider
        // reports no name.
        val localId = importHelper.createSingleDocument(
            applicationContext,
            imagesUris,
            null,
            null,
            null,
            com.dorbenor.android.camera.R.drawable.doc_placeholder,
            false,
            false,
            filename
        )
        UploadWorker.start(localId)
    }
}
