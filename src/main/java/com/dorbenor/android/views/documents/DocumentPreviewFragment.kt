/*
 * Shows one document's preview. The document id comes from the fragment arguments, which
 * newInstance sets, and is used to build a DocumentPreviewPresenter. The fragment collects the
 * presenter's screen-state flow and turns each state into a progress change, an error toast, a
 * back-stack pop or a rendered preview. Two view slices share binding.rootContent: pinch,
 * double-tap and touch events from the preview slice are passed to the zoomable slice, and when
 * that slice unzooms, the preview slice's item touch helper is attached again.
 */
package com.dorbenor.android.views.documents

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.databinding.FragmentDocumentPreviewBinding
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.viewslice.document.DocumentPreviewViewSlice
import com.dorbenor.android.views.viewslice.document.ZoomableImageViewSlice
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.presentation.factories.DocumentViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentPreviewPresenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentPreviewViewModel
import kotlinx.coroutines.launch

class DocumentPreviewFragment : BaseFragmentInteractor<FragmentDocumentPreviewBinding, DocumentPreviewPresenter>(),
    DocumentPreviewViewSlice.EventListener,
    ZoomableImageViewSlice.EventListener {
    /**
     * Scoped to the activity and built by DocumentViewModelFactory, so the same instance outlives
     * this fragment; it is handed to the presenter.
     */
    val viewModel: DocumentPreviewViewModel by activityViewModels { DocumentViewModelFactory }

    /**
     * Both slices take this fragment as their event listener; they are built with the fragment but
     * only bound to views in initViewSlices.
     */
    private val documentPreviewViewSlice = DocumentPreviewViewSlice(this)
    private val zoomableImageViewSlice = ZoomableImageViewSlice(this)

    override fun createPresenter(): DocumentPreviewPresenter {
        // requireArguments throws if no bundle was set, so the fragment must be created through
        // newInstance.
        val params = requireArguments()
        if(!params.containsKey(PARAM_DOCUMENT_ID)){
            throw IllegalStateException("PARAM_DOCUMENT_ID should be provided!")
        }
        val docId = params.getString(PARAM_DOCUMENT_ID)!!
        // The presenter gets the fragment's lifecycleScope, not the view's, so its work can
        // outlive a destroyed view.
        return DocumentPreviewPresenter(docId,viewModel,lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Makes the fragment take part in the options menu before its view is inflated by the base
        // class.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDocumentPreviewBinding {
        return FragmentDocumentPreviewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and starts again for each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.getScreenState().collect { state ->
                when(state){
                    is DocumentPreviewPresenter.DocPreviewViewState.DismissView -> closeView()
                    is DocumentPreviewPresenter.DocPreviewViewState.ShowError -> {
                        hideProgress()
                        notifyError(state.msgKey)
                    }
                    is DocumentPreviewPresenter.DocPreviewViewState.ShowDocument -> {
                        // Rendering waits for the token callback; the progress bar stays visible
                        // until showDocument hides it.
                        AndroidLoggedInUserProvider.cacheToken {
                            showDocument(state.document, authToken = it)
                        }

                    }
                    is DocumentPreviewPresenter.DocPreviewViewState.ShowProgress -> showProgress()
                }

            }
        }
        initViewSlices()

    }

    fun initViewSlices() {
        // Both slices attach to the same root container and follow the fragment's lifecycle rather
        // than the view's.
        documentPreviewViewSlice.init(lifecycle,binding.rootContent)
        zoomableImageViewSlice.init(lifecycle,binding.rootContent)
    }

    fun showDocument(document: Document, authToken: String){
        hideProgress()
        activityInteractor.setActionbarTitle(document.title)
        documentPreviewViewSlice.renderPreview(document,authToken,)
    }


    fun showProgress() {
        // Skips touching the binding once the fragment is detached or being removed.
        if (!isDetached && !isRemoving) {
            binding.progressbarDocDetail.visibility = View.VISIBLE
        }
    }

    fun hideProgress() {
        if (!isDetached && !isRemoving) {
            binding.progressbarDocDetail.visibility = View.GONE
        }
    }

    fun notifyError(msgKey: String) {
        // msgKey is a resource key resolved through ResourceHelper, not display text.
        Toast.makeText(activity, ResourceHelper.get(msgKey), Toast.LENGTH_SHORT).show()
    }

    fun closeView() {
        hideProgress()
        // Hides progress first so the spinner is gone before this screen is popped.
        activityInteractor.popBackStack()
    }


    override fun onDocumentPinched(
        url: String,
        imagePressed: ImageView,
        thumb: Bitmap,
        isLocalMode: Boolean
    ) {
       // A pinch passes false as the fourth argument, while a double tap passes true; the other
       // arguments are passed through unchanged.
       zoomableImageViewSlice.zoomImageFromThumb(url,imagePressed,thumb,false, isLocalMode)
    }

    override fun onDocumentDoubleTapped(
        url: String,
        imagePressed: ImageView,
        thumb: Bitmap,
        isLocalMode: Boolean
    ) {
        zoomableImageViewSlice.zoomImageFromThumb(url,imagePressed,thumb,true,isLocalMode)
    }

    override fun onRVTouchEvent(event: MotionEvent) {
       // Every touch event from the list goes to the zoom slice so it can follow gestures in
       // progress.
       zoomableImageViewSlice.onMotionEvent(event)
    }


    override fun onUnZoomed() {
        // Runs when the zoomed image is dismissed; the touch helper is attached again on the
        // preview list.
        documentPreviewViewSlice.attachItemTouchHelper()
    }

    override fun getTagName(): String {
        return "DocumentPreviewFragment"
    }

    companion object {
        private const val PARAM_DOCUMENT_ID = "PARAM_DOCUMENT_ID"
        /**
         * The only place the document-id argument is set; createPresenter reads it under the same
         * key.
         */
        fun newInstance(documentId: String) = DocumentPreviewFragment().apply {

            val bundle = Bundle()
            bundle.putString(PARAM_DOCUMENT_ID,documentId)
            arguments = bundle

        }
    }

}
