/*
 * Supplies ReminderRepository instances by passing a Realm from realmProvider to
 * CoreModule.Repository.provideReminderRepository each time get() runs.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.document.ReminderRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideReminderRepositoryFactory implements Provider<ReminderRepository> {
  /**
   * The class never assigns module or realmProvider, so both must be set before get().
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public ReminderRepository get() {
    return provideReminderRepository(module, realmProvider.get());
  }

  public static ReminderRepository provideReminderRepository(CoreModule.Repository instance,
      Realm realm) {
    // NullPointerException is thrown when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideReminderRepository(realm));
  }
}
