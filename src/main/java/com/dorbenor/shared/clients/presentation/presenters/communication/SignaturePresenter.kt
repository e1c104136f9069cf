/*
 * Drives a signature screen. When the view is created it loads the branding company, if an id was
 * given, and emits the state that shows the signing URL. The view then passes URLs to
 * canHandleUrl, which reads the deep-link action and emits a success or dismiss state. All states
 * are read through getScreenState.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class SignaturePresenter(
    private val companyId: String?,
    private val signResponseUrl: String,
    private val useCase: FetchCompanyUseCase,
    scope: CoroutineScope
) : BrandedPresenter(scope) {
    private var company: Company? = null

    /**
     * With no replay, a state emitted before any collector subscribes is lost, so a view
     * collecting after onViewCreated misses ShowSignatureView.
     */
    private val screenState : MutableSharedFlow<SignatureState> by lazy {   MutableSharedFlow<SignatureState>()}
    fun getScreenState() : SharedFlow<SignatureState> = screenState


    override fun getBrandingCompany(): Company? = company

    override fun onViewCreated() {
        super.onViewCreated()
        companyId?.let {
            // This is a plain call that finishes before the launch below, so getBrandingCompany
            // already returns the company when the first state is emitted.
            company = useCase.fetchCompanyById(companyId)
        }

        scope.launch {
            screenState.emit(SignatureState.ShowSignatureView(signResponseUrl))
        }
    }

    fun canHandleUrl(url : String) : Boolean{
        val directive = URLDecodingDeepLinkParser.urlDecoding().parse(url)
        // Only "cancel" returns true. "accept" returns false even after emitting Success, and it
        // skips Success when callbackURL is absent, while base64 may be null.
        return when(directive.information["action"]){
            "accept" -> {
                val callBackUrl = directive.queryParams["callbackURL"]
                val  base64= directive.queryParams["base64"]
                callBackUrl?.let {
                    scope.launch {
                        screenState.emit(SignatureState.Success(it, base64))
                    }
                }
                false
            }
            "cancel" ->{
                scope.launch {
                    screenState.emit(SignatureState.Dismiss)
                }
                true
            }
            else -> false
        }

    }

    sealed class SignatureState{
        data class ShowSignatureView(val url : String) : SignatureState()

        data class Success(val callBackUrl : String, val base64Img : String?) : SignatureState()

        object Dismiss : SignatureState()
    }

}
