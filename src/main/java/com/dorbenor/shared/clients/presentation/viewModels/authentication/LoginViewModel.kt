/*
 * Turns sign-in attempts into UI states on a shared flow. signInWithToken publishes Loading, then
 * runs the email sign-in use case on the IO dispatcher. The outcome arrives separately, through
 * the use case's result stream, which the collector started in init maps onto SignInState.
 */
package com.dorbenor.shared.clients.presentation.viewModels.authentication

import com.dorbenor.shared.clients.data.model.misc.SignInInfo
import com.dorbenor.shared.clients.domain.account.SignInEmailUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import io.dorbenor.shared.domain.dtos.user.AuthResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

class LoginViewModel constructor(
    private val signInEmailUseCase: SignInEmailUseCase
) : ViewModel() {

    /**
     * Created with no replay or buffer, so emit suspends until every current collector has the
     * value, and states emitted while nobody collects are lost.
     */
    val signInState: MutableSharedFlow<SignInState> by lazy {
        MutableSharedFlow<SignInState>()
    }

    val signInStateFlow: SharedFlow<SignInState>
        get() = signInState

    sealed class SignInState {
        data class Complete(val userName: String, val jsonLoginResponse: AuthResponse) : SignInState()
        data class Error(
            val errorMessage: String,
            val isWrongPassword: Boolean,
            val isInvalidToken: Boolean
        ) : SignInState()
        data object Loading : SignInState()
        data object NoNetwork : SignInState()
    }

    init {
        // Collects for as long as the launched coroutine runs, so each result the use case
        // publishes reaches onSignInResult.
        launch {
            signInEmailUseCase.result.collect {
                onSignInResult(it)
            }
        }
    }

    suspend fun signInWithToken(signInInfo: SignInInfo) {
        // Loading is emitted before the use case starts, so collectors see it ahead of the
        // outcome.
        signInState.emit(SignInState.Loading)
        withContext(Dispatchers.IO) {
            signInEmailUseCase.execute(SignInEmailUseCase.Params(signInInfo))
        }
    }

    /**
     * A null result, or any unmatched case, falls to else and emits nothing.
     */
    suspend fun onSignInResult(state: SignInEmailUseCase.Result?) {
        when (state) {
            is SignInEmailUseCase.Result.Complete -> {
                signInState.emit(SignInState.Complete(state.userName, state.jsonLoginResponse))
            }
            is SignInEmailUseCase.Result.Error -> {
                signInState.emit(
                    SignInState.Error(
                        state.errorMessage,
                        state.isWrongPassword,
                        state.isInvalidToken
                    )
                )
            }
            SignInEmailUseCase.Result.NoNetwork -> {
                signInState.emit(SignInState.NoNetwork)
            }
            else -> {
                // No action
            }
        }
    }

}
