/*
 * Hands a CompanyRepository to a RequestActionWizardFragmentPresenter.InjectionUtilityWrapper
 * through its setCompanyRepository method instead of writing a field.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

public final class RequestActionWizardFragmentPresenter_InjectionUtilityWrapper_MembersInjector {
  /**
   * Whatever logic setCompanyRepository holds runs here.
   */
  public static void injectSetCompanyRepository(
      RequestActionWizardFragmentPresenter.InjectionUtilityWrapper instance,
      CompanyRepository repository) {
    instance.setCompanyRepository(repository);
  }
}
