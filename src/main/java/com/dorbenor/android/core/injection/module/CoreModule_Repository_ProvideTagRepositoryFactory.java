/*
 * Supplies a TagRepository on demand: get() takes a Realm from realmProvider and passes it, with
 * the module, to the static provideTagRepository.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.document.TagRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideTagRepositoryFactory implements Provider<TagRepository> {
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public TagRepository get() {
    return provideTagRepository(module, realmProvider.get());
  }

  public static TagRepository provideTagRepository(CoreModule.Repository instance, Realm realm) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // repository never reaches callers.
    return Preconditions.checkNotNullFromProvides(instance.provideTagRepository(realm));
  }
}
