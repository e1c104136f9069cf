/*
 * Drives a screen for changing a participant's phone number by turning view events and use-case
 * results into UpdatePhoneNumberState values on one shared flow. onViewCreated loads the company
 * when an id is set and emits the setup state. onUpdatePhoneConfirmed either rejects a null input
 * at once or hands the number to the update use case. That use case's results return through the
 * collector started in init and become success, invalid-number or error states.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class UpdatePhoneNumberPresenter protected constructor() : Presenter() {

    lateinit var fetchCompanyUseCase: FetchCompanyUseCase
    lateinit var updatePhoneNumberUseCase: UpdatePhoneNumberUseCase

    var companyId: String? = null
    var company: Company? = null
    var convId: String? = null
    var participantId: String? = null
    lateinit var phoneNumber: String

    sealed class UpdatePhoneNumberState {
        data class SetUpView(val phoneNumber: String, val company: Company?): UpdatePhoneNumberState()
        data object ShowUpdateRequestSuccess : UpdatePhoneNumberState()
        data class ShowInvalidPhoneNumber(val errorMsg: String): UpdatePhoneNumberState()
        data class ShowError(val errorMsg: String): UpdatePhoneNumberState()
    }

    /**
     * MutableSharedFlow() has no replay or buffer, so a state emitted while nobody collects is
     * dropped, and emit suspends until current collectors take it; the view should be collecting
     * before onViewCreated runs.
     */
    val screenState: MutableSharedFlow<UpdatePhoneNumberState> by lazy { MutableSharedFlow() }

    init {
        // Every result of the update use case is turned into a screen state.
        scope.launch {
            updatePhoneNumberUseCase.result.collect {
                onUpdateNumberStateChanged(it)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        companyId?.let {
            // Fetched only when companyId is set; otherwise company keeps its current value, which
            // is null unless assigned elsewhere.
            company = fetchCompanyUseCase.fetchCompanyById(it)
        }
        scope.launch {
            // phoneNumber must be assigned before this point, since reading an unset lateinit
            // property throws.
            screenState.emit(UpdatePhoneNumberState.SetUpView(phoneNumber, company))
        }
    }

    fun onUpdatePhoneConfirmed(input: String?) {
        // Only null is rejected here; any non-null text, even an empty one, goes to the use case,
        // which may answer InvalidNumber.
        if (input != null) {
            scope.launch {
                updatePhoneNumberUseCase.execute(UpdatePhoneNumberUseCase.Params(
                    conversationRemoteId = convId,
                    participantId = participantId,
                    phone = input
                ))
            }
        } else {
            scope.launch {
                screenState.emit(
                    UpdatePhoneNumberState.ShowInvalidPhoneNumber(
                        errorMsg = StringResourceHelper.getString(SharedKeys.key_invalid_phone_number)
                    )
                )
            }
        }
    }

    suspend fun onUpdateNumberStateChanged(state: UpdatePhoneNumberUseCase.Result) {
        // A null input and an InvalidNumber result show the same message, while Error passes the
        // use case's own text through instead of a resource string.
        screenState.emit(
            when(state) {
                is UpdatePhoneNumberUseCase.Result.Success -> UpdatePhoneNumberState.ShowUpdateRequestSuccess
                is UpdatePhoneNumberUseCase.Result.InvalidNumber -> UpdatePhoneNumberState.ShowInvalidPhoneNumber(
                    errorMsg = StringResourceHelper.getString(SharedKeys.key_invalid_phone_number)
                )
                is UpdatePhoneNumberUseCase.Result.NoNetwork -> UpdatePhoneNumberState.ShowError(
                    errorMsg = StringResourceHelper.getString(SharedKeys.key_no_internet)
                )
                is UpdatePhoneNumberUseCase.Result.Error -> UpdatePhoneNumberState.ShowError(
                    errorMsg = state.errorMessage
                )
            }
        )
    }
}
