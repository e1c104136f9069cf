/*
 * Gives a ConversationRequestActionActivityPresenter its Subject of ConversationTaskDependency
 * values and its CompanyRepository, each by plain assignment to a field.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import io.reactivex.subjects.Subject;

public final class ConversationRequestActionActivityPresenter_MembersInjector {
  public static void injectDependencyObservable(ConversationRequestActionActivityPresenter instance,
      Subject<ConversationTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * Separate from injectDependencyObservable, so the two may run in either order; the repository
   * is stored without a null check and a second call replaces it.
   */
  public static void injectCompanyRepository(ConversationRequestActionActivityPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
