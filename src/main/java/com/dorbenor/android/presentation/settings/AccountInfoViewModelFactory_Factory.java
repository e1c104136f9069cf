/*
 * Creates AccountInfoViewModelFactory objects, each wrapping one ResetDorbenorEmailUseCase taken
 * from the provider given at construction or through create.
 */
package com.dorbenor.android.presentation.settings;

import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase;

import javax.inject.Provider;

public final class AccountInfoViewModelFactory_Factory implements Provider<AccountInfoViewModelFactory> {
  /**
   * Kept for the life of this object and asked again on every get call.
   */
  public final Provider<ResetDorbenorEmailUseCase> resetDorbenorEmailUseCaseProvider;

  public AccountInfoViewModelFactory_Factory(
      Provider<ResetDorbenorEmailUseCase> resetDorbenorEmailUseCaseProvider) {
    this.resetDorbenorEmailUseCaseProvider = resetDorbenorEmailUseCaseProvider;
  }

  @Override
  public AccountInfoViewModelFactory get() {
    // Returns a new AccountInfoViewModelFactory on each call, since newInstance always calls the
    // constructor.
    return newInstance(resetDorbenorEmailUseCaseProvider.get());
  }

  public static AccountInfoViewModelFactory_Factory create(
      Provider<ResetDorbenorEmailUseCase> resetDorbenorEmailUseCaseProvider) {
    // Same result as calling the constructor directly with this provider.
    return new AccountInfoViewModelFactory_Factory(resetDorbenorEmailUseCaseProvider);
  }

  public static AccountInfoViewModelFactory newInstance(
      ResetDorbenorEmailUseCase resetDorbenorEmailUseCase) {
    return new AccountInfoViewModelFactory(resetDorbenorEmailUseCase);
  }
}
