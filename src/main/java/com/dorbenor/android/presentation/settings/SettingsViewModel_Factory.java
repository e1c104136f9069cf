/*
 * Builds a SettingsViewModel from five dependencies: get() pulls one value from each Provider
 * field and hands them to newInstance, which passes them to the constructor in the same order.
 */
package com.dorbenor.android.presentation.settings;

import com.dorbenor.android.domain.settings.FetchSyncSummaryUseCase;
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase;
import com.dorbenor.shared.clients.domain.account.ShortTokenUseCase;
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase;
import com.dorbenor.shared.clients.provider.UserCompanyProvider;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Provider {
  /**
   * The five Provider fields are public and set from outside; each one must hold a Provider before
   * get() runs, because get() calls get() on every one of them.
   */
  public Provider<FetchAllDorbenorBoxUseCase> fetchAllDorbenorBoxUseCaseProvider;

  public Provider<FetchSyncSummaryUseCase> fetchSyncSummaryUseCaseProvider;

  public Provider<UserCompanyProvider> userProvider;

  public Provider<FetchAccountStatusUseCase> accountStatusProvider;

  public Provider<ShortTokenUseCase> shortTokenUseCaseProvider;

  @Override
  public SettingsViewModel get() {
    return newInstance(fetchAllDorbenorBoxUseCaseProvider.get(), fetchSyncSummaryUseCaseProvider.get(), userProvider.get(), accountStatusProvider.get(), shortTokenUseCaseProvider.get());
  }

  /**
   * Can be called directly with ready values; every call, including each one made through get(),
   * creates a new SettingsViewModel.
   */
  public static SettingsViewModel newInstance(
      FetchAllDorbenorBoxUseCase fetchAllDorbenorBoxUseCase,
      FetchSyncSummaryUseCase fetchSyncSummaryUseCase, UserCompanyProvider user,
      FetchAccountStatusUseCase accountStatusUseCase, ShortTokenUseCase shortTokenUseCase) {
    return new SettingsViewModel(fetchAllDorbenorBoxUseCase, fetchSyncSummaryUseCase, user, accountStatusUseCase, shortTokenUseCase);
  }
}
