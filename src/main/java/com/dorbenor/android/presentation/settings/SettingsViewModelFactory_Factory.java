/*
 * Creates SettingsViewModelFactory objects, each built around one FetchSyncSummaryUseCase fetched
 * from the provider supplied at construction or through create.
 */
package com.dorbenor.android.presentation.settings;

import com.dorbenor.android.domain.settings.FetchSyncSummaryUseCase;

import javax.inject.Provider;

public final class SettingsViewModelFactory_Factory implements Provider<SettingsViewModelFactory> {
  /**
   * Final, so the provider chosen at construction serves every later get call.
   */
  public final Provider<FetchSyncSummaryUseCase> fetchSyncSummaryUseCaseProvider;

  public SettingsViewModelFactory_Factory(
      Provider<FetchSyncSummaryUseCase> fetchSyncSummaryUseCaseProvider) {
    this.fetchSyncSummaryUseCaseProvider = fetchSyncSummaryUseCaseProvider;
  }

  @Override
  public SettingsViewModelFactory get() {
    // Constructs a fresh SettingsViewModelFactory on every call rather than reusing one.
    return newInstance(fetchSyncSummaryUseCaseProvider.get());
  }

  public static SettingsViewModelFactory_Factory create(
      Provider<FetchSyncSummaryUseCase> fetchSyncSummaryUseCaseProvider) {
    // Same result as calling the constructor with this provider.
    return new SettingsViewModelFactory_Factory(fetchSyncSummaryUseCaseProvider);
  }

  public static SettingsViewModelFactory newInstance(
      FetchSyncSummaryUseCase fetchSyncSummaryUseCase) {
    return new SettingsViewModelFactory(fetchSyncSummaryUseCase);
  }
}
