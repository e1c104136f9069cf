/*
 * Shows a preview of one document whose id arrives as an intent extra. The presenter is built from
 * that id, the activity's view model and its lifecycle scope, and the activity renders each screen
 * state the presenter emits. onCreate inflates the layout and initialises both view slices on the
 * same root container. onPostCreate starts collecting state before it calls
 * presenter.onViewCreated. Gestures on the preview slice are forwarded to the zoom slice, and the
 * zoom slice's un-zoom callback reattaches the preview's item touch helper.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.simpleimport.databinding.ActivityDocumentPreviewBinding
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.viewslice.document.DocumentPreviewViewSlice
import com.dorbenor.android.views.viewslice.document.ZoomableImageViewSlice
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.presentation.factories.DocumentViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentPreviewPresenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentPreviewViewModel
import kotlinx.coroutines.launch

class DocumentPreviewActivity : BaseActivityInteractor<DocumentPreviewPresenter>(),
    DocumentPreviewViewSlice.EventListener,
    ZoomableImageViewSlice.EventListener {

    /**
     * Assigned in onCreate, so touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityDocumentPreviewBinding
    val viewModel: DocumentPreviewViewModel by viewModels { DocumentViewModelFactory }
    /**
     * Both slices get this activity as their event listener when they are constructed, but they
     * are only attached to views later, in initViewSlices.
     */
    private val documentPreviewViewSlice = DocumentPreviewViewSlice(this)
    private val zoomableImageViewSlice = ZoomableImageViewSlice(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViewSlices()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Collection starts before onViewCreated, so the collector is already running when the
        // presenter is told the view exists.
        handleViewState()
        presenter.onViewCreated()
    }

    // Renders every state the presenter emits for as long as the activity lives
    fun handleViewState() {
        lifecycleScope.launch {
            presenter.getScreenState().collect { state ->
                when (state) {
                    is DocumentPreviewPresenter.DocPreviewViewState.ShowDocument -> {
                        // The auth token is read again on every ShowDocument emission rather than
                        // cached, so each render uses the current token.
                        showDocument(state.document, AndroidLoggedInUserProvider.getToken())
                    }
                    is DocumentPreviewPresenter.DocPreviewViewState.ShowError -> {
                        notifyError(state.msgKey)
                    }
                    // Matched by equality rather than by type check, so ShowProgress is a single
                    // object with no payload.
                    DocumentPreviewPresenter.DocPreviewViewState.ShowProgress -> {
                        showProgress()
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun hasFragments(): Boolean = false

    fun initViewSlices() {
        documentPreviewViewSlice.init(lifecycle, binding.rootContent)
        zoomableImageViewSlice.init(lifecycle, binding.rootContent)
    }

    override fun createPresenter(): DocumentPreviewPresenter {
        // A missing extra fails here with IllegalArgumentException. Starting the screen through
        // getIntent always supplies the id.
        require(intent.getStringExtra(PARAM_DOCUMENT_ID) != null) { "$PARAM_DOCUMENT_ID should be provided!" }
        val documentId = intent.getStringExtra(PARAM_DOCUMENT_ID)!!
        return DocumentPreviewPresenter(documentId, viewModel, this.lifecycleScope)
    }

    fun showDocument(document: Document, authToken: String) {
        // Showing a document also clears any spinner left by an earlier ShowProgress state.
        hideProgress()
        setActionbarTitle(document.title)
        documentPreviewViewSlice.renderPreview(document, authToken)
    }

    fun showProgress() {
        binding.progressbarDocDetail.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressbarDocDetail.visibility = View.GONE
    }

    fun notifyError(msg: String) {
        hideProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * A pinch and a double tap take the same zoom path. They differ only in the fourth argument,
     * false here and true for a double tap.
     */
    override fun onDocumentPinched(url: String, imagePressed: ImageView, thumb: Bitmap, isLocalMode: Boolean) {
        zoomableImageViewSlice.zoomImageFromThumb(url, imagePressed, thumb, false, isLocalMode)
    }

    override fun onDocumentDoubleTapped(url: String, imagePressed: ImageView, thumb: Bitmap, isLocalMode: Boolean) {
        zoomableImageViewSlice.zoomImageFromThumb(url, imagePressed, thumb, true, isLocalMode)
    }

    /**
     * Raw touch events from the preview list are passed through so the zoom slice can follow
     * gestures while it is zoomed.
     */
    override fun onRVTouchEvent(event: MotionEvent) {
        zoomableImageViewSlice.onMotionEvent(event)
    }

    /**
     * Once the zoomed view closes, the preview list's item touch handling is attached again.
     */
    override fun onUnZoomed() {
        documentPreviewViewSlice.attachItemTouchHelper()
    }

    companion object {
        private const val PARAM_DOCUMENT_ID = "PARAM_DOCUMENT_ID"

        /**
         * The extra key is private, so this factory is the only way shown here to supply the
         * document id.
         */
        fun getIntent(context: Context, documentId: String): Intent =
            Intent(context, DocumentPreviewActivity::class.java).apply {
                putExtra(PARAM_DOCUMENT_ID, documentId)
            }
    }
}
