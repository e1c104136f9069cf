/*
 * Produces AccountInfoViewModel objects from one ResetDorbenorEmailUseCase provider held in a
 * public field.
 */
package com.dorbenor.android.presentation.settings;

import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase;

import javax.inject.Provider;

public final class AccountInfoViewModel_Factory implements Provider<AccountInfoViewModel> {
  /**
   * No constructor or create method sets this field, so it must be assigned before get runs.
   * Otherwise get throws NullPointerException.
   */
  public Provider<ResetDorbenorEmailUseCase> resetDorbenorEmailUseCaseProvider;

  @Override
  public AccountInfoViewModel get() {
    return newInstance(resetDorbenorEmailUseCaseProvider.get());
  }

  public static AccountInfoViewModel newInstance(ResetDorbenorEmailUseCase resetDorbenorEmailUseCase) {
    return new AccountInfoViewModel(resetDorbenorEmailUseCase);
  }
}
