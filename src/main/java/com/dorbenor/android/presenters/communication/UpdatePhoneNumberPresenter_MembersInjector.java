/*
 * Sets the companyRepository field of an UpdatePhoneNumberPresenter by direct assignment; a null
 * argument is stored unchanged and a later call replaces it.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

public final class UpdatePhoneNumberPresenter_MembersInjector {
  public static void injectCompanyRepository(UpdatePhoneNumberPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
