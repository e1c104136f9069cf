/*
 * Supplies ParticipantRepository instances by calling
 * CoreModule.Repository.provideParticipantRepository with realmProvider.get() on each get().
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.conversation.ParticipantRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideParticipantRepositoryFactory implements Provider<ParticipantRepository> {
  /**
   * No constructor assigns module or realmProvider; both must be set before get(), or it throws
   * NullPointerException.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public ParticipantRepository get() {
    return provideParticipantRepository(module, realmProvider.get());
  }

  public static ParticipantRepository provideParticipantRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null module result is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideParticipantRepository(realm));
  }
}
