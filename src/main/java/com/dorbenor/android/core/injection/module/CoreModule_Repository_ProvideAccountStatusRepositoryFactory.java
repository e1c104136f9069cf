/*
 * Supplies AccountStatusRepository instances by calling
 * CoreModule.Repository.provideAccountStatusRepository with a Realm taken from realmProvider on
 * each get(). The constructor and create() only store the module and provider; the static provide
 * method can be called directly when a Realm is already at hand.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideAccountStatusRepositoryFactory implements Provider<AccountStatusRepository> {
  public final CoreModule.Repository module;

  public final Provider<Realm> realmProvider;

  public CoreModule_Repository_ProvideAccountStatusRepositoryFactory(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public AccountStatusRepository get() {
    // The Realm is requested anew on every call, and the factory keeps nothing between calls.
    return provideAccountStatusRepository(module, realmProvider.get());
  }

  public static CoreModule_Repository_ProvideAccountStatusRepositoryFactory create(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    return new CoreModule_Repository_ProvideAccountStatusRepositoryFactory(module, realmProvider);
  }

  public static AccountStatusRepository provideAccountStatusRepository(
      CoreModule.Repository instance, Realm realm) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountStatusRepository(realm));
  }
}
