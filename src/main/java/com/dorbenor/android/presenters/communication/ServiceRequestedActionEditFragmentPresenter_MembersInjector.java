/*
 * Sets a ServiceRequestedActionEditFragmentPresenter's dependencyObservable field to the given
 * Subject of ServiceTaskDependency values.
 */
package com.dorbenor.android.presenters.communication;

import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency;

import io.reactivex.subjects.Subject;

public final class ServiceRequestedActionEditFragmentPresenter_MembersInjector {
  /**
   * Stores the argument without checks; calling again replaces it.
   */
  public static void injectDependencyObservable(ServiceRequestedActionEditFragmentPresenter instance,
      Subject<ServiceTaskDependency> dependencyObservable) {
    instance.dependencyObservable = dependencyObservable;
  }
}
