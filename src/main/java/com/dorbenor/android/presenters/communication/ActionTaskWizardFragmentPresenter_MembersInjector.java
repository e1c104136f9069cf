/*
 * Assigns the Subject of ActionTaskDependency values and the CompanyRepository to an
 * ActionTaskWizardFragmentPresenter through direct field writes.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ActionTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ActionTaskWizardFragmentPresenter_MembersInjector {
  public static void injectDependencyObservable(ActionTaskWizardFragmentPresenter instance,
      Subject<ActionTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * Each call only overwrites its own field, so the order between the two methods does not matter
   * and null passes through unchecked.
   */
  public static void injectCompanyRepository(ActionTaskWizardFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
