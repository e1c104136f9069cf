/*
 * Runs the email-reset use case with default Params for AccountInfoViewModel, whose result
 * collector receives the outcome.
 */
package com.dorbenor.android.presentation.settings

import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase

internal class AccountInfoViewModelGenerateDorbenorEmail(
    private val model: AccountInfoViewModel) {

    suspend operator fun invoke() {
        model.apply{
            resetDorbenorEmailUseCase.execute(ResetDorbenorEmailUseCase.Params())
        }
    }

}
