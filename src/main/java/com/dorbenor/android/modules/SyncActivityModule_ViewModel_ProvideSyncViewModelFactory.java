/*
 * Supplies a SyncViewModel. It passes a SyncViewModelFactory from factoryProvider to
 * SyncActivityModule.ViewModel.provideSyncViewModel and rejects a null result.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.presentation.sync.SyncViewModel;
import com.dorbenor.android.presentation.sync.SyncViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncActivityModule_ViewModel_ProvideSyncViewModelFactory implements Provider<SyncViewModel> {
  /**
   * No constructor sets module or factoryProvider, so both must be assigned before get();
   * otherwise get() throws NullPointerException.
   */
  public SyncActivityModule.ViewModel module;

  public Provider<SyncViewModelFactory> factoryProvider;

  @Override
  public SyncViewModel get() {
    return provideSyncViewModel(module, factoryProvider.get());
  }

  public static SyncViewModel provideSyncViewModel(SyncActivityModule.ViewModel instance,
      SyncViewModelFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncViewModel(factory));
  }
}
