/*
 * Supplies the RxJava Subject of ServiceTaskDependency values that
 * ServiceTaskModule.provideTaskDependency returns, and checks that it is not null.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency;

import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class ServiceTaskModule_ProvideTaskDependencyFactory implements Provider<Subject<ServiceTaskDependency>> {
  public final ServiceTaskModule module;

  public ServiceTaskModule_ProvideTaskDependencyFactory(ServiceTaskModule module) {
    this.module = module;
  }

  @Override
  public Subject<ServiceTaskDependency> get() {
    // This factory keeps no instance, so each get() calls the module method again. If that creates
    // a new Subject, subscribers of one Subject never see emissions on another.
    return provideTaskDependency(module);
  }

  public static ServiceTaskModule_ProvideTaskDependencyFactory create(ServiceTaskModule module) {
    return new ServiceTaskModule_ProvideTaskDependencyFactory(module);
  }

  public static Subject<ServiceTaskDependency> provideTaskDependency(ServiceTaskModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTaskDependency());
  }
}
