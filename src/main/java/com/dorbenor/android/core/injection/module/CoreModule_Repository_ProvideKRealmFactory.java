/*
 * Supplies a Realm by delegating to CoreModule.Repository.provideKRealm; it is a Provider<Realm>,
 * the type the repository factories here take as realmProvider.
 */
package com.dorbenor.android.core.injection.module;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideKRealmFactory implements Provider<Realm> {
  public final CoreModule.Repository module;

  public CoreModule_Repository_ProvideKRealmFactory(CoreModule.Repository module) {
    this.module = module;
  }

  @Override
  public Realm get() {
    return provideKRealm(module);
  }

  public static CoreModule_Repository_ProvideKRealmFactory create(CoreModule.Repository module) {
    return new CoreModule_Repository_ProvideKRealmFactory(module);
  }

  public static Realm provideKRealm(CoreModule.Repository instance) {
    // Each call reaches the module again; whether the same Realm comes back depends on
    // provideKRealm. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideKRealm());
  }
}
