/*
 * Writes the dependencyObservable and companyRepository fields of a
 * ServiceRequestActionSignatureFragmentPresenter, one static method per field.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ServiceRequestActionSignatureFragmentPresenter_MembersInjector {
  public static void injectDependencyObservable(ServiceRequestActionSignatureFragmentPresenter instance,
      Subject<ServiceTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * Both methods are single assignments without null checks, touching different fields, so their
   * order does not matter and a repeat call overwrites.
   */
  public static void injectCompanyRepository(ServiceRequestActionSignatureFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
