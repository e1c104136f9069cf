/*
 * Assembles the component that injects the five action-task presenters: the request activity,
 * wizard, summary, edit and signature steps. A builder requires an ActionTaskModule and supplies a
 * default CoreModule.Repository. The implementation turns the module's task-dependency factory
 * into a DoubleCheck provider, so one Subject of ActionTaskDependency is created lazily and reused
 * for every presenter injected through that instance. Each inject overload forwards to a helper
 * that writes fields through the presenter's MembersInjector. Building a new component yields a
 * new Subject.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.core.data.model.communication.ActionTaskDependency;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideCompanyRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.modules.ActionTaskModule;
import com.dorbenor.android.modules.ActionTaskModule_ProvideTaskDependencyFactory;
import com.dorbenor.android.presenters.communication.ActionTaskEditFragmentPresenter;
import com.dorbenor.android.presenters.communication.ActionTaskEditFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ActionTaskRequestActivityPresenter;
import com.dorbenor.android.presenters.communication.ActionTaskRequestActivityPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ActionTaskSignatureFragmentPresenter;
import com.dorbenor.android.presenters.communication.ActionTaskSignatureFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ActionTaskSummaryFragmentPresenter;
import com.dorbenor.android.presenters.communication.ActionTaskSummaryFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ActionTaskWizardFragmentPresenter;
import com.dorbenor.android.presenters.communication.ActionTaskWizardFragmentPresenter_MembersInjector;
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
public final class DaggerActionTaskComponent {
  private DaggerActionTaskComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public ActionTaskModule actionTaskModule;

    /**
     * Left null by the builder's methods; build creates a default instance, so callers need to
     * supply only the module.
     */
    public CoreModule.Repository repository;

    private Builder() {
    }

    public Builder actionTaskModule(ActionTaskModule actionTaskModule) {
      // A null module fails fast here with NullPointerException instead of surfacing later.
      this.actionTaskModule = Preconditions.checkNotNull(actionTaskModule);
      return this;
    }

    public ActionTaskComponent build() {
      // Throws IllegalStateException naming ActionTaskModule when actionTaskModule was never
      // called; calling it twice keeps the last module passed.
      Preconditions.checkBuilderRequirement(actionTaskModule, ActionTaskModule.class);
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      return new ActionTaskComponentImpl(actionTaskModule, repository);
    }
  }

  public static final class ActionTaskComponentImpl implements ActionTaskComponent {
    public final CoreModule.Repository repository;

    public final ActionTaskComponentImpl actionTaskComponentImpl = this;

    /**
     * Example: inject the wizard presenter, then the summary presenter, on one component. The
     * first get creates the Subject and the second returns that same object, while a component
     * from a separate build call makes its own.
     */
    public Provider<Subject<ActionTaskDependency>> provideTaskDependencyProvider;

    private ActionTaskComponentImpl(ActionTaskModule actionTaskModuleParam,
        CoreModule.Repository repositoryParam) {
      this.repository = repositoryParam;
      // initialize must finish before any inject call, since every helper dereferences
      // provideTaskDependencyProvider.
      initialize(actionTaskModuleParam, repositoryParam);

    }

    /**
     * Not cached: each call invokes provideKRealm and provideCompanyRepository again, so each of
     * the four presenters that take a CompanyRepository triggers its own pair of factory calls.
     */
    public final CompanyRepository companyRepository() {
      return CoreModule_Repository_ProvideCompanyRepositoryFactory.provideCompanyRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final ActionTaskModule actionTaskModuleParam,
        final CoreModule.Repository repositoryParam) {
      // DoubleCheck memoizes the first value under a lock, so the Subject stays single even when
      // presenters are injected from several threads.
      this.provideTaskDependencyProvider = DoubleCheck.provider(ActionTaskModule_ProvideTaskDependencyFactory.create(actionTaskModuleParam));
    }

    @Override
    public void inject(ActionTaskRequestActivityPresenter actionTaskRequestActivityPresenter) {
      // Each overload forwards to its typed helper, which holds that presenter's field list; the
      // helper's return value is dropped.
      injectActionTaskRequestActivityPresenter(actionTaskRequestActivityPresenter);
    }

    @Override
    public void inject(ActionTaskWizardFragmentPresenter actionTaskWizardFragmentPresenter) {
      injectActionTaskWizardFragmentPresenter(actionTaskWizardFragmentPresenter);
    }

    @Override
    public void inject(ActionTaskSummaryFragmentPresenter actionTaskSummaryFragmentPresenter) {
      injectActionTaskSummaryFragmentPresenter(actionTaskSummaryFragmentPresenter);
    }

    @Override
    public void inject(ActionTaskEditFragmentPresenter actionTaskEditFragmentPresenter) {
      injectActionTaskEditFragmentPresenter(actionTaskEditFragmentPresenter);
    }

    @Override
    public void inject(ActionTaskSignatureFragmentPresenter actionTaskSignatureFragmentPresenter) {
      injectActionTaskSignatureFragmentPresenter(actionTaskSignatureFragmentPresenter);
    }

    public final ActionTaskRequestActivityPresenter injectActionTaskRequestActivityPresenter(
        ActionTaskRequestActivityPresenter instance) {
      ActionTaskRequestActivityPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      ActionTaskRequestActivityPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ActionTaskWizardFragmentPresenter injectActionTaskWizardFragmentPresenter(
        ActionTaskWizardFragmentPresenter instance) {
      ActionTaskWizardFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      ActionTaskWizardFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ActionTaskSummaryFragmentPresenter injectActionTaskSummaryFragmentPresenter(
        ActionTaskSummaryFragmentPresenter instance) {
      ActionTaskSummaryFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      ActionTaskSummaryFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ActionTaskEditFragmentPresenter injectActionTaskEditFragmentPresenter(
        ActionTaskEditFragmentPresenter instance) {
      // The edit presenter is the only one in this component that receives no CompanyRepository.
      ActionTaskEditFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      return instance;
    }

    public final ActionTaskSignatureFragmentPresenter injectActionTaskSignatureFragmentPresenter(
        ActionTaskSignatureFragmentPresenter instance) {
      ActionTaskSignatureFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideTaskDependencyProvider.get());
      ActionTaskSignatureFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }
  }
}
