/*
 * Builds AddressActivityViewModelFactory objects, each receiving one UpdateProfileUseCase that get
 * fetches from the provider fixed at construction.
 */
package com.dorbenor.android.presentation.settings;

import com.dorbenor.android.domain.settings.UpdateProfileUseCase;

import javax.inject.Provider;

public final class AddressActivityViewModelFactory_Factory implements Provider<AddressActivityViewModelFactory> {
  public final Provider<UpdateProfileUseCase> updateProfileUseCaseProvider;

  public AddressActivityViewModelFactory_Factory(
      Provider<UpdateProfileUseCase> updateProfileUseCaseProvider) {
    this.updateProfileUseCaseProvider = updateProfileUseCaseProvider;
  }

  @Override
  public AddressActivityViewModelFactory get() {
    // Fetches from the provider on each call and constructs a new object every time, so nothing is
    // cached here.
    return newInstance(updateProfileUseCaseProvider.get());
  }

  /**
   * Static wrapper around the constructor, with the same single parameter.
   */
  public static AddressActivityViewModelFactory_Factory create(
      Provider<UpdateProfileUseCase> updateProfileUseCaseProvider) {
    return new AddressActivityViewModelFactory_Factory(updateProfileUseCaseProvider);
  }

  public static AddressActivityViewModelFactory newInstance(UpdateProfileUseCase updateProfileUseCase) {
    return new AddressActivityViewModelFactory(updateProfileUseCase);
  }
}
