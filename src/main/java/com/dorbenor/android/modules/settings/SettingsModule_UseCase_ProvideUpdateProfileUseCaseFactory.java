/*
 * Supplies UpdateProfileUseCase by combining the module with a ContactRepository and a
 * CompanyRepository drawn from two injected providers. Each get() pulls one value from each
 * provider, contact first and company second, and passes both to the module, which returns the use
 * case. Nothing is cached here.
 */
package com.dorbenor.android.modules.settings;

import com.dorbenor.android.domain.settings.UpdateProfileUseCase;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.company.ContactRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_UseCase_ProvideUpdateProfileUseCaseFactory implements Provider<UpdateProfileUseCase> {
  public final SettingsModule.UseCase module;

  /**
   * Queried once per get(); whether the same repository comes back each time depends on this
   * provider.
   */
  public final Provider<ContactRepository> contactRepositoryProvider;

  public final Provider<CompanyRepository> companyRepositoryProvider;

  public SettingsModule_UseCase_ProvideUpdateProfileUseCaseFactory(
      SettingsModule.UseCase module,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider) {
    this.module = module;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
  }

  @Override
  public UpdateProfileUseCase get() {
    // Java evaluates arguments left to right, so the contact repository is obtained before the
    // company repository; an exception from the first provider means the second is never asked.
    return provideUpdateProfileUseCase(module, contactRepositoryProvider.get(), companyRepositoryProvider.get());
  }

  public static SettingsModule_UseCase_ProvideUpdateProfileUseCaseFactory create(
      SettingsModule.UseCase module,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider) {
    return new SettingsModule_UseCase_ProvideUpdateProfileUseCaseFactory(module, contactRepositoryProvider, companyRepositoryProvider);
  }

  public static UpdateProfileUseCase provideUpdateProfileUseCase(SettingsModule.UseCase instance,
      ContactRepository contactRepository, CompanyRepository companyRepository) {
    // Null from the module raises NullPointerException via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateProfileUseCase(contactRepository, companyRepository));
  }
}
