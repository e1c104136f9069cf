/*
 * Imports new documents from URIs passed in the intent. getDocsForEdit turns the URIS extra into
 * either one CapturedDoc per URI or one merged CapturedDoc; editMode makes the same choice from
 * the same flag. saveDocument checks size and upload allowance, then calls importDocuments with
 * options read from the intent. The import state observed in onCreate either shows a toast or, on
 * success, files the ids into a box when one is set, starts UploadWorker and returns the created
 * ids as the activity result.
 */
package com.dorbenor.android.views.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.core.extension.isPdf
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.utils.exceptions.FileTooBigException
import com.dorbenor.android.utils.exceptions.TooManyFilesException
import com.dorbenor.camera.extensions.getFileNameWithoutExtension
import com.dorbenor.camera.utils.FileHandler
import com.dorbenor.shared.clients.extensions.log

import java.util.HashMap
import java.util.UUID

import models.CapturedDoc
import models.ImageContextPage
import models.Page
import models.PdfPage

import utils.Constants

class EditNewDocumentCamera: DorbenorCamera() {
    /**
     * Reads IS_MULTIPLE_DOCUMENTS with the same false default as getDocsForEdit, so the mode
     * always matches how the documents were built.
     */
    override val editMode: Constants.EditMode
        get() = if (intent.getBooleanExtra("IS_MULTIPLE_DOCUMENTS", false)) Constants.EditMode.EDIT_INDIVIDUAL_DOCS
            else Constants.EditMode.EDIT_MERGED_DOC

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.importDocumentStateLiveData.observe(this) { event ->
            when (val state = event.contentIfNotHandled) {
                null -> {
                    // already consumed, do nothing
                }
                is DorbenorCameraViewModel.ImportDocumentState.OnError -> {
                    showError(state.e)
                }
                is DorbenorCameraViewModel.ImportDocumentState.OnSuccess -> {
                    // The box step is optional; the upload worker starts and the result is set
                    // either way.
                    if (viewModel.dorbenorBoxID != null)
                        viewModel.addToDorbenorBox(state.documentIds, viewModel.dorbenorBoxID!!)
                    UploadWorker.start()
                    setResult(state.documentIds)
                }

            }
        }
    }

    fun showError(e: Throwable) {
        // Every error is logged; the three listed exception types show their own localized
        // message, anything else a generic failure string.
        log(e)
        when (e) {
            is FileTooBigException, is TooManyFilesException, is IllegalAccessException -> {
                Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(this, ResourceHelper.get(com.dorbenor.android.simpleimport.R.string.unknown_failure), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun saveDocument(documents: List<CapturedDoc>) {
        // The first document is stored on the view model before any check. Only its size is
        // compared, even in multiple mode: with a limit of 10,000,000 and a size of 12,000,000 the
        // size callback fires and nothing is imported.
        viewModel.captureDoc = documents[0]
        if (getDocumentMaximumSizeAllowed() < documents[0].documentSize)
            onDocumentSizeExceeded(true)
        else if (canUploadDocument() || isDialogAlreadyShown())
            // CONVERSATION_ID and IDENTIFIER may be absent and then arrive as null;
            // CHECK_DOC_LICENSE defaults to true and ARG_UPLOAD_AS_TEAM to false.
            viewModel.importDocuments(documents, this, intent.getStringExtra("CONVERSATION_ID"),
                    intent.getStringExtra("IDENTIFIER"),
                    intent.getSerializableExtra("ARG_UPLOAD_META_DATA") as HashMap<String, String>?,
                    com.dorbenor.android.camera.R.drawable.doc_placeholder, intent.getBooleanExtra("CHECK_DOC_LICENSE", true), intent.getBooleanExtra("ARG_UPLOAD_AS_TEAM", false))
        else
            showDocumentLimitExceededUpload(documents)
    }

    override fun getDocsForEdit(): List<CapturedDoc> {
        // URIS is required; a missing extra throws at !!.
        val uris = intent.getParcelableArrayListExtra<Uri>("URIS")!!
        // Example: URIs a.pdf, b.jpg, c.jpg give three single-page CapturedDocs in multiple mode,
        // or one CapturedDoc with three pages in URI order otherwise.
        return if (intent.getBooleanExtra("IS_MULTIPLE_DOCUMENTS", false)) {
            uris.map { uri ->
                val pages = if (uri.isPdf()) {
                    // PDF pages are named by the file name without its extension, which may be
                    // null.
                    val name = FileHandler.getFileInfo(uri, this).name?.getFileNameWithoutExtension()
                    arrayListOf<Page>(PdfPage(uri.path!!, name))
                } else {
                    // Each image gets a fresh random UUID, so calling this twice yields different
                    // page ids.
                    arrayListOf<Page>(
                            ImageContextPage(ImageContext(this, UUID.randomUUID().toString(), uri.toString())))
                }
                CapturedDoc(pages)
            }
        } else {
            val pages = arrayListOf<Page>()
            uris.forEach { uri ->
                pages.add(
                        if (uri.isPdf()) {
                    val name = FileHandler.getFileInfo(uri, this).name?.getFileNameWithoutExtension()
                    PdfPage(uri.path!!, name)
                        } else {
                            ImageContextPage(ImageContext(this, UUID.randomUUID().toString(), uri.toString()))
                })
            }
            listOf(CapturedDoc(ArrayList<Page>().apply { addAll(pages) }))
        }
    }

    fun setResult(docIds: List<String>) {
        // Created ids go under CREATED_DOCUMENTS with RESULT_OK before the activity finishes.
        Intent().apply {
            putStringArrayListExtra("CREATED_DOCUMENTS", ArrayList<String>().apply { addAll(docIds) })
            // Inside apply, this is the Intent, so the call resolves to Activity.setResult(int,
            // Intent), not to this method.
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    companion object {

        /**
         * conversationId and identifier are written only when non-null, while colors and metadata
         * are always written, even as null; uris are copied into an ArrayList for the parcelable
         * list extra.
         */
        fun getIntent(context: Context, conversationId: String? = null, identifier: String? = null,
                      primaryColor: String? = null,
                      primaryTextColor: String? = null,
                      uploadMetaData: HashMap<String, String>? = null, uris: List<Uri>,
                      isMultipleDocuments: Boolean, checkDocLicense: Boolean = true, uploadAsTeam: Boolean = false)  = Intent(context, EditNewDocumentCamera::class.java).apply {
                putExtra("ARG_PRIMARY_COLOR_ID", primaryColor)
                putExtra("ARG_PRIMARY_TEXT_COLOR_ID", primaryTextColor)
                putExtra("ARG_UPLOAD_META_DATA", uploadMetaData)
                if(conversationId != null) putExtra("CONVERSATION_ID", conversationId)
                if(identifier != null) putExtra("IDENTIFIER", identifier)
                putExtra("CHECK_DOC_LICENSE",checkDocLicense)
                putExtra("ARG_UPLOAD_AS_TEAM",uploadAsTeam)
                putExtra("IS_MULTIPLE_DOCUMENTS", isMultipleDocuments)
                putParcelableArrayListExtra("URIS", ArrayList<Uri>(uris))
            }
    }

}
