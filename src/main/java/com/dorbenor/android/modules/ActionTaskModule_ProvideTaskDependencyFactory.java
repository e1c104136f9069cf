/*
 * Dagger factory supplying the ActionTaskDependency Subject from the wrapped module; get() routes
 * through the static provideTaskDependency, which calls the module and null-checks the result.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.core.data.model.communication.ActionTaskDependency;

import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class ActionTaskModule_ProvideTaskDependencyFactory implements Provider<Subject<ActionTaskDependency>> {
  /**
   * Set once in the constructor and read on every get().
   */
  public final ActionTaskModule module;

  public ActionTaskModule_ProvideTaskDependencyFactory(ActionTaskModule module) {
    this.module = module;
  }

  @Override
  public Subject<ActionTaskDependency> get() {
    return provideTaskDependency(module);
  }

  public static ActionTaskModule_ProvideTaskDependencyFactory create(ActionTaskModule module) {
    return new ActionTaskModule_ProvideTaskDependencyFactory(module);
  }

  /**
   * Usable without a factory instance; throws NullPointerException if the module's method returns
   * null.
   */
  public static Subject<ActionTaskDependency> provideTaskDependency(ActionTaskModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTaskDependency());
  }
}
