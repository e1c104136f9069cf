/*
 * An edit screen for an already stored document. On create it injects the view model, requires an
 * IDENTIFIER extra and starts fetching that document, then runs base setup and subscribes to three
 * LiveData streams. The pages to edit are rebuilt from the PAGE_INFOS_LIST extra. Saving sends the
 * first document's image contexts to the view model; a successful page update then sets the
 * returned page ids on the current document, and the next emission closes the screen. Rotate,
 * reorder and delete are allowed unless the loaded document forbids them.
 */
package com.dorbenor.android.views.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModel
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModel.FetchDocState
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModel.UpdatePagesState
import com.dorbenor.android.utils.extensions.observe

import io.dorbenor.shared.enums.DocumentAction

import javax.inject.Inject

import models.CapturedDoc
import models.ImageContextPage
import models.Page
import models.PageInfos

import utils.Constants

class EditDocumentCamera : BaseDorbenorCamera() {

    @Inject
    lateinit var viewModel: EditDocumentCameraViewModel

    override fun saveDocument(doc: List<CapturedDoc>) {
        // The base save runs first, then only ImageContextPage entries of the first document are
        // forwarded; other Page types are dropped, and an empty list throws at doc[0].
        super.saveDocument(doc)
        viewModel.saveDocument(
            doc[0].pageList.filterIsInstance<ImageContextPage>().map { it.imageContext }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to happen before viewModel is read in the following lines.
        component.inject(this)
        if (!intent.hasExtra("IDENTIFIER")) {
            throw IllegalStateException("Intent missing argument ARG_DOC_IDENTIFIER")
        }
        // The fetch starts before super.onCreate, and the observers are registered after it;
        // because LiveData hands its latest value to a new observer, a fetch result is still seen.
        viewModel.fetchDocument(intent.getStringExtra("IDENTIFIER")!!)
        super.onCreate(savedInstanceState)
        initObserversForLiveData()
    }

    override val editMode: Constants.EditMode
        get() = Constants.EditMode.EDIT_EXISTING_DOC

    /**
     * The three streams form a chain: update success triggers setPages, and any emission on
     * setPagesInDocStateLiveData finishes the activity whatever its value.
     */
    fun initObserversForLiveData() {
        observe(viewModel.fetchDocStateLiveData) { onFetchDocStateChanged(it) }
        observe(viewModel.updatePagesStateLiveData) { onUpdatePagesStateChanged(it) }
        observe(viewModel.setPagesInDocStateLiveData) { returnToHomeScreen() }
    }

    fun onUpdatePagesStateChanged(updatePagesState: UpdatePagesState) {
        // Other states are ignored; while no document is loaded getCurrentDocument is null and
        // setPages is skipped.
        if (updatePagesState is UpdatePagesState.Success) {
            viewModel.getCurrentDocument()?.let { viewModel.setPages(it, updatePagesState.docPagesIds) }
        }
    }

    fun onFetchDocStateChanged(fetchDocState: FetchDocState) {
        // Only logs; states other than Error and Loaded have no effect.
        if (fetchDocState is FetchDocState.Error) {
            Log.d("DorbenorCamera", "Error while fetching document!")
        } else if (fetchDocState is FetchDocState.Loaded) {
            Log.d("DorbenorCamera", "document fetched")
        }
    }

    override fun getDocsForEdit(): List<CapturedDoc>? {
        // Example: two PageInfos give one CapturedDoc holding two ImageContextPage items in list
        // order, each keeping its id, path and editRotation. If the extra exists but holds null,
        // the result is null.
        val pageInfosList: ArrayList<PageInfos>? =
            intent.getParcelableArrayListExtra("PAGE_INFOS_LIST")
        // Both extras are checked before the list is used, and either one missing throws
        // IllegalStateException.
        return if (!intent.hasExtra("IDENTIFIER")) {
            throw IllegalStateException("Intent missing argument ARG_DOC_IDENTIFIER")
        } else if (!intent.hasExtra("PAGE_INFOS_LIST")) {
            throw IllegalStateException("Intent missing argument PAGE_INFOS_LIST")
        } else {
            pageInfosList?.map { pageInfos ->
                val ic = ImageContext(this, pageInfos.id, pageInfos.path).apply {
                    editRotation = pageInfos.editRotation
                }
                ImageContextPage(ic)
            }?.let {
                listOf(CapturedDoc(ArrayList<Page>().apply { addAll(it) }))
            }
        }
    }

    override fun getDocumentMaximumSizeAllowed(): Long {
        return viewModel.getMaxFileSizeAllowed().toLong()
    }

    override val barCodeDetectionMode: Constants.Mode
        get() = Constants.Mode.DISABLED

    fun returnToHomeScreen() {
        finish()
    }

    override fun isRotatePagesAllowed(): Boolean {
        // True while no document is loaded or it has no forbiddenActions; false only when the list
        // contains ROTATE_PAGES.
        return viewModel.getCurrentDocument()?.forbiddenActions?.let { forbiddenActions ->
            !forbiddenActions.contains(DocumentAction.ROTATE_PAGES)
        } ?: true
    }

    override fun isReorderPagesAllowed(): Boolean {
        // Same rule as rotation, for REORDER_PAGES.
        return viewModel.getCurrentDocument()?.forbiddenActions?.let { forbiddenActions ->
            !forbiddenActions.contains(DocumentAction.REORDER_PAGES)
        } ?: true
    }

    override fun isDeletePagesAllowed(): Boolean {
        // Same rule as rotation, for DELETE_PAGES.
        return viewModel.getCurrentDocument()?.forbiddenActions?.let { forbiddenActions ->
            !forbiddenActions.contains(DocumentAction.DELETE_PAGES)
        } ?: true
    }

    override val cameraMode: Constants.ScanMode
        get() = Constants.ScanMode.EDIT

    override val allowedScanModes: List<Constants.ScanMode>
        get() = emptyList()

    override fun automaticImageEnhancementEnabled(): Boolean {
        return false
    }

    override fun deactivateEnhancement(): Boolean {
        return true
    }

    override fun useAutoCaptureEnabled(): Boolean {
        return false
    }

    override fun useHandsFreeModeEnabled(): Boolean {
        return false
    }

    companion object {

        /**
         * Writes the two extras that onCreate and getDocsForEdit require; pageInfos is copied into
         * an ArrayList because the parcelable list extra takes one.
         */
        fun getIntentForDocumentEdit(
            context: Context,
            id: String?,
            pageInfos: List<PageInfos>
        ): Intent {
            return Intent(
                context,
                EditDocumentCamera::class.java
            ).apply {
                putExtra("IDENTIFIER", id)
                putParcelableArrayListExtra(
                    "PAGE_INFOS_LIST",
                    ArrayList<PageInfos>().apply { addAll(pageInfos) })
            }
        }
    }
}
