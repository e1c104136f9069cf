/*
 * Sets the dependencyObservable field of an ActionTaskEditFragmentPresenter to the given Subject.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ActionTaskDependency;

import io.reactivex.subjects.Subject;

public final class ActionTaskEditFragmentPresenter_MembersInjector {
  /**
   * No check is made, and a later call overwrites the earlier Subject.
   */
  public static void injectDependencyObservable(ActionTaskEditFragmentPresenter instance,
      Subject<ActionTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }
}
