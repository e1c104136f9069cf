/*
 * Builds and implements the component that injects the two action-result presenters. The builder
 * takes a required ActionResultModule and creates a default CoreModule.Repository. The
 * implementation wraps the module's Subject factory in DoubleCheck, so one Subject is created per
 * component instance and handed to both presenters, letting them exchange ActionResultDependency
 * values. CompanyRepository, by contrast, is requested from its factory afresh on each injection.
 * actionResultModule must be called before build.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.core.data.model.communication.message.ActionResultDependency;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideCompanyRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.modules.ActionResultModule;
import com.dorbenor.android.modules.ActionResultModule_ProvideActionResultDependencyObservableFactory;
import com.dorbenor.android.presenters.communication.ActionResultSummaryFragmentPresenter;
import com.dorbenor.android.presenters.communication.ActionResultSummaryFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ActionResultViewHtmlFragmentPresenter;
import com.dorbenor.android.presenters.communication.ActionResultViewHtmlFragmentPresenter_MembersInjector;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerActionResultSummaryComponent {
  private DaggerActionResultSummaryComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public ActionResultModule actionResultModule;

    /**
     * No builder method sets this; build substitutes a new CoreModule.Repository whenever it is
     * still null.
     */
    public CoreModule.Repository repository;

    private Builder() {
    }

    public Builder actionResultModule(ActionResultModule actionResultModule) {
      // Rejects null at once with NullPointerException, so a bad argument is caught at this call
      // rather than at build.
      this.actionResultModule = Preconditions.checkNotNull(actionResultModule);
      return this;
    }

    public ActionResultSummaryComponent build() {
      // Throws IllegalStateException when actionResultModule was never supplied; the module is the
      // only mandatory input.
      Preconditions.checkBuilderRequirement(actionResultModule, ActionResultModule.class);
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      return new ActionResultSummaryComponentImpl(actionResultModule, repository);
    }
  }

  public static final class ActionResultSummaryComponentImpl implements ActionResultSummaryComponent {
    public final CoreModule.Repository repository;

    public final ActionResultSummaryComponentImpl actionResultSummaryComponentImpl = this;

    /**
     * Set once in initialize; because DoubleCheck memoizes, every get on the same component
     * returns the same Subject, while another component instance gets its own.
     */
    public Provider<Subject<ActionResultDependency>> provideActionResultDependencyObservableProvider;

    private ActionResultSummaryComponentImpl(ActionResultModule actionResultModuleParam,
        CoreModule.Repository repositoryParam) {
      this.repository = repositoryParam;
      // initialize must run before any inject call, because both inject helpers dereference the
      // provider it assigns.
      initialize(actionResultModuleParam, repositoryParam);

    }

    /**
     * Nothing is cached here: each call runs provideKRealm and then provideCompanyRepository
     * again, so every summary presenter injected triggers its own pair of factory calls.
     */
    public final CompanyRepository companyRepository() {
      return CoreModule_Repository_ProvideCompanyRepositoryFactory.provideCompanyRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final ActionResultModule actionResultModuleParam,
        final CoreModule.Repository repositoryParam) {
      this.provideActionResultDependencyObservableProvider = DoubleCheck.provider(ActionResultModule_ProvideActionResultDependencyObservableFactory.create(actionResultModuleParam));
    }

    @Override
    public void inject(ActionResultSummaryFragmentPresenter actionResultSummaryFragmentPresenter) {
      injectActionResultSummaryFragmentPresenter(actionResultSummaryFragmentPresenter);
    }

    @Override
    public void inject(ActionResultViewHtmlFragmentPresenter actionResultViewHtmlFragmentPresenter) {
      injectActionResultViewHtmlFragmentPresenter(actionResultViewHtmlFragmentPresenter);
    }

    public final ActionResultSummaryFragmentPresenter injectActionResultSummaryFragmentPresenter(
        ActionResultSummaryFragmentPresenter instance) {
      // The summary presenter and the HTML-view presenter receive this same Subject, so values
      // pushed into it by one reach observers in the other.
      ActionResultSummaryFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideActionResultDependencyObservableProvider.get());
      ActionResultSummaryFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ActionResultViewHtmlFragmentPresenter injectActionResultViewHtmlFragmentPresenter(
        ActionResultViewHtmlFragmentPresenter instance) {
      // Receives only the shared Subject; unlike the summary presenter, it gets no
      // CompanyRepository.
      ActionResultViewHtmlFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideActionResultDependencyObservableProvider.get());
      return instance;
    }
  }
}
