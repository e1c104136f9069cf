/*
 * Dagger factory supplying the ConversationTaskDependency Subject made by the wrapped module.
 * get() and the static provide method follow the same path, calling the module once per request
 * and null-checking what it returns.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency;

import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class ConversationTaskModule_ProvideConversationTaskDependencyObservableFactory implements Provider<Subject<ConversationTaskDependency>> {
  /**
   * Set once in the constructor; every get() calls this same module.
   */
  public final ConversationTaskModule module;

  public ConversationTaskModule_ProvideConversationTaskDependencyObservableFactory(
      ConversationTaskModule module) {
    this.module = module;
  }

  @Override
  public Subject<ConversationTaskDependency> get() {
    return provideConversationTaskDependencyObservable(module);
  }

  public static ConversationTaskModule_ProvideConversationTaskDependencyObservableFactory create(
      ConversationTaskModule module) {
    return new ConversationTaskModule_ProvideConversationTaskDependencyObservableFactory(module);
  }

  public static Subject<ConversationTaskDependency> provideConversationTaskDependencyObservable(
      ConversationTaskModule instance) {
    // A null from the module triggers NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationTaskDependencyObservable());
  }
}
