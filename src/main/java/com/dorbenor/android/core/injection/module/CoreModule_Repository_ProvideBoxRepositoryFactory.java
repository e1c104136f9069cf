/*
 * Wraps CoreModule.Repository.provideBoxRepository as a Provider of DorbenorBoxRepository, with
 * create() as the entry point that takes the module and the Realm provider.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

/**
 * Each get() pulls a Realm from realmProvider and builds a DorbenorBoxRepository through the module.
 * Nothing is cached here.
 */
public final class CoreModule_Repository_ProvideBoxRepositoryFactory implements Provider<DorbenorBoxRepository> {
  public final CoreModule.Repository module;

  public final Provider<Realm> realmProvider;

  public CoreModule_Repository_ProvideBoxRepositoryFactory(CoreModule.Repository module,
      Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public DorbenorBoxRepository get() {
    return provideBoxRepository(module, realmProvider.get());
  }

  /**
   * create() and the constructor do the same thing: they store both references without calling
   * them, so the Realm is resolved only when get() runs.
   */
  public static CoreModule_Repository_ProvideBoxRepositoryFactory create(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    return new CoreModule_Repository_ProvideBoxRepositoryFactory(module, realmProvider);
  }

  public static DorbenorBoxRepository provideBoxRepository(CoreModule.Repository instance, Realm realm) {
    // A null repository from the module raises NullPointerException instead of being returned to
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideBoxRepository(realm));
  }
}
