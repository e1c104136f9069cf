package com.dorbenor.android.presenters.communication

import com.dorbenor.android.presenters.BrandedPresenter
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.getSignatureUrl
import io.dorbenor.shared.domain.dtos.signing.SignResponse

class SingleSignaturePresenter(
    private val signResponse: SignResponse,
    private val companyId: String?
) : BrandedPresenter<SingleSignaturePresenter.View>() {

    private val companyRepository = CompanyRepository(kRealm)

    /**
     * Looked up once at construction. A null companyId or an unknown company leaves the branding
     * company null.
     */
    private var company =companyId?. let { companyRepository.fetch(it) }

    override fun getBrandingCompany() : Company? = company
    override fun onViewCreated() {
        super.onViewCreated()
        loadSignatureView()
    }

    fun loadSignatureView() {
        ifViewAttached {
            it.showProgress()
            it.showSignatureView(signResponse.getSignatureUrl())
        }
    }

    fun canHandleUrl(url: String?): Boolean {
        return when (url?.lowercase()) {
            "cancel://" -> {
                ifViewAttached {
                    it.dismiss()
                }

                true
            }
            "send://" -> {
                ifViewAttached {
                    // The session id is passed on as the validation token and may be null.
                    it.validateSignature(signResponse.sessionId)
                }
                true
            } else ->
                false
        }

    }

    interface View : MvpDorbenorView {
        fun showSignatureView(url: String)
        fun validateSignature(validationToken: String?)
        fun dismiss()
    }
}
