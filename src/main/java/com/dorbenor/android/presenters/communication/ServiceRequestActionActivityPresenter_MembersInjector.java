/*
 * Assigns a ServiceRequestActionActivityPresenter's Subject of ServiceTaskDependency values and
 * its CompanyRepository by writing each field directly.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ServiceRequestActionActivityPresenter_MembersInjector {
  public static void injectDependencyObservable(ServiceRequestActionActivityPresenter instance,
      Subject<ServiceTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * Independent of injectDependencyObservable, so either may come first; the value is stored
   * unchecked and replaced by any later call.
   */
  public static void injectCompanyRepository(ServiceRequestActionActivityPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
