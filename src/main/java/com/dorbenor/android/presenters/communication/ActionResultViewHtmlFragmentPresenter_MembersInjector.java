/*
 * Gives an ActionResultViewHtmlFragmentPresenter its Subject of ActionResultDependency values by
 * direct field assignment.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.message.ActionResultDependency;

import io.reactivex.subjects.Subject;

public final class ActionResultViewHtmlFragmentPresenter_MembersInjector {
  /**
   * Stores the argument as is, null included; calling again replaces it.
   */
  public static void injectDependencyObservable(ActionResultViewHtmlFragmentPresenter instance,
      Subject<ActionResultDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }
}
