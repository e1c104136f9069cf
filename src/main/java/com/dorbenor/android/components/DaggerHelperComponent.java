/*
 * Supplies helper classes, a link metadata worker, a rate-app wrapper and two presenters, with
 * repositories and use cases. Only the send-feedback and resend-SMS use cases get stored
 * providers; the repositories and the link and conversation use cases come from methods that call
 * the module factories directly, so each call builds new objects and makes a new provideKRealm
 * call. No provider here is wrapped in DoubleCheck, so nothing is cached across injections; the
 * only caching is the Lazy given to the rate-app wrapper. inject() overloads forward to helpers
 * that set members and return the instance.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.DorbenorAppComponent;
import com.dorbenor.android.conversation.domain.FetchConversationsWithPendingLinkPreviewsUseCase;
import com.dorbenor.android.conversation.domain.SendFeedbackUseCase;
import com.dorbenor.android.conversation.domain.UpdateLinkInfoUseCase;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideCompanyRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideConversationRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideLinkPreviewRepositoryFactory;
import com.dorbenor.android.modules.HelperClassesModule;
import com.dorbenor.android.modules.HelperClassesModule_ProvideFetchConversationsWithPendingLinkPreviewsUseCaseFactory;
import com.dorbenor.android.modules.HelperClassesModule_ProvideResendTaskSMSUseCaseFactory;
import com.dorbenor.android.modules.HelperClassesModule_ProvideSendFeedbackUseCaseFactory;
import com.dorbenor.android.modules.HelperClassesModule_ProvideUpdateLinkInfoUseCaseFactory;
import com.dorbenor.android.presenters.communication.RequestActionWizardFragmentPresenter;
import com.dorbenor.android.presenters.communication.RequestActionWizardFragmentPresenter_InjectionUtilityWrapper_MembersInjector;
import com.dorbenor.android.presenters.communication.UpdatePhoneNumberPresenter;
import com.dorbenor.android.presenters.communication.UpdatePhoneNumberPresenter_MembersInjector;
import com.dorbenor.android.utils.linkpreview.ConvMsgLinkMetadataWorker;
import com.dorbenor.android.utils.linkpreview.ConvMsgLinkMetadataWorker_MembersInjector;
import com.dorbenor.android.views.rateapp.RateAppController;
import com.dorbenor.android.views.rateapp.RateAppController_InjectionUtilityWrapper_MembersInjector;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;
import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository;
import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerHelperComponent {
  private DaggerHelperComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * No setter exists for helperClassesModule or repository; build() creates new defaults for
     * whichever is still null.
     */
    public HelperClassesModule helperClassesModule;

    public CoreModule.Repository repository;

    public DorbenorAppComponent dorbenorAppComponent;

    private Builder() {
    }

    public Builder dorbenorAppComponent(DorbenorAppComponent dorbenorAppComponent) {
      this.dorbenorAppComponent = Preconditions.checkNotNull(dorbenorAppComponent);
      return this;
    }

    /**
     * Defaults are filled before the app component check, so a failing build() still leaves the
     * builder holding default modules.
     */
    public HelperComponent build() {
      if (helperClassesModule == null) {
        this.helperClassesModule = new HelperClassesModule();
      }
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      // Throws IllegalStateException if dorbenorAppComponent(...) was never called.
      Preconditions.checkBuilderRequirement(dorbenorAppComponent, DorbenorAppComponent.class);
      return new HelperComponentImpl(helperClassesModule, repository, dorbenorAppComponent);
    }
  }

  public static final class HelperComponentImpl implements HelperComponent {
    /**
     * Both modules are stored because the repository and use case methods below build fresh
     * objects from them on every call, long after construction.
     */
    public final CoreModule.Repository repository;

    public final HelperClassesModule helperClassesModule;

    public final HelperComponentImpl helperComponentImpl = this;

    public Provider<SendFeedbackUseCase> provideSendFeedbackUseCaseProvider;

    public Provider<ResendTaskSMSUseCase> provideResendTaskSMSUseCaseProvider;

    private HelperComponentImpl(HelperClassesModule helperClassesModuleParam,
        CoreModule.Repository repositoryParam, DorbenorAppComponent dorbenorAppComponentParam) {
      this.repository = repositoryParam;
      this.helperClassesModule = helperClassesModuleParam;

      initialize(helperClassesModuleParam, repositoryParam, dorbenorAppComponentParam);

    }

    /**
     * Calls the Realm and repository factory methods directly rather than through a provider, so
     * every call yields a new repository over whatever provideKRealm returns for that call.
     */
    public final LinkPreviewRepository linkPreviewRepository() {
      return CoreModule_Repository_ProvideLinkPreviewRepositoryFactory.provideLinkPreviewRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    /**
     * Builds a new UpdateLinkInfoUseCase with its own new link preview repository on each call.
     */
    public final UpdateLinkInfoUseCase updateLinkInfoUseCase() {
      return HelperClassesModule_ProvideUpdateLinkInfoUseCaseFactory.provideUpdateLinkInfoUseCase(helperClassesModule, linkPreviewRepository());
    }

    public final ConversationRepository conversationRepository() {
      return CoreModule_Repository_ProvideConversationRepositoryFactory.provideConversationRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    /**
     * Each call pairs a new fetch use case with a new conversation repository.
     */
    public final FetchConversationsWithPendingLinkPreviewsUseCase fetchConversationsWithPendingLinkPreviewsUseCase(
        ) {
      return HelperClassesModule_ProvideFetchConversationsWithPendingLinkPreviewsUseCaseFactory.provideFetchConversationsWithPendingLinkPreviewsUseCase(helperClassesModule, conversationRepository());
    }

    /**
     * Each call goes back to the module factory, so the two presenter injectors below each make
     * their own call rather than sharing a cached repository.
     */
    public final CompanyRepository companyRepository() {
      return CoreModule_Repository_ProvideCompanyRepositoryFactory.provideCompanyRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    /**
     * Only two providers are created here and neither is DoubleCheck-wrapped, so each get() asks
     * the module again.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final HelperClassesModule helperClassesModuleParam,
        final CoreModule.Repository repositoryParam, final DorbenorAppComponent dorbenorAppComponentParam) {
      this.provideSendFeedbackUseCaseProvider = HelperClassesModule_ProvideSendFeedbackUseCaseFactory.create(helperClassesModuleParam);
      this.provideResendTaskSMSUseCaseProvider = HelperClassesModule_ProvideResendTaskSMSUseCaseFactory.create(helperClassesModuleParam);
    }

    @Override
    public void inject(ConvMsgLinkMetadataWorker convMsgLinkMetadataWorker) {
      injectConvMsgLinkMetadataWorker(convMsgLinkMetadataWorker);
    }

    @Override
    public void inject(RateAppController.InjectionUtilityWrapper injectionUtilityWrapper) {
      injectInjectionUtilityWrapper(injectionUtilityWrapper);
    }

    @Override
    public void inject(UpdatePhoneNumberPresenter updatePhoneNumberPresenter) {
      injectUpdatePhoneNumberPresenter(updatePhoneNumberPresenter);
    }

    @Override
    public void inject(
        RequestActionWizardFragmentPresenter.InjectionUtilityWrapper injectionUtilityWrapper) {
      injectInjectionUtilityWrapper2(injectionUtilityWrapper);
    }

    /**
     * The two use cases are built independently, each with its own repository and its own
     * provideKRealm call.
     */
    public final ConvMsgLinkMetadataWorker injectConvMsgLinkMetadataWorker(
        ConvMsgLinkMetadataWorker instance) {
      ConvMsgLinkMetadataWorker_MembersInjector.injectUpdateLinkInfoUseCase(instance, updateLinkInfoUseCase());
      ConvMsgLinkMetadataWorker_MembersInjector.injectFetchPendingLinkInfoConversationsUseCase(instance, fetchConversationsWithPendingLinkPreviewsUseCase());
      return instance;
    }

    public final RateAppController.InjectionUtilityWrapper injectInjectionUtilityWrapper(
        RateAppController.InjectionUtilityWrapper instance) {
      // DoubleCheck.lazy turns the unscoped provider into a Lazy that builds the use case on its
      // first get() and returns that same instance afterwards; each injected wrapper gets its own
      // Lazy, so no use case exists until the wrapper first asks.
      RateAppController_InjectionUtilityWrapper_MembersInjector.injectSetSendFeedbackUseCase(instance, DoubleCheck.lazy(provideSendFeedbackUseCaseProvider));
      return instance;
    }

    public final UpdatePhoneNumberPresenter injectUpdatePhoneNumberPresenter(
        UpdatePhoneNumberPresenter instance) {
      // Receives a CompanyRepository from a companyRepository() call made during this injection.
      UpdatePhoneNumberPresenter_MembersInjector.injectCompanyRepository(instance, companyRepository());
      return instance;
    }

    public final RequestActionWizardFragmentPresenter.InjectionUtilityWrapper injectInjectionUtilityWrapper2(
        RequestActionWizardFragmentPresenter.InjectionUtilityWrapper instance) {
      // As with the presenter injector above, the wrapper gets a repository from its own
      // companyRepository() call.
      RequestActionWizardFragmentPresenter_InjectionUtilityWrapper_MembersInjector.injectSetCompanyRepository(instance, companyRepository());
      return instance;
    }
  }
}
