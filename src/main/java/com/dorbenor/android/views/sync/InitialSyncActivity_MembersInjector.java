/*
 * Assigns the supplied SyncViewModel directly to the initial sync activity's viewModel field.
 */
package com.dorbenor.android.views.sync;

import com.dorbenor.android.presentation.sync.SyncViewModel;

public final class InitialSyncActivity_MembersInjector {
  public static void injectViewModel(InitialSyncActivity instance, SyncViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
