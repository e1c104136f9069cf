/*
 * Fills a ServiceTaskWizardFragmentPresenter's dependencyObservable and companyRepository fields
 * from outside, each with a single assignment.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ServiceTaskWizardFragmentPresenter_MembersInjector {
  public static void injectDependencyObservable(ServiceTaskWizardFragmentPresenter instance,
      Subject<ServiceTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * The two methods write separate fields, so either order works; a null argument is kept
   * unchanged.
   */
  public static void injectCompanyRepository(ServiceTaskWizardFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
