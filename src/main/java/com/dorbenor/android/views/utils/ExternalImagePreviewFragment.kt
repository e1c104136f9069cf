/*
 * Shows an image in the preview view, loading it as a Bitmap through loadLocal with the fragment
 * itself as the Glide request listener. onCreate rejects a missing argument, and onViewCreated
 * starts the load. The listener callbacks then switch the screen between the image, the progress
 * bar and an error text. After a failed load, the error text becomes a retry button that calls
 * showPreview again with the same argument while online. onDetach recycles the image view and
 * cancels any load that has not finished.
 */
package com.dorbenor.android.views.utils

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentExternalImagePreviewBinding
import com.dorbenor.android.utils.extensions.loadLocal
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.NetworkHelper

import java.net.UnknownHostException

class ExternalImagePreviewFragment : Fragment(), RequestListener<Bitmap> {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before that throws.
     */
    lateinit var binding: FragmentExternalImagePreviewBinding

    /**
     * Kept so that onDetach can cancel a load that is still running.
     */
    private var glideFuture: FutureTarget<Bitmap>? = null

    companion object {

        private const val PARAM_IMAGE_URL = "PARAM_IMAGE_URL"
        /**
         * The documentId value is stored under PARAM_IMAGE_URL and is later passed to loadLocal as
         * the image location.
         */
        fun newInstance(documentId: String): ExternalImagePreviewFragment {
            return ExternalImagePreviewFragment().apply {
                arguments = Bundle().apply { putString(PARAM_IMAGE_URL, documentId) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Failing at creation lets the later !! reads in onViewCreated and in the retry click rely
        // on the argument being present.
        if (requireArguments().getString(PARAM_IMAGE_URL, null) == null) {
            throw IllegalStateException("ExternalImagePreviewFragment requires PARAM_IMAGE_URL to show the preview")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imagePath = requireArguments().getString(PARAM_IMAGE_URL)!!
        showPreview(imagePath)
    }

    /**
     * Shows the progress bar and hides the error text before each load. It then replaces
     * glideFuture, so after a retry the field tracks the newest request.
     */
    fun showPreview(imageUrl: String) {
        if (!isDetached && !isRemoving && binding.previewImg != null) {
            binding.progressBar.setVisibility(View.VISIBLE)
            binding.noConnectionTxt.setVisibility(View.GONE)
            glideFuture = loadLocal(imageUrl, this)
        }
    }

    override fun onDetach() {
        binding.previewImg.recycle()
        glideFuture?.let { if (!it.isDone) it.cancel(true) }
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentExternalImagePreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setHasOptionsMenu(hasMenu: Boolean) {
        super.setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns false so Glide still carries out its usual failure handling for the target. A null
     * exception leaves the UI untouched, including the visible progress bar. The UI changes are
     * posted to the image view so they run on its UI thread, and they are skipped if the fragment
     * has detached by then.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        if (e == null) return false
        e.log()
        binding.previewImg.post {
            if (isDetached || isRemoving) return@post

            binding.previewImg.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            // An UnknownHostException among the root causes is treated as lost connectivity and
            // the text asks the user to tap to retry. Other failures show a generic message, but
            // the retry listener is attached in both cases.
            if (e.rootCauses.find { it is UnknownHostException } != null) {
                binding.noConnectionTxt.text = ResourceHelper.get(R.string.tap_to_retry)
            } else {
                binding.noConnectionTxt.text = ResourceHelper.get(R.string.failed_to_load_preview)
            }
            binding.noConnectionTxt.visibility = View.VISIBLE
            binding.noConnectionTxt.setOnClickListener(object : View.OnClickListener {
                // Blocks repeated taps from starting several loads. The flag resets only when
                // offline, so once a reload starts, this listener stays locked until a new failure
                // replaces it or a success clears it.
                private var reloadInProgress = false

                override fun onClick(v: View) {
                    if (!reloadInProgress) {
                        reloadInProgress = true
                        if (NetworkHelper.isOnlineWithToast()) {
                            val url = requireArguments().getString(PARAM_IMAGE_URL)!!
                            showPreview(url)
                        } else {
                            reloadInProgress = false
                        }
                    }
                }
            })
        }

        return false
    }

    /**
     * Returns false so Glide continues its normal delivery to the target. The bitmap is shown
     * through a post on the image view, which also hides the error text and removes its retry
     * listener.
     */
    override fun onResourceReady(
        bitmap: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (!isDetached && !isRemoving && binding.previewImg != null) {
            binding.previewImg.post {
                binding.previewImg.setImage(ImageSource.bitmap(bitmap))
                binding.previewImg.setVisibility(View.VISIBLE)
                binding.noConnectionTxt.visibility = View.GONE
                binding.noConnectionTxt.setOnClickListener(null)
                binding.progressBar.setVisibility(View.GONE)
            }
        }
        return false
    }
}
