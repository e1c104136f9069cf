/*
 * Builds the object graph that fills five service-request presenters with their collaborators. The
 * Builder takes a required ServiceTaskModule, defaults the core repository module, and hands both
 * to the component, whose constructor wires a memoized provider for the task-dependency Subject.
 * Each inject overload forwards to a matching method that sets the presenter's fields through its
 * members-injector and returns it. Presenters injected by one component share one Subject, while
 * company repositories are requested again for each injection.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideCompanyRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.modules.ServiceTaskModule;
import com.dorbenor.android.modules.ServiceTaskModule_ProvideTaskDependencyFactory;
import com.dorbenor.android.presenters.communication.ServiceRequestActionActivityPresenter;
import com.dorbenor.android.presenters.communication.ServiceRequestActionActivityPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ServiceRequestActionSignatureFragmentPresenter;
import com.dorbenor.android.presenters.communication.ServiceRequestActionSignatureFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ServiceRequestActionSummaryFragmentPresenter;
import com.dorbenor.android.presenters.communication.ServiceRequestActionSummaryFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ServiceRequestedActionEditFragmentPresenter;
import com.dorbenor.android.presenters.communication.ServiceRequestedActionEditFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ServiceTaskWizardFragmentPresenter;
import com.dorbenor.android.presenters.communication.ServiceTaskWizardFragmentPresenter_MembersInjector;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

/**
 * Holds only the static builder entry point; the private constructor keeps it from being
 * instantiated.
 */
public final class DaggerServiceTaskComponent {
  private DaggerServiceTaskComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class ServiceTaskComponentImpl implements ServiceTaskComponent {
    /**
     * Kept so companyRepository() can reach the repository module on every call, long after
     * construction.
     */
    public final CoreModule.Repository repository;

    public final ServiceTaskComponentImpl serviceTaskComponentImpl = this;

    public Provider<Subject<ServiceTaskDependency>> provideTaskDependencyProvider;

    private ServiceTaskComponentImpl(ServiceTaskModule serviceTaskModule,
        CoreModule.Repository repositoryParam) {
      this.repository = repositoryParam;
      initialize(serviceTaskModule, repositoryParam);
    }

    /**
     * Calls provideKRealm and then provideCompanyRepository on the stored module each time, with
     * no caching, so each presenter injection triggers its own pair of module calls instead of
     * reusing an earlier result.
     */
    public final CompanyRepository companyRepository() {
      return CoreModule_Repository_ProvideCompanyRepositoryFactory.provideCompanyRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final ServiceTaskModule serviceTaskModule,
        final CoreModule.Repository repositoryParam) {
      // DoubleCheck memoizes the module's result: the first get() calls the module, and later
      // get() calls return that same Subject. That is what lets all five presenters injected by
      // one component observe and emit on one ServiceTaskDependency stream.
      this.provideTaskDependencyProvider = DoubleCheck.provider(ServiceTaskModule_ProvideTaskDependencyFactory.create(serviceTaskModule));
    }

    @Override
    public void inject(ServiceTaskWizardFragmentPresenter presenter) {
      injectServiceTaskWizardFragmentPresenter(presenter);
    }

    @Override
    public void inject(ServiceRequestActionActivityPresenter presenter) {
      injectServiceRequestActionActivityPresenter(presenter);
    }

    @Override
    public void inject(ServiceRequestActionSummaryFragmentPresenter presenter) {
      injectServiceRequestActionSummaryFragmentPresenter(presenter);
    }

    @Override
    public void inject(ServiceRequestedActionEditFragmentPresenter presenter) {
      injectServiceRequestedActionEditFragmentPresenter(presenter);
    }

    @Override
    public void inject(ServiceRequestActionSignatureFragmentPresenter presenter) {
      injectServiceRequestActionSignatureFragmentPresenter(presenter);
    }

    public final ServiceTaskWizardFragmentPresenter injectServiceTaskWizardFragmentPresenter(
        ServiceTaskWizardFragmentPresenter instance) {
      // Sets the shared Subject and a repository from companyRepository() on the presenter, then
      // returns the same instance it was given.
      ServiceTaskWizardFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      ServiceTaskWizardFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ServiceRequestActionActivityPresenter injectServiceRequestActionActivityPresenter(
        ServiceRequestActionActivityPresenter instance) {
      ServiceRequestActionActivityPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      ServiceRequestActionActivityPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ServiceRequestActionSummaryFragmentPresenter injectServiceRequestActionSummaryFragmentPresenter(
        ServiceRequestActionSummaryFragmentPresenter instance) {
      ServiceRequestActionSummaryFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      ServiceRequestActionSummaryFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ServiceRequestedActionEditFragmentPresenter injectServiceRequestedActionEditFragmentPresenter(
        ServiceRequestedActionEditFragmentPresenter instance) {
      // Only the Subject is set for this presenter; it receives no CompanyRepository, so
      // companyRepository() is not called for it.
      ServiceRequestedActionEditFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      return instance;
    }

    public final ServiceRequestActionSignatureFragmentPresenter injectServiceRequestActionSignatureFragmentPresenter(
        ServiceRequestActionSignatureFragmentPresenter instance) {
      ServiceRequestActionSignatureFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      ServiceRequestActionSignatureFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }
  }

  public static final class Builder {
    public ServiceTaskModule serviceTaskModule;

    public CoreModule.Repository repository;

    private Builder() {
    }

    /**
     * checkNotNull makes a null module fail at this setter rather than being reported as missing
     * at build().
     */
    public Builder serviceTaskModule(ServiceTaskModule serviceTaskModule) {
      this.serviceTaskModule = Preconditions.checkNotNull(serviceTaskModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ServiceTaskModule if the setter
     * was never called. No setter assigns repository, so unless the public field was set directly
     * a fresh CoreModule.Repository is made. Calling build() twice gives two components with
     * separate DoubleCheck providers, hence two unrelated Subjects.
     */
    public ServiceTaskComponent build() {
      Preconditions.checkBuilderRequirement(serviceTaskModule, ServiceTaskModule.class);
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      return new ServiceTaskComponentImpl(serviceTaskModule, repository);
    }
  }
}
