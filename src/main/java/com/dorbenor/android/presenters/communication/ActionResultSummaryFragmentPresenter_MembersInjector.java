/*
 * Assigns an ActionResultSummaryFragmentPresenter's dependency Subject and CompanyRepository by
 * writing its fields directly from outside the class.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.message.ActionResultDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ActionResultSummaryFragmentPresenter_MembersInjector {
  public static void injectDependencyObservable(ActionResultSummaryFragmentPresenter instance,
      Subject<ActionResultDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * Each method writes its own field with no null check, so the two can run in either order, and a
   * repeated call overwrites the earlier value.
   */
  public static void injectCompanyRepository(ActionResultSummaryFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
