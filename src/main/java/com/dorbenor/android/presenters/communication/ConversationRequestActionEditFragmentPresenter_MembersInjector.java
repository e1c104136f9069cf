/*
 * Sets the dependencyObservable field of a ConversationRequestActionEditFragmentPresenter to a
 * Subject of ConversationTaskDependency values.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency;

import io.reactivex.subjects.Subject;

public final class ConversationRequestActionEditFragmentPresenter_MembersInjector {
  /**
   * The argument is stored without checks; calling again replaces the earlier Subject.
   */
  public static void injectDependencyObservable(ConversationRequestActionEditFragmentPresenter instance,
      Subject<ConversationTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }
}
