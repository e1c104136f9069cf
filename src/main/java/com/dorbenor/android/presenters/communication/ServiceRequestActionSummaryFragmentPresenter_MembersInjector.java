/*
 * Gives a ServiceRequestActionSummaryFragmentPresenter its Subject of ServiceTaskDependency values
 * and its CompanyRepository through direct field assignment.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ServiceRequestActionSummaryFragmentPresenter_MembersInjector {
  public static void injectDependencyObservable(ServiceRequestActionSummaryFragmentPresenter instance,
      Subject<ServiceTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * Only this field changes, so it can run before or after injectDependencyObservable; null is
   * stored as given and a second call replaces the value.
   */
  public static void injectCompanyRepository(ServiceRequestActionSummaryFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
