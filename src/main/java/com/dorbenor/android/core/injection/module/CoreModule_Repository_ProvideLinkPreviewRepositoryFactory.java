/*
 * Supplies LinkPreviewRepository instances by passing realmProvider.get() to
 * CoreModule.Repository.provideLinkPreviewRepository each time get() runs.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideLinkPreviewRepositoryFactory implements Provider<LinkPreviewRepository> {
  /**
   * Neither field is assigned in this class, so both must be set before get(), which uses each.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public LinkPreviewRepository get() {
    return provideLinkPreviewRepository(module, realmProvider.get());
  }

  public static LinkPreviewRepository provideLinkPreviewRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLinkPreviewRepository(realm));
  }
}
