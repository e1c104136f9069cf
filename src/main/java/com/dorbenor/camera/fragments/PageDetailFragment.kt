/*
 * Shows one page image full-screen, using the file path passed in through getInstance. A PDF path
 * shows the preview bitmap from PdfUtils metadata. Any other path is loaded through GlideHelper
 * and drawn with rounded corners. Taps on the cancel icon, the outside area or the image go to the
 * presenter, whose dismiss callback pops the back stack.
 */
package com.dorbenor.camera.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorbenor.android.camera.databinding.DialogDocumentDetailBinding
import com.dorbenor.camera.presenters.PageDetailFragmentPresenter
import com.dorbenor.camera.presenters.PageDetailFragmentPresenter.View
import com.dorbenor.camera.utils.glide.GlideHelper

import fragments.BaseFragment

import utils.PdfUtils
import utils.Utils

class PageDetailFragment : BaseFragment<View, PageDetailFragmentPresenter>(), View {

    private var _binding: DialogDocumentDetailBinding? = null

    /**
     * Throws if read before onCreateView inflates the layout or after onDestroyView clears it.
     */
    val binding: DialogDocumentDetailBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        _binding = DialogDocumentDetailBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun createPresenter() = PageDetailFragmentPresenter()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showImage()

        binding.ivCancel.setOnClickListener {
            presenter?.onCancelClick()
        }

        binding.outsideView.setOnClickListener {
            presenter?.onClick()
        }

        binding.imageView.setOnClickListener {
            presenter?.onClick()
        }
    }

    fun showImage() {
        // Without a path there is nothing to show, so the fragment closes itself instead of
        // showing an empty dialog.
        if (arguments == null || arguments?.getString(PAGE_PATH) == null) {
            popBackStack()
            return
        }

        val imageView = binding.imageView
        val pagePath = requireArguments().getString(PAGE_PATH)!!
        if (Utils.isPdf(pagePath)) {
            val pageInfo = PdfUtils.getPdfMetaInfo(pagePath)
            // If the metadata or its preview is null, the image view is left unchanged.
            pageInfo?.previewImage?.let { bmp ->
                imageView.setImageBitmap(bmp)
            }
        } else {
            GlideHelper(imageView.context).loadBitmap(imageView, pagePath) {
                // The load finishes asynchronously, so the bitmap is applied only if it is
                // non-null and the fragment is still visible.
                if (isVisible && it != null) {
                    imageView.setImageBitmap(Utils.getRoundedCorneredBitmap(requireContext(), it, 8))
                }
            }
        }
    }

    override fun dismiss() {
        popBackStack()
    }

    override fun onDestroyView() {
        // Dropping the binding releases the destroyed view hierarchy; binding reads after this
        // throw.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_PATH = "PAGE_PATH"
        /**
         * The path is stored under PAGE_PATH, which is the key showImage reads it from.
         */
        fun getInstance(path: String): PageDetailFragment {
            val fragment = PageDetailFragment()
            val args = Bundle()
            args.putString(PAGE_PATH, path)
            fragment.arguments = args
            return fragment
        }
    }
}
