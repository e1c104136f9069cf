/*
 * Fills an ActionTaskRequestActivityPresenter's dependencyObservable and companyRepository fields
 * from outside, one static method per field, each a single assignment.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ActionTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ActionTaskRequestActivityPresenter_MembersInjector {
  public static void injectDependencyObservable(ActionTaskRequestActivityPresenter instance,
      Subject<ActionTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * Independent of injectDependencyObservable, so call order does not matter; a null argument is
   * stored unchanged.
   */
  public static void injectCompanyRepository(ActionTaskRequestActivityPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
