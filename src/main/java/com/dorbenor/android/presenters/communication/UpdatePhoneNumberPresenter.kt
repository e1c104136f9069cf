/*
 * Drives a screen that changes one conversation participant's phone number: it checks the typed
 * number, runs an update use case and turns that use case's published results into view calls.
 * Order matters: setupComponents injects the repository that onViewCreated reads, and
 * onLifeCycleOwnerAttach sets the scope that onUpdatePhoneConfirmed launches into, so confirming
 * before attach hits an uninitialized lateinit. Outcomes arrive through the collected result
 * stream, not from execute.
 */
package com.dorbenor.android.presenters.communication

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerHelperComponent
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import io.dorbenor.shared.utils.validation.ValidationUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdatePhoneNumberPresenter(
        private val convId: String,
        private val participantId: String,
        private val shortNumber: String,
        private val companyId: String?) : BasePresenter<UpdatePhoneNumberPresenter.View>() {

    /**
     * Stays null when companyId is null, and the view then gets null.
     */
    private var company: Company? = null

    @Inject
    lateinit var companyRepository: CompanyRepository
    private lateinit var scope: CoroutineScope

    private val useCase = DIContainer.updatePhoneNumberUseCase

    override fun setupComponents() {
        super.setupComponents()
        DaggerHelperComponent.builder().dorbenorAppComponent(DorbenorApplication.getInstance().component).build().inject(this)
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        scope = lifecycleOwner.lifecycleScope
        // Collection is tied to the owner's lifecycleScope, so it stops when that scope is
        // cancelled.
        scope.launch {
            useCase.result.collect { state ->
                onUpdateNumberStateChanged(state)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        companyId?.let { company = companyRepository.fetch(it) }
        ifViewAttached { view -> view.setUpView(company, shortNumber) }
    }

    fun onUpdatePhoneConfirmed(input: String) {
        when {
            // Blank input short-circuits before validation and shows the same message as a
            // rejected number from the use case.
            input.isBlank() || !ValidationUtil.isValidContactNumber(input) -> {
                ifViewAttached { it.showInputError(ResourceHelper.get(R.string.invalid_phone_number)) }
            }
            // When offline, the empty else branch launches nothing.
            NetworkHelper.isOnlineWithToast() -> scope.launch {
                // Any return value is ignored; the outcome comes back through the collector
                // started on attach.
                useCase.execute(UpdatePhoneNumberUseCase.Params(convId, participantId, input))
            }
            else -> {}
        }
    }

    fun onUpdateNumberStateChanged(state: UpdatePhoneNumberUseCase.Result) {
        // If no view is attached, the state is dropped and not replayed here.
        ifViewAttached {
            when (state) {
                is UpdatePhoneNumberUseCase.Result.Success -> {
                    it.showUpdateRequestSuccess()
                }
                is UpdatePhoneNumberUseCase.Result.InvalidNumber -> {
                    it.showInputError(ResourceHelper.get(R.string.invalid_phone_number))
                }
                is UpdatePhoneNumberUseCase.Result.Error -> {
                    // Falls back to a fixed string when the error carries no message.
                    it.notifyError(state.errorMessage ?: ResourceHelper.get(R.string.failed_to_process_invitation))
                }
                is UpdatePhoneNumberUseCase.Result.NoNetwork -> {
                    it.notifyError(ResourceHelper.get(R.string.no_internet))
                }
            }
        }
    }

    interface View: MvpDorbenorView {
        fun setUpView(company: Company?, shortNumber: String)
        fun showInputError(message: String?)
        fun showUpdateRequestSuccess()
    }
}
