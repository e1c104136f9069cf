/*
 * Creates and implements the component that injects the five conversation-request presenters
 * declared by ConversationTaskComponent. The builder demands a ConversationTaskModule and falls
 * back to a new CoreModule.Repository. The implementation memoizes the module's Subject of
 * ConversationTaskDependency with DoubleCheck, so all presenters injected through one instance
 * share that Subject. CompanyRepository and ConversationRepository are fetched from their
 * factories on every request. Presenters get different mixes: some get the Subject alone, others
 * one or both repositories as well.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideCompanyRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideConversationRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.modules.ConversationTaskModule;
import com.dorbenor.android.modules.ConversationTaskModule_ProvideConversationTaskDependencyObservableFactory;
import com.dorbenor.android.presenters.communication.ConversationRequestActionActivityPresenter;
import com.dorbenor.android.presenters.communication.ConversationRequestActionActivityPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ConversationRequestActionEditFragmentPresenter;
import com.dorbenor.android.presenters.communication.ConversationRequestActionEditFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ConversationRequestActionSignatureStepFragementPresenter;
import com.dorbenor.android.presenters.communication.ConversationRequestActionSignatureStepFragementPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ConversationRequestActionSummaryFragmentPresenter;
import com.dorbenor.android.presenters.communication.ConversationRequestActionSummaryFragmentPresenter_MembersInjector;
import com.dorbenor.android.presenters.communication.ConversationTaskWizardFragmentPresenter;
import com.dorbenor.android.presenters.communication.ConversationTaskWizardFragmentPresenter_MembersInjector;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;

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
public final class DaggerConversationTaskComponent {
  private DaggerConversationTaskComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public ConversationTaskModule conversationTaskModule;

    /**
     * No builder method assigns this field; build fills it with a default CoreModule.Repository
     * when it is null.
     */
    public CoreModule.Repository repository;

    private Builder() {
    }

    public Builder conversationTaskModule(ConversationTaskModule conversationTaskModule) {
      // Null is refused immediately with NullPointerException.
      this.conversationTaskModule = Preconditions.checkNotNull(conversationTaskModule);
      return this;
    }

    public ConversationTaskComponent build() {
      // Throws IllegalStateException when conversationTaskModule was not called; this check is
      // what makes the module mandatory.
      Preconditions.checkBuilderRequirement(conversationTaskModule, ConversationTaskModule.class);
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      return new ConversationTaskComponentImpl(conversationTaskModule, repository);
    }
  }

  public static final class ConversationTaskComponentImpl implements ConversationTaskComponent {
    public final CoreModule.Repository repository;

    public final ConversationTaskComponentImpl conversationTaskComponentImpl = this;

    /**
     * Assigned in initialize during construction; the first get creates the Subject, and each
     * later get on this instance returns it, so all five presenters observe one stream.
     */
    public Provider<Subject<ConversationTaskDependency>> provideConversationTaskDependencyObservableProvider;

    private ConversationTaskComponentImpl(ConversationTaskModule conversationTaskModuleParam,
        CoreModule.Repository repositoryParam) {
      this.repository = repositoryParam;
      // initialize must run before any inject, since each helper reads the provider it sets.
      initialize(conversationTaskModuleParam, repositoryParam);

    }

    /**
     * Calls provideKRealm, then provideCompanyRepository, on every invocation; nothing is stored
     * in this class.
     */
    public final CompanyRepository companyRepository() {
      return CoreModule_Repository_ProvideCompanyRepositoryFactory.provideCompanyRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    /**
     * Also calls provideKRealm on its own, so the realm factory runs once per repository
     * requested, not once per presenter.
     */
    public final ConversationRepository conversationRepository() {
      return CoreModule_Repository_ProvideConversationRepositoryFactory.provideConversationRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final ConversationTaskModule conversationTaskModuleParam,
        final CoreModule.Repository repositoryParam) {
      // The Subject factory is wrapped so that the module method runs at most once per component
      // instance, even under concurrent gets.
      this.provideConversationTaskDependencyObservableProvider = DoubleCheck.provider(ConversationTaskModule_ProvideConversationTaskDependencyObservableFactory.create(conversationTaskModuleParam));
    }

    @Override
    public void inject(ConversationRequestActionActivityPresenter conversationRequestActionActivityPresenter) {
      // Every overload follows this pattern, handing off to a typed helper and ignoring the
      // returned instance.
      injectConversationRequestActionActivityPresenter(conversationRequestActionActivityPresenter);
    }

    @Override
    public void inject(ConversationTaskWizardFragmentPresenter conversationTaskWizardFragmentPresenter) {
      injectConversationTaskWizardFragmentPresenter(conversationTaskWizardFragmentPresenter);
    }

    @Override
    public void inject(
        ConversationRequestActionSummaryFragmentPresenter conversationRequestActionSummaryFragmentPresenter) {
      injectConversationRequestActionSummaryFragmentPresenter(conversationRequestActionSummaryFragmentPresenter);
    }

    @Override
    public void inject(
        ConversationRequestActionEditFragmentPresenter conversationRequestActionEditFragmentPresenter) {
      injectConversationRequestActionEditFragmentPresenter(conversationRequestActionEditFragmentPresenter);
    }

    @Override
    public void inject(
        ConversationRequestActionSignatureStepFragementPresenter conversationRequestActionSignatureStepFragementPresenter) {
      injectConversationRequestActionSignatureStepFragementPresenter(conversationRequestActionSignatureStepFragementPresenter);
    }

    public final ConversationRequestActionActivityPresenter injectConversationRequestActionActivityPresenter(
        ConversationRequestActionActivityPresenter instance) {
      // The activity presenter gets the shared Subject and a CompanyRepository, but no
      // ConversationRepository.
      ConversationRequestActionActivityPresenter_MembersInjector.injectDependencyObservable(instance, provideConversationTaskDependencyObservableProvider.get());
      ConversationRequestActionActivityPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ConversationTaskWizardFragmentPresenter injectConversationTaskWizardFragmentPresenter(
        ConversationTaskWizardFragmentPresenter instance) {
      ConversationTaskWizardFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideConversationTaskDependencyObservableProvider.get());
      // Wizard, summary and signature presenters get both repositories. Because companyRepository
      // and conversationRepository each call provideKRealm, injecting one of them runs that
      // factory twice.
      ConversationTaskWizardFragmentPresenter_MembersInjector.injectConversationRepository(instance, conversationRepository());
      ConversationTaskWizardFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ConversationRequestActionSummaryFragmentPresenter injectConversationRequestActionSummaryFragmentPresenter(
        ConversationRequestActionSummaryFragmentPresenter instance) {
      ConversationRequestActionSummaryFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideConversationTaskDependencyObservableProvider.get());
      ConversationRequestActionSummaryFragmentPresenter_MembersInjector.injectConversationRepository(instance, conversationRepository());
      ConversationRequestActionSummaryFragmentPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final ConversationRequestActionEditFragmentPresenter injectConversationRequestActionEditFragmentPresenter(
        ConversationRequestActionEditFragmentPresenter instance) {
      // The edit presenter gets the shared Subject only, with no repository.
      ConversationRequestActionEditFragmentPresenter_MembersInjector.injectDependencyObservable(instance, provideConversationTaskDependencyObservableProvider.get());
      return instance;
    }

    public final ConversationRequestActionSignatureStepFragementPresenter injectConversationRequestActionSignatureStepFragementPresenter(
        ConversationRequestActionSignatureStepFragementPresenter instance) {
      // The signature-step presenter shares the same Subject as the wizard and summary presenters.
      ConversationRequestActionSignatureStepFragementPresenter_MembersInjector.injectDependencyObservable(instance, provideConversationTaskDependencyObservableProvider.get());
      ConversationRequestActionSignatureStepFragementPresenter_MembersInjector.injectConversationRepository(instance, conversationRepository());
      ConversationRequestActionSignatureStepFragementPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }
  }
}
