/*
 * Writes an ActionTaskSummaryFragmentPresenter's dependencyObservable and companyRepository fields
 * directly, one static method for each field.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ActionTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ActionTaskSummaryFragmentPresenter_MembersInjector {
  public static void injectDependencyObservable(ActionTaskSummaryFragmentPresenter instance,
      Subject<ActionTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * No validation happens, so null is stored as given; the methods are independent of each other
   * and can run in any order.
   */
  public static void injectCompanyRepository(ActionTaskSummaryFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
