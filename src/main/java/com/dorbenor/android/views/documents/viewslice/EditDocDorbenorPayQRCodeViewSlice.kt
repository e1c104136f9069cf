/*
 * Shows a payment QR code for one document, lets the user mark the document as paid, and forwards
 * button taps to a presenter. attachPresenter builds the presenter from the payment data, the
 * slice's use cases and its coroutine scope. initListeners then collects the presenter's screen
 * state and sends each state to rendering, link launching, exit or error handling. The paid switch
 * writes straight into the presenter, and saving hands off to the presenter's onDoneClick. Every
 * presenter access casts to EditDocDorbenorPayQRCodePresenter, so these calls assume
 * attachPresenter has already set it.
 */
package com.dorbenor.android.views.documents.viewslice

import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocDorbenorPayQrBinding
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocDorbenorPayQRCodePresenter

import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.dorbenor.shared.payment.DocumentPaymentData
import io.dorbenor.shared.payment.PaymentUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocDorbenorPayQRCodeViewSlice(
    documentId: String,
    eventListener: AttrEventListener,
    val documentPaymentData: DocumentPaymentData
) : BaseEditDocAttrViewSlice<LayoutEditDocDorbenorPayQrBinding>(documentId, eventListener) {

    /**
     * Resolved on first access, which is normally when attachPresenter passes it to the presenter.
     */
    val paymentUtil: PaymentUtil by lazy { AndroidInstanceProvider.instanceMaker.paymentUtil }

    override fun attachPresenter() {
        presenter = EditDocDorbenorPayQRCodePresenter(
            paymentUtil,
            editUseCase,
            documentPaymentData,
            fetchDocUseCase,
            documentId,
            scope
        )
    }

    override fun getViewBinding(container: ViewGroup?): LayoutEditDocDorbenorPayQrBinding =
        LayoutEditDocDorbenorPayQrBinding.inflate(LayoutInflater.from(container?.context), container, false)

    /**
     * Only the state-collecting coroutine is returned as a Job; the click listeners hold no
     * coroutine. The binding!! calls throw if the view has not been inflated yet.
     */
    override fun initListeners(): List<Job> {
        val job1 = scope.launch {
            (presenter as EditDocDorbenorPayQRCodePresenter).screenState.collect { state -> onQRCodeStateChange(state) }
        }
        binding!!.swMarkAsPaid.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            (presenter as EditDocDorbenorPayQRCodePresenter).markDocumentAsPaid =
                isChecked
        }
        binding!!.imgBack.setOnClickListener { exit() }
        binding!!.doneBtn.setOnClickListener { save() }
        binding!!.tvDorbenorPayHelp.setOnClickListener { showDorbenorPayHelp() }
        return listOf(job1)
    }

    /**
     * ShowQRCode both draws the image and enables the bezahlcode button, so that button becomes
     * usable only once a code has arrived. Any state not matched here falls into the empty else
     * branch and is ignored.
     */
    fun onQRCodeStateChange(state: EditDocDorbenorPayQRCodePresenter.DorbenorPayQRState) {
        when (state) {
            is EditDocDorbenorPayQRCodePresenter.DorbenorPayQRState.ShowQRCode -> {
                showQRCode(state.base64String)
                showBezahlCodeButton()
            }

            is EditDocDorbenorPayQRCodePresenter.DorbenorPayQRState.LaunchBezahlCodeUrl -> {
                launchBezahlcodeUrl(state.bezahlCodeLink)
            }

            is EditDocDorbenorPayQRCodePresenter.DorbenorPayQRState.Exit -> exit()
            is EditDocDorbenorPayQRCodePresenter.DorbenorPayQRState.ShowDocNotFoundError -> onDocNotFound()
            is EditDocDorbenorPayQRCodePresenter.DorbenorPayQRState.ShowError -> notifyError(state.msgKey)
            else -> {}
        }
    }

    override fun saveData() {
        (presenter as EditDocDorbenorPayQRCodePresenter).onDoneClick()
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input. If the bytes are not a
     * decodable image, BitmapFactory returns null and the image view is cleared.
     */
    fun showQRCode(base64String: String) {
        val decodedString: ByteArray = Base64.decode(base64String, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        binding!!.ivQr.setImageBitmap(bitmap)
    }

    /**
     * Runs on every ShowQRCode state, so the click listener is replaced each time rather than
     * added again.
     */
    fun showBezahlCodeButton() {
        binding!!.btnBezahlcode.visibility = View.VISIBLE
        binding!!.btnBezahlcode.isEnabled = true
        binding!!.btnBezahlcode.alpha = 1f
        binding!!.btnBezahlcode.setOnClickListener { (presenter as EditDocDorbenorPayQRCodePresenter).onBezahlCodeLinkClick() }
    }

    /**
     * The link opens only if the parser marks it valid and the Android handler accepts it;
     * otherwise nothing happens and no error is shown.
     */
    fun launchBezahlcodeUrl(link: String) {
        DeepLinkParser.parse(link).takeIf { it.isValid && AndroidDeepLinkHandler.canHandle(it) }
            ?.also { AndroidDeepLinkHandler.goToDeepLink(it) }
    }

    /**
     * Opens the help article in the in-app web view, with the page title taken from the loaded
     * page.
     */
    fun showDorbenorPayHelp() {
        val intent = WebViewActivity.getIntent(
            context,
            URL_FILEEEPAY_KNOWLEDGEBASE_ARTICLE,
            actionBarBgColor = -1,
            actionBarTxtColor = ResourceHelper.getColor(R.color.dark_alpha_87),
            decorColor = ResourceHelper.getColor(R.color.dark_alpha_87),
            shouldGetTitleFromWebView = true
        )
        context.startActivity(intent)
    }

    private companion object {
        private const val URL_FILEEEPAY_KNOWLEDGEBASE_ARTICLE = "https://helpdesk.example/portal/knowledgebase/file/32233/pay-help"
    }
}
