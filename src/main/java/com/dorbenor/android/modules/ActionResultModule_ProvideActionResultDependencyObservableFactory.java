/*
 * Dagger factory supplying the ActionResultDependency Subject built by the wrapped module. get()
 * and the static provide method share one path: the module's method is called, and its result
 * passes a null check before being returned.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.core.data.model.communication.message.ActionResultDependency;

import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class ActionResultModule_ProvideActionResultDependencyObservableFactory implements Provider<Subject<ActionResultDependency>> {
  public final ActionResultModule module;

  public ActionResultModule_ProvideActionResultDependencyObservableFactory(
      ActionResultModule module) {
    this.module = module;
  }

  @Override
  public Subject<ActionResultDependency> get() {
    return provideActionResultDependencyObservable(module);
  }

  /**
   * Equivalent to the constructor; the module is stored as given.
   */
  public static ActionResultModule_ProvideActionResultDependencyObservableFactory create(
      ActionResultModule module) {
    return new ActionResultModule_ProvideActionResultDependencyObservableFactory(module);
  }

  public static Subject<ActionResultDependency> provideActionResultDependencyObservable(
      ActionResultModule instance) {
    // A null from the module raises NullPointerException here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideActionResultDependencyObservable());
  }
}
