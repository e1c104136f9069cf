/*
 * Fills a ConversationRequestActionSummaryFragmentPresenter's dependencyObservable,
 * conversationRepository and companyRepository fields from outside, using one static method per
 * field.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

import io.reactivex.subjects.Subject;

public final class ConversationRequestActionSummaryFragmentPresenter_MembersInjector {
  /**
   * Each method is a plain assignment with no null check, so the three are independent and their
   * call order is free.
   */
  public static void injectDependencyObservable(
      ConversationRequestActionSummaryFragmentPresenter instance,
      Subject<ConversationTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }

  /**
   * Calling this a second time replaces the repository the presenter holds.
   */
  public static void injectConversationRepository(
      ConversationRequestActionSummaryFragmentPresenter instance,
      ConversationRepository conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  /**
   * Stores the CompanyRepository exactly as passed, null included.
   */
  public static void injectCompanyRepository(
      ConversationRequestActionSummaryFragmentPresenter instance,
      CompanyRepository companyRepository) {
    instance.companyRepository = companyRepository;
  }
}
