/*
 * Drives a screen where the user decides whether picked page URIs become separate documents or one
 * multi-page document. The optional company is loaded once at construction and supplies branding
 * and the colours handed to the view. Once the view is created, branding is applied and both
 * options are enabled. Tapping an option records it in currentChoice and enables submit, and
 * submitting passes the URIs and upload metadata to the view's matching create method.
 */
package com.dorbenor.android.presenters.communication

import android.net.Uri
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository

class ChooseToMergeDocsFragmentPresenter(
    companyId: String?,
    val uris: List<Uri>,
    private val uploadMetaData: HashMap<String, String>?
) :
    BasePresenter<ChooseToMergeDocsFragmentPresenter.View>() {

    /**
     * Starts at NO_SELECTION and is changed only by the two click handlers.
     */
    private var currentChoice = Constants.MergeDocumentOption.NO_SELECTION
    private var company: Company? = null

    init {
        // A null companyId skips the lookup, so company stays null and every later use reads it
        // with ?. or hands the null to the view.
        companyId?.let { company = CompanyRepository(kRealm).fetch(it) }
    }

    interface View : MvpDorbenorView {
        fun applyBranding(company: Company?)
        fun setIndividualDocsOptionState(enabled: Boolean)
        fun setMultiPageDocOptionState(enabled: Boolean)
        fun setIndividualDocsOptionSelected(company: Company?)
        fun setMultiPageDocOptionSelected(company: Company?)
        fun setSubmitButtonState(enabled: Boolean)
        fun createIndividualDocuments(
            uris: List<Uri>, uploadMetaData: HashMap<String, String>?, primaryColorCode: String?,
            secondaryColorCode: String?
        )

        fun createMultipageDocument(
            uris: List<Uri>, uploadMetaData: HashMap<String, String>?, primaryColorCode: String?,
            secondaryColorCode: String?
        )
    }

    override fun onViewCreated() {
        super.onViewCreated()
        applyBranding()
    }

    fun applyBranding() {
        ifViewAttached {
            // With no company, the view's applyBranding is not called at all, but showOptions
            // below still runs.
            company?.let { company -> it.applyBranding(company) }
        }
        showOptions()
    }

    fun onIndividualDocsOptionClicked() {
        ifViewAttached {
            currentChoice = Constants.MergeDocumentOption.INDIVIDUAL_DOCS
            it.setIndividualDocsOptionSelected(company)
            // Selecting one option re-enables the other, so the user can switch choices before
            // submitting.
            it.setMultiPageDocOptionState(true)
            it.setSubmitButtonState(true)
        }
    }

    fun onMultiPageDocOptionClicked() {
        ifViewAttached {
            currentChoice = Constants.MergeDocumentOption.MULTI_PAGE_DOCS
            it.setMultiPageDocOptionSelected(company)
            it.setIndividualDocsOptionState(true)
            it.setSubmitButtonState(true)
        }
    }

    fun onSubmitButtonCliked() {
        ifViewAttached {
            // Anything other than an explicit multi-page choice uploads the pages as separate documents
            if (currentChoice == Constants.MergeDocumentOption.MULTI_PAGE_DOCS) {
                // The company's text colour is passed as the secondary colour code; with no
                // company both colours are null.
                it.createMultipageDocument(
                    uris, uploadMetaData,
                    company?.primaryColorCode, company?.primaryTextColorCode
                )
            } else {
                it.createIndividualDocuments(
                    uris, uploadMetaData,
                    company?.primaryColorCode, company?.primaryTextColorCode
                )
            }
        }
    }

    /**
     * Also called from applyBranding, so both options are enabled each time branding is applied.
     */
    fun showOptions() {
        ifViewAttached {
            it.setIndividualDocsOptionState(true)
            it.setMultiPageDocOptionState(true)
        }
    }
}
