/*
 * Supplies CompanyConnectionSettingRepository instances by calling
 * CoreModule.Repository.provideCompanyConnectionSettingRepository with realmProvider.get() on each
 * get().
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideCompanyConnectionSettingRepositoryFactory implements Provider<CompanyConnectionSettingRepository> {
  /**
   * Neither field is assigned in this class; both must be set before get(), which dereferences
   * them.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public CompanyConnectionSettingRepository get() {
    return provideCompanyConnectionSettingRepository(module, realmProvider.get());
  }

  public static CompanyConnectionSettingRepository provideCompanyConnectionSettingRepository(
      CoreModule.Repository instance, Realm realm) {
    // checkNotNullFromProvides turns a null module result into NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCompanyConnectionSettingRepository(realm));
  }
}
