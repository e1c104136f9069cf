/*
 * Plays a video attribute inline in a WebView sized from the attribute's width and height.
 * initView() installs a WebViewClient that drives a progress spinner and, on fatal failures, swaps
 * the WebView for an error view. bind() and type-changing setResult() calls schedule a one-shot
 * layout pass. That pass measures the container, resizes the WebView and only then loads the URL.
 * The returned rendering URL is kept so that failures of the video page can be told apart from
 * failures of other resources.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionVideoViewBinding
import com.dorbenor.android.utils.exceptions.UrlResourceLoadFailException
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.extensions.fetchErrorCode
import com.dorbenor.android.utils.extensions.handleVideoAppUrl
import com.dorbenor.android.utils.extensions.loadInlineVideo
import com.dorbenor.android.utils.extensions.prepareForInlinePlayer
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicVideoType
import io.dorbenor.shared.validation.Violation

import kotlin.math.min

class RequestActionEditMultimediaVideoView(
    context: Context,
    private val company: Company?,
    private val fieldDescription: String?,
    dynamicType: DynamicVideoType,
    value: Any?,
    pathToAttribute: List<String>

) : RequestActionEditMultimediaTypeView(context, dynamicType, value, pathToAttribute) {


    /**
     * Set by loadVideo() from loadInlineVideo() and compared with failing request URLs in
     * handleWebViewError(). It is null until the first load.
     */
    private var renderingUrl: String? = null

    private val binding: LayoutRequestActionVideoViewBinding =
        LayoutRequestActionVideoViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This runs after binding is initialized because binding is declared above this block; placed
     * above binding, initView() would see it uninitialized.
     */
    init {
        initView()
    }

    private fun initView() {
        binding.progress.setDecorColor(company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.interaction))
        binding.webview.prepareForInlinePlayer()
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A non-null URL is handed to handleVideoAppUrl, whose Boolean decides whether the
                // WebView skips loading it. A request without a URL falls back to the default
                // behavior.
                return request?.url?.let { binding.webview.handleVideoAppUrl(it) }
                    ?: super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The spinner is shown on start and hidden on error, HTTP error and finish, so it
                // never outlives the load.
                binding.progress.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                binding.progress.visibility = View.GONE
                handleWebViewError(request, error)
            }

            // HTTP errors only hide the spinner; unlike onReceivedError, they neither log nor show
            // the error view.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                binding.progress.visibility = View.GONE
            }


            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progress.visibility = View.GONE
            }
        }
    }

    override fun bind() {
        updateDynamicType(dynamicMultimediaType)
        updateViewDimensions()
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.webview.setReadOnly(isReadOnly)
    }

    /**
     * The value argument is ignored, since only the type drives this view, and nothing happens
     * when updateDynamicType is false.
     */
    override fun setResult(value: Any?, dynamicType: DynamicMultimediaType<*>, updateDynamicType: Boolean) {
        if (updateDynamicType) {
            // Re-measuring, and with it reloading the video, happens only for a type not equal to
            // the current one. An equal type still reapplies the read-only state and visibility.
            if (dynamicMultimediaType != dynamicType) {
                this.dynamicMultimediaType = dynamicType
                updateViewDimensions()
            }
            updateDynamicType(dynamicType)
        }
    }

    override fun getHintView(): ImageView? {
        return binding.ivHint
    }

    private fun updateDynamicType(dynamicType: DynamicMultimediaType<*>) {
        this.tag = dynamicType
        setReadOnlyState(dynamicType.readOnly)
        binding.videoViewContainer.visibility = if (!dynamicType.hidden) View.VISIBLE else View.GONE
    }

    private fun loadVideo() {
        // Skipped when the WebView is not attached to a window. This method is only called from
        // the layout listener, so no retry follows from here.
        if (!binding.webview.isAttachedToWindow) return
        val url = (dynamicMultimediaType as DynamicVideoType).url
        renderingUrl = binding.webview.loadInlineVideo(url)
    }

    private fun handleWebViewError(request: WebResourceRequest?, error: WebResourceError?) {
        // Every error is logged. The error view replaces the WebView only when the device is
        // offline or the failing request is the video page itself; failures of other resources
        // keep the WebView visible.
        val errorCode = error.fetchErrorCode()
        val urlString = request?.url?.toString()
        logToConsole(UrlResourceLoadFailException(errorCode, urlString))
        if (!NetworkHelper.isOnline() || urlString == renderingUrl) {
            binding.webview.visibility = View.GONE
            binding.errorView.root.visibility = View.VISIBLE
        }
    }

    private fun updateViewDimensions() {
        // Each call adds a new listener that removes itself on its first callback, so every call
        // resizes and loads exactly once.
        binding.videoViewContainer.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.videoViewContainer.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val width = binding.videoViewContainer.width
                    val height = binding.videoViewContainer.height

                    val videoAttrHeight = (this@RequestActionEditMultimediaVideoView.dynamicMultimediaType as DynamicVideoType).height
                    val videoAttrWidth = (this@RequestActionEditMultimediaVideoView.dynamicMultimediaType as DynamicVideoType).width
                    val containerWidth = width
                    val containerHeight = height

                    // Attribute sizes are passed through getIntPxForDp and capped at the container
                    // size, and a null size takes the container size. For example, if a width of
                    // 320 converts to 640 px and the container is 600 px wide, the WebView gets
                    // 600.
                    val pxWidth = videoAttrWidth?.let { min(getIntPxForDp(it.toFloat()), containerWidth) } ?: containerWidth
                    val pxHeight = videoAttrHeight?.let { min(getIntPxForDp(it.toFloat()), containerHeight) } ?: containerHeight

                    val params = binding.webview.layoutParams
                    params.height = pxHeight
                    params.width = pxWidth
                    binding.webview.layoutParams = params
                    binding.webview.requestLayout()
                    // The URL is loaded only after the new layout params are set, so the video
                    // starts in its final size.
                    loadVideo()
                }
            })
    }

    override fun displayViolations(violations: List<Violation>) {
        // nop
    }
}
