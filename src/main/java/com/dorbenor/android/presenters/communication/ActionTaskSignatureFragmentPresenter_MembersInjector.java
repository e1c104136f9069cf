/*
 * Sets the Subject of ActionTaskDependency values and the CompanyRepository on an
 * ActionTaskSignatureFragmentPresenter, each by writing one of its fields.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ActionTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ActionTaskSignatureFragmentPresenter_MembersInjector {
  public static void injectDependencyObservable(ActionTaskSignatureFragmentPresenter instance,
      Subject<ActionTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * The two methods touch different fields, so they may be called in either order; the value is
   * stored without checks and replaced by any later call.
   */
  public static void injectCompanyRepository(ActionTaskSignatureFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
