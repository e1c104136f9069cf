/*
 * Injects three dependencies into a ConversationRequestActionSignatureStepFragementPresenter: a
 * Subject of ConversationTaskDependency values, a ConversationRepository and a CompanyRepository,
 * each set by assigning one field directly.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import io.reactivex.subjects.Subject;

public final class ConversationRequestActionSignatureStepFragementPresenter_MembersInjector {
  /**
   * Every method here is a single field write with no validation; since each touches a different
   * field, they may be called in any order.
   */
  public static void injectDependencyObservable(
      ConversationRequestActionSignatureStepFragementPresenter instance,
      Subject<ConversationTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * A null repository is kept as given, and a repeated call swaps in the newer value.
   */
  public static void injectConversationRepository(
      ConversationRequestActionSignatureStepFragementPresenter instance,
      ConversationRepository conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  /**
   * Like the other two methods, it only overwrites its own field.
   */
  public static void injectCompanyRepository(
      ConversationRequestActionSignatureStepFragementPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
