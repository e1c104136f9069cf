/*
 * Shows a full-screen preview of a document on which the user accepts or declines a decision, and
 * returns the answer to the activity that launched it. The launching intent must carry a
 * JSON-encoded DecisionOption and may also carry button texts and a company id. These are parsed
 * into Params, and the presenter is then built from them. The presenter drives the screen through
 * the View callbacks: it fills in the title and button texts, supplies the document for the page
 * pager, applies brand colors, and finally calls answerDecision or dismiss. Pager events from
 * PagePreviewPagerAdapter toggle the progress bar and report a missing connection.
 */
package com.dorbenor.android.views.communication

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Toast

import androidx.core.view.isVisible

import com.dorbenor.android.presenters.communication.SingleDocumentDecisionPresenter
import com.dorbenor.android.presenters.documents.PagePreviewPagerAdapter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityPreviewDocumentBinding
import com.dorbenor.android.utils.extensions.getHeaderTextColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document

import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.dorbenor.shared.serialization.ObjectMapper

import java.net.UnknownHostException

import kotlinx.serialization.encodeToString

class SingleDocumentDecisionActivity : BaseActivity<SingleDocumentDecisionPresenter.View,
        SingleDocumentDecisionPresenter, BaseViewState<SingleDocumentDecisionPresenter.View>>(),
    SingleDocumentDecisionPresenter.View, PagePreviewPagerAdapter.EventListener {

    private lateinit var binding: ActivityPreviewDocumentBinding
    private var pageAdapter: PagePreviewPagerAdapter? = null
    private lateinit var params: Params

    class Params(intent: Intent) {
        val decisionOption: DecisionOption
        val acceptText: String?
        val rejectText: String?
        val companyId: String?
        init {
            // A missing decision option aborts construction with an exception; the other three
            // extras are optional and become null when absent.
            if (!intent.hasExtra(PARAM_DECISION_OPTION_ID)) throw UnsupportedOperationException("PARAM_CONVERSATION_ID & PARAM_REQUEST_ACTION_MESSAGE_ID should be provided!")
            decisionOption = ObjectMapper.fromJson(intent.getStringExtra(PARAM_DECISION_OPTION_ID)!!, DecisionOption::class)
            acceptText = intent.getStringExtra(PARAM_ACCEPT_TEXT_ID)
            rejectText = intent.getStringExtra(PARAM_REJECT_TEXT_ID)
            companyId = intent.getStringExtra(PARAM_COMPANY_ID)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before anything else because createPresenter reads the lateinit params, which
        // must already be set when the presenter is built.
        params = Params(intent)
        super.onCreate(savedInstanceState)

        binding = ActivityPreviewDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.returnBtn.setOnClickListener { presenter.onReturnPressed() }
        binding.acceptBtn.setOnClickListener { presenter.onAcceptClicked() }
        binding.cancelBtn.setOnClickListener { presenter.onDeclineClicked() }
    }

    override fun createViewState(): BaseViewState<SingleDocumentDecisionPresenter.View> =
        BaseViewState()

    override fun onNewViewStateInstance() {
        //not needed
    }

    override fun createPresenter(): SingleDocumentDecisionPresenter =
        SingleDocumentDecisionPresenter(
            params.decisionOption,
            params.acceptText,
            params.rejectText,
            params.companyId
        )

    override fun showProgress() {
        binding.progressbar.isVisible = true
    }

    override fun hideProgress() {
        binding.progressbar.isVisible = false
    }

    override fun notifyError(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showDecisionInfos(
        title: String?,
        description: String?,
        acceptText: String?,
        declineText: String?
    ) {
        binding.documentTitleTxt.text = title
        // A null text leaves the button's layout text in place instead of blanking it.
        acceptText?.let { binding.acceptBtn.text = it }
        declineText?.let { binding.cancelBtn.text = it }
    }

    override fun showDocumentPreview(document: Document, authToken: String) {
        // If the current adapter is still attached to the pager, it is refreshed with the new
        // document. Otherwise a new adapter is built with the token and attached, replacing any
        // earlier one.
        if (pageAdapter != null) {
            if (binding.previewPager.adapter == pageAdapter) {
                pageAdapter?.notifyDataSetChanged(document)
                return
            }
        }

        pageAdapter = PagePreviewPagerAdapter(document, authToken)
        pageAdapter?.setEventListener(this)
        binding.previewPager.adapter = pageAdapter
    }

    override fun hasFragments(): Boolean = false

    override fun onPictureLoaded() {
        hideProgress()
    }

    override fun onProgressStarted() {
        showProgress()
    }

    override fun onEndProgress() {
        hideProgress()
    }

    /**
     * Every failure hides the progress bar. A toast is shown only for an UnknownHostException on
     * the page currently displayed; for example, a failure on page 3 while page 1 is visible stays
     * silent.
     */
    override fun onException(ex: Exception, position: Int) {
        hideProgress()

        if (ex is UnknownHostException) {
            if (binding.previewPager.currentItem == position) {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onPhotoClick() {
    }

    override fun onPhotoTouch() {
    }

    override fun dismiss() {
        finish()
    }

    override fun applyBrandColors(company: Company) {
        // Only the accept button takes the brand colors; the decline button keeps its default
        // style.
        binding.acceptBtn.setDrawableAsBackground(ColorDrawable(company.getPrimaryColor()))
        binding.acceptBtn.setTextColor(company.getHeaderTextColor())
    }

    override fun answerDecision(accepted: Boolean, decisionOption: DecisionOption) {
        val data = Intent()
        // The decision option is sent back JSON-encoded under the same key used to receive it. The
        // result is RESULT_OK for both accept and decline, so the caller must read the accepted
        // flag to tell them apart.
        data.putExtra(PARAM_DECISION_OPTION_ID, ObjectMapper.jsonConfig.encodeToString(decisionOption))
        data.putExtra(PARAM_DECISION_ACCEPTED_ID, accepted)
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        // Pending page loads are cancelled before the base class tears down the activity.
        pageAdapter?.cancelAllTasks()
        super.onDestroy()
    }

    companion object {
        /**
         * The same key names the decision option in both the launching intent and the result
         * intent.
         */
        const val PARAM_DECISION_OPTION_ID = "PARAM_DECISION_OPTION_ID"
        const val PARAM_DECISION_ACCEPTED_ID = "PARAM_DECISION_ACCEPTED_ID"
        const val PARAM_ACCEPT_TEXT_ID = "PARAM_ACCEPT_TEXT_ID"
        const val PARAM_REJECT_TEXT_ID = "PARAM_REJECT_TEXT_ID"
        const val PARAM_COMPANY_ID = "PARAM_COMPANY_ID"
    }

}
