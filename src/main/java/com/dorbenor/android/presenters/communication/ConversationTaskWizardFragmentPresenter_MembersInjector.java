/*
 * Sets the Subject of ConversationTaskDependency values, the ConversationRepository and the
 * CompanyRepository on a ConversationTaskWizardFragmentPresenter by writing its fields directly.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import io.reactivex.subjects.Subject;

public final class ConversationTaskWizardFragmentPresenter_MembersInjector {
  /**
   * No method checks its argument, and each writes a separate field, so they can run in any order.
   */
  public static void injectDependencyObservable(ConversationTaskWizardFragmentPresenter instance,
      Subject<ConversationTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * A later call overwrites the earlier repository.
   */
  public static void injectConversationRepository(ConversationTaskWizardFragmentPresenter instance,
      ConversationRepository conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  public static void injectCompanyRepository(ConversationTaskWizardFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
