/*
 * Wires the object graph for a set of conversation-related activities, fragments and views, then
 * fills their fields on request. Calls run in a fixed order: builder() returns a Builder, build()
 * fills in default module objects and checks the two required ones, and the
 * ConversationComponentImpl constructor runs initialize() once to link every Provider field in
 * dependency order. Only after that do the inject() overrides and getters run, reading those
 * fields. Providers wrapped in DoubleCheck hand out one object for the life of a component, so
 * targets injected from the same component share those view models, use cases and the
 * ImportHelper. The repositories, the conversation view-model factory and the
 * CommunicationInfoViewModel and ConversationDocViewModel paths are not cached here and are
 * requested again each time.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.DorbenorAppComponent;
import com.dorbenor.android.conversation.domain.AddChatMessageUseCase;
import com.dorbenor.android.conversation.domain.AddSharedSpaceUseCase;
import com.dorbenor.android.conversation.domain.AddVoiceMessageUseCase;
import com.dorbenor.android.conversation.domain.FetchChatMessageUseCase;
import com.dorbenor.android.conversation.domain.FetchConversationDocumentsUseCase;
import com.dorbenor.android.conversation.domain.FetchConversationDocumentsUseCase_Factory;
import com.dorbenor.android.conversation.domain.GetInvitationTextUseCase;
import com.dorbenor.android.conversation.domain.IntegrationPassUseCase;
import com.dorbenor.android.conversation.domain.MarkConversationReadUseCase;
import com.dorbenor.android.conversation.domain.MarkConversationUnreadUseCase;
import com.dorbenor.android.conversation.domain.SelectInlineOptionUseCase;
import com.dorbenor.android.conversation.domain.ShareDocumentsInTasksUseCase;
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase;
import com.dorbenor.android.conversation.domain.ShareDocumentsUseCase_Factory;
import com.dorbenor.android.conversation.module.ConversationModule;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideAddChatMessageUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideAddParticipantsUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseOldFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideAddVoiceMessageUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideDeleteConversationUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideFetchChatMessageUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideFetchParticipantEmailUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideFetchRemoteCompanyConnectionSettingUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideGetInvitationTextUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideIntegrationPassUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideLeaveConversationUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideMarkConversationReadUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideMarkConversationReadUseCaseOldFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseOldFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideMuteNotificationUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideRemoveParticipantUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideResendSMSUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideSelectInlineOptionUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideSetConversationTitleUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideSetParticipantRoleUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideShareDocumentsInTasksUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideSyncStatusProviderFactory;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideUpdatePhoneNumberUseCaseFactory;
import com.dorbenor.android.conversation.module.ConversationModule_ViewModel_ProvideActionResultSummaryViewModelFactory;
import com.dorbenor.android.conversation.module.ConversationModule_ViewModel_ProvideCommunicationInfoViewModelFactory;
import com.dorbenor.android.conversation.module.ConversationModule_ViewModel_ProvideContactOrConversationViewModelFactory;
import com.dorbenor.android.conversation.module.ConversationModule_ViewModel_ProvideConversationDetailViewModelFactory;
import com.dorbenor.android.conversation.module.ConversationModule_ViewModel_ProvideConversationDocViewModelFactory;
import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel;
import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel;
import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory;
import com.dorbenor.android.conversation.presentation.ConversationViewModelFactory_Factory;
import com.dorbenor.android.conversation.presentation.SelectContactOrConversationViewModelFactory_Factory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_Service_ProvideConversationApiCallsFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_Service_ProvideConversationHelperAsyncServiceFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_Service_ProvideConversationStorageServiceFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideAcceptInviteUseCaseFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseKmmFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseKmmFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseOldFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseKMMFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseOldFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideFetchInviteInfoUseCaseFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideNetworkStatusProviderFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_UseCase_ProvideRejectInviteUseCaseFactory;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideAccountStatusRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideChatMessageRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideCompanyRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideConversationRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideDocumentRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase;
import com.dorbenor.android.modules.document.DocumentModule;
import com.dorbenor.android.modules.document.DocumentModule_Misc_ProvideDocRepStyleProviderFactory;
import com.dorbenor.android.modules.document.DocumentModule_Misc_ProvideDocumentSortProviderFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideAddThumbNailUseCaseFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideDocumentSearchUseCaseFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideFetchCompanyUseCaseFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideFetchDocByIdUseCaseFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideFetchOwnDocumentListUseCaseFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideImportHelperFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideSelectDocumentsViewModelFactory;
import com.dorbenor.android.presentation.document.ImportHelper;
import com.dorbenor.android.views.communication.ActionResultSummaryActivity;
import com.dorbenor.android.views.communication.ActionResultSummaryActivity_MembersInjector;
import com.dorbenor.android.views.communication.ActionResultViewHtmlFragment;
import com.dorbenor.android.views.communication.ActionResultViewHtmlFragment_MembersInjector;
import com.dorbenor.android.views.communication.BaseInlineActionResultView;
import com.dorbenor.android.views.communication.BaseInlineActionResultView_MembersInjector;
import com.dorbenor.android.views.communication.BaseParticipantInviteInfoFragment;
import com.dorbenor.android.views.communication.BaseParticipantInviteInfoFragment_InjectionUtilityWrapper_MembersInjector;
import com.dorbenor.android.views.communication.BasicConversationFragment;
import com.dorbenor.android.views.communication.BasicConversationFragment_InjectionUtilityWrapper_MembersInjector;
import com.dorbenor.android.views.communication.ChatMessageView;
import com.dorbenor.android.views.communication.ChatMessageView_MembersInjector;
import com.dorbenor.android.views.communication.ContactSelectionFragment;
import com.dorbenor.android.views.communication.ContactSelectionFragment_MembersInjector;
import com.dorbenor.android.views.communication.ConversationCustomAttrFragment;
import com.dorbenor.android.views.communication.ConversationCustomAttrFragment_MembersInjector;
import com.dorbenor.android.views.communication.ConversationDetailActivity;
import com.dorbenor.android.views.communication.ConversationDetailActivity_MembersInjector;
import com.dorbenor.android.views.communication.ConversationInfoFragment;
import com.dorbenor.android.views.communication.ConversationInfoFragment_MembersInjector;
import com.dorbenor.android.views.communication.ConversationListActivity;
import com.dorbenor.android.views.communication.ConversationRequestActionActivity;
import com.dorbenor.android.views.communication.ConversationRequestActionActivity_MembersInjector;
import com.dorbenor.android.views.communication.ConversationSelectionFragment;
import com.dorbenor.android.views.communication.ConversationSelectionFragment_MembersInjector;
import com.dorbenor.android.views.communication.ConversationTimelineFragment;
import com.dorbenor.android.views.communication.ConversationTimelineFragment_MembersInjector;
import com.dorbenor.android.views.communication.DocumentSelectionDialog;
import com.dorbenor.android.views.communication.DocumentSelectionDialog_MembersInjector;
import com.dorbenor.android.views.communication.ParticipantRoleFragment;
import com.dorbenor.android.views.communication.ParticipantRoleFragment_MembersInjector;
import com.dorbenor.android.views.communication.RemoveConversationParticipantFragment;
import com.dorbenor.android.views.communication.RemoveConversationParticipantFragment_MembersInjector;
import com.dorbenor.android.views.communication.SelectDocumentOptionsActivity;
import com.dorbenor.android.views.communication.SelectDocumentOptionsActivity_MembersInjector;
import com.dorbenor.android.views.documents.SelectDocumentsFragment;
import com.dorbenor.android.views.documents.SelectDocumentsFragment_MembersInjector;
import com.dorbenor.android.views.documents.ShareWithContactActivity;
import com.dorbenor.android.views.documents.ShareWithContactActivity_MembersInjector;
import com.dorbenor.android.views.documents.SharedDocumentListFragment;
import com.dorbenor.android.views.documents.SharedDocumentListFragment_MembersInjector;
import com.dorbenor.android.views.sharedspaces.RemoveSpaceParticipantFragment;
import com.dorbenor.android.views.sharedspaces.RemoveSpaceParticipantFragment_MembersInjector;
import com.dorbenor.android.views.sharedspaces.SharedSpaceInfoFragment;
import com.dorbenor.android.views.sharedspaces.SharedSpaceInfoFragment_MembersInjector;
import com.dorbenor.android.views.sharedspaces.SharedSpaceSelectionActivity;
import com.dorbenor.android.views.sharedspaces.SharedSpaceSelectionActivity_MembersInjector;
import com.dorbenor.android.views.sharedspaces.SharedSpaceSelectionFragment;
import com.dorbenor.android.views.sharedspaces.SharedSpaceSelectionFragment_MembersInjector;
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;
import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase;
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase;
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase;
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase;
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase;
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase;
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase;
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase;
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase;
import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase;
import com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase;
import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase;
import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase;
import com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase;
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase;
import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase;
import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase;
import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase;
import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase;
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase;
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider;
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase;
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel;
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel;
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel;
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel;
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider;
import com.dorbenor.shared.clients.provider.SyncStatusProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.http.ConversationApi;
import io.dorbenor.shared.storage.StorageService;
import io.dorbenor.shared.utils.ConversationHelperAsyncService;
import io.dorbenor.shared.utils.NetworkStatusProvider;
import io.realm.kotlin.Realm;

import javax.inject.Provider;

/**
 * Holds only the static builder() entry point; the private constructor stops instances of this
 * outer class, and the component itself is the nested ConversationComponentImpl.
 */
@SuppressWarnings("unchecked")
public final class DaggerConversationComponent {
  private DaggerConversationComponent() {}

  /**
   * Returns a new, empty Builder on every call; each build() then makes a new
   * ConversationComponentImpl whose DoubleCheck caches start empty, so nothing scoped is shared
   * between two components.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances for one component. viewModel and dorbenorAppComponent must be
   * supplied. The other six modules fall back to fresh default instances in build(). Naming:
   * useCase belongs to ConversationModule, useCase2 to ConversationCoreModule and useCase3 to
   * DocumentModule.
   */
  public static final class Builder {
    /**
     * Required: build() throws through checkBuilderRequirement while this is still null. It is the
     * only ConversationModule.ViewModel the component uses to produce its view models.
     */
    public ConversationModule.ViewModel viewModel;

    /**
     * Has no setter; it keeps the default instance created in build() unless code assigns this
     * public field directly before building.
     */
    public ConversationModule.UseCase useCase;

    /**
     * Defaulted in build() like useCase; it feeds the document use cases, the ImportHelper and the
     * SelectDocumentsViewModel.
     */
    public DocumentModule.UseCase useCase3;

    /**
     * Defaulted in build(); this is the module that ConversationComponentImpl later keeps in its
     * own field named useCase, unlike the ConversationModule object held in this builder's
     * useCase.
     */
    public ConversationCoreModule.UseCase useCase2;

    /**
     * Set through misc() or else created in build(); it produces the document sort criteria
     * provider and the representation style provider.
     */
    public DocumentModule.Misc misc;

    /**
     * Defaulted in build(); it supplies the conversation API, the conversation storage service and
     * the helper async service that most ConversationModule use cases take.
     */
    public ConversationCoreModule.Service service;

    /**
     * Required and set through dorbenorAppComponent(); build() checks it last, after every default
     * module has already been assigned on the builder.
     */
    public DorbenorAppComponent dorbenorAppComponent;

    /**
     * Defaulted in build(); it supplies the Realm and the repositories, none of which are wrapped
     * in DoubleCheck.
     */
    public CoreModule.Repository repository;

    /**
     * Only builder() creates instances.
     */
    private Builder() {}

    @Deprecated
    public Builder viewModel(DocumentModule.ViewModel viewModel) {
      Preconditions.checkNotNull(viewModel);
      return this;
    }

    /**
     * Stores the module after a null check, so a null argument fails here with
     * NullPointerException rather than later in build(); calling it twice keeps the last value.
     */
    public Builder viewModel(ConversationModule.ViewModel viewModel) {
      this.viewModel = Preconditions.checkNotNull(viewModel);
      return this;
    }

    /**
     * Same null rule as the viewModel setter; a module set here stops build() from creating its
     * own Misc.
     */
    public Builder misc(DocumentModule.Misc misc) {
      this.misc = Preconditions.checkNotNull(misc);
      return this;
    }

    /**
     * Null-checked like the other setters; apart from direct field assignment, this is the only
     * way to meet the requirement that build() enforces last.
     */
    public Builder dorbenorAppComponent(DorbenorAppComponent dorbenorAppComponent) {
      this.dorbenorAppComponent = Preconditions.checkNotNull(dorbenorAppComponent);
      return this;
    }

    /**
     * Example: a builder with only viewModel and dorbenorAppComponent set gets fresh useCase,
     * service, useCase2, repository, useCase3 and misc, passes both checks and returns a new
     * component. If dorbenorAppComponent was never set, all six defaults are still assigned on the
     * builder before the final check throws.
     */
    public ConversationComponent build() {
      // Only a null field is replaced, so a module assigned to the public field beforehand is
      // kept.
      if (useCase == null) {
        this.useCase = new ConversationModule.UseCase();
      }
      if (service == null) {
        this.service = new ConversationCoreModule.Service();
      }
      if (useCase2 == null) {
        this.useCase2 = new ConversationCoreModule.UseCase();
      }
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      // Throws IllegalStateException when viewModel was never set. By this point useCase, service,
      // useCase2 and repository already hold defaults, while useCase3 and misc do not yet.
      Preconditions.checkBuilderRequirement(viewModel, ConversationModule.ViewModel.class);
      if (useCase3 == null) {
        this.useCase3 = new DocumentModule.UseCase();
      }
      if (misc == null) {
        this.misc = new DocumentModule.Misc();
      }
      // Throws IllegalStateException if dorbenorAppComponent was never set.
      Preconditions.checkBuilderRequirement(dorbenorAppComponent, DorbenorAppComponent.class);
      // The argument order follows the constructor parameters rather than the field order above.
      // Each slot has a distinct module type, so a mix-up fails to compile instead of wiring the
      // wrong module.
      return new ConversationComponentImpl(useCase, service, useCase2, repository, viewModel, useCase3, misc, dorbenorAppComponent);
    }
  }

  /**
   * Implements the ConversationComponent injection and getter methods. All wiring happens once in
   * the constructor; afterwards the object only reads its fields, so later calls never change
   * which providers are used.
   */
  public static final class ConversationComponentImpl implements ConversationComponent {
    /**
     * Kept after construction because conversationRepository() and documentRepository() call the
     * module's Realm and repository methods directly on every call, with no Provider in between.
     */
    public final CoreModule.Repository repository;

    /**
     * Holds the ConversationCoreModule.UseCase (the builder's useCase2). It is kept for the
     * fetch-conversation-list use cases that fetchConversationListUseCase() and
     * conversationViewModelFactory() build on demand.
     */
    public final ConversationCoreModule.UseCase useCase;

    /**
     * Kept for communicationInfoViewModel() and getConvDocViewModel(), which call the module's
     * provide methods directly each time instead of going through a cached provider.
     */
    public final ConversationModule.ViewModel viewModel;

    public final ConversationComponentImpl conversationComponentImpl = this;

    /**
     * Assigned once in initialize() and never reassigned. Like every provider field wrapped in
     * DoubleCheck there, it creates its object on the first get() and returns that same object
     * afterwards.
     */
    public Provider<SyncStatusProvider> provideSyncStatusProvider;

    public Provider<AcceptInviteUseCase> provideAcceptInviteUseCaseProvider;

    public Provider<RejectInviteUseCase> provideRejectInviteUseCaseProvider;

    public Provider<com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase> provideActivationEmailUseCaseProvider;

    public Provider<NetworkStatusProvider> provideNetworkStatusProvider;

    public Provider<ActivationEmailUseCase> provideActivationEmailUseCaseKmmProvider;

    public Provider<FetchInviteInfoUseCase> provideFetchInviteInfoUseCaseProvider;

    public Provider<com.dorbenor.android.conversationcore.domain.FetchConversationUseCase> provideFetchConversationUseCaseOldProvider;

    /**
     * Not wrapped in DoubleCheck: every get() asks the repository module again, passing the Realm
     * provider below.
     */
    public Provider<ConversationRepository> provideConversationRepositoryProvider;

    /**
     * Also unscoped, so each repository get() fetches a Realm from the module anew; whether that
     * yields the same Realm object is decided by CoreModule.Repository.
     */
    public Provider<Realm> provideKRealmProvider;

    public Provider<FetchConversationUseCase> provideFetchConversationUseCaseKMMProvider;

    public Provider<AddSharedSpaceUseCase> provideAddSharedSpacesUseCaseOldProvider;

    public Provider<ConversationHelperAsyncService> provideConversationHelperAsyncServiceProvider;

    public Provider<com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase> provideAddSharedSpacesUseCaseProvider;

    public Provider<ConversationApi> provideConversationApiCallsProvider;

    public Provider<StorageService<ConversationDTO>> provideConversationStorageServiceProvider;

    public Provider<DeleteConversationUseCase> provideDeleteConversationUseCaseProvider;

    public Provider<LeaveConversationUseCase> provideLeaveConversationUseCaseProvider;

    public Provider<MarkConversationUnReadUseCase> provideMarkConversationUnreadUseCaseProvider;

    public Provider<FetchCompanyUseCase> provideFetchCompanyUseCaseProvider;

    public Provider<RemoveParticipantUseCase> provideRemoveParticipantUseCaseProvider;

    public Provider<GetInvitationTextUseCase> provideGetInvitationTextUseCaseProvider;

    public Provider<ResendSMSUseCase> provideResendSMSUseCaseProvider;

    public Provider<AddParticipantsUseCase> provideAddParticipantsUseCaseProvider;

    public Provider<CompanyRepository> provideCompanyRepositoryProvider;

    public Provider<MarkConversationUnreadUseCase> provideMarkConversationUnreadUseCaseOldProvider;

    public Provider<FetchParticipantEmailUseCase> provideFetchParticipantEmailUseCaseProvider;

    public Provider<IntegrationPassUseCase> provideIntegrationPassUseCaseProvider;

    public Provider<AddChatMessageUseCase> provideAddChatMessageUseCaseProvider;

    public Provider<AddVoiceMessageUseCase> provideAddVoiceMessageUseCaseProvider;

    public Provider<FetchRemoteCompanyConnectionSettingUseCase> provideFetchRemoteCompanyConnectionSettingUseCaseProvider;

    public Provider<SetParticipantRoleUseCase> provideSetParticipantRoleUseCaseProvider;

    public Provider<SetConversationTitleUseCase> provideSetConversationTitleUseCaseProvider;

    public Provider<MuteNotificationUseCase> provideMuteNotificationUseCaseProvider;

    public Provider<MarkConversationReadUseCase> provideMarkConversationReadUseCaseOldProvider;

    public Provider<com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase> provideMarkConversationReadUseCaseProvider;

    public Provider<DocumentRepository> provideDocumentRepositoryProvider;

    public Provider<FetchDocByIdUseCase> provideFetchDocByIdUseCaseProvider;

    public Provider<ShareDocumentsInTasksUseCase> provideShareDocumentsInTasksUseCaseProvider;

    public Provider<DocumentSortCriteriaProvider> provideDocumentSortProvider;

    public Provider<UpdatePhoneNumberUseCase> provideUpdatePhoneNumberUseCaseProvider;

    public Provider<SelectInlineOptionUseCase> provideSelectInlineOptionUseCaseProvider;

    public Provider<FetchOwnDocumentListUseCase> provideFetchOwnDocumentListUseCaseProvider;

    public Provider<DocumentSearchUseCase> provideDocumentSearchUseCaseProvider;

    public Provider<RepresentationStyleProvider> provideDocRepStyleProvider;

    /**
     * Unscoped, like the old list provider below, so each get() builds the use case again from
     * ConversationCoreModule.UseCase.
     */
    public Provider<FetchConversationListUseCase> provideFetchConversationListUseCaseKmmProvider;

    public Provider<com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase> provideFetchConversationListUseCaseOldProvider;

    /**
     * Built through ShareDocumentsUseCase_Factory from the document repository and conversation
     * storage providers rather than through a module method; not scoped.
     */
    public Provider<ShareDocumentsUseCase> shareDocumentsUseCaseProvider;

    /**
     * Built through its own _Factory from the document repository and the scoped sort provider;
     * not scoped.
     */
    public Provider<FetchConversationDocumentsUseCase> fetchConversationDocumentsUseCaseProvider;

    /**
     * Unscoped provider of the 40-argument factory. It is handed to the
     * ConversationDetailViewModel and ActionResultSummaryViewModel providers, whose DoubleCheck
     * wrappers keep the view model each one builds.
     */
    public Provider<ConversationViewModelFactory> conversationViewModelFactoryProvider;

    /**
     * Scoped, so ConversationDetailActivity, ConversationRequestActionActivity and the
     * BasicConversationFragment wrapper injected from one component all receive the same
     * ConversationDetailViewModel.
     */
    public Provider<ConversationDetailViewModel> provideConversationDetailViewModelProvider;

    public Provider<AccountStatusRepository> provideAccountStatusRepositoryProvider;

    public Provider<CreateLocalDocumentUseCase> provideCreateLocalDocumentUseCaseProvider;

    public Provider<AddThumbnailUseCase> provideAddThumbNailUseCaseProvider;

    /**
     * Scoped, so getImportHelper() and the BasicConversationFragment wrapper get the same
     * ImportHelper from one component.
     */
    public Provider<ImportHelper> provideImportHelperProvider;

    public Provider<ChatMessageRepository> provideChatMessageRepositoryProvider;

    /**
     * Scoped; it is built from the unscoped chat message repository provider and handed to
     * ChatMessageView.
     */
    public Provider<FetchChatMessageUseCase> provideFetchChatMessageUseCaseProvider;

    /**
     * Scoped, so ActionResultSummaryActivity and ActionResultViewHtmlFragment injected from one
     * component share one ActionResultSummaryViewModel.
     */
    public Provider<ActionResultSummaryViewModel> provideActionResultSummaryViewModelProvider;

    /**
     * Scoped, so SelectDocumentsFragment and SelectDocumentOptionsActivity share one
     * SelectDocumentsViewModel.
     */
    public Provider<SelectDocumentsViewModel> provideSelectDocumentsViewModelProvider;

    /**
     * Scoped and handed to six targets: the contact, shared-space and conversation selection
     * screens, the share-with-contact activity and the participant invite-info wrapper, which
     * therefore share one instance.
     */
    public Provider<ContactOrConversationViewModel> provideContactOrConversationViewModelProvider;

    /**
     * The parameters carry two UseCase modules of different classes: conversationUseCaseParam is
     * ConversationModule.UseCase and useCaseParam is ConversationCoreModule.UseCase. That is why
     * this class's useCase field holds the core module.
     */
    private ConversationComponentImpl(ConversationModule.UseCase conversationUseCaseParam, ConversationCoreModule.Service serviceParam, ConversationCoreModule.UseCase useCaseParam, CoreModule.Repository repositoryParam, ConversationModule.ViewModel viewModelParam, DocumentModule.UseCase documentUseCaseParam, DocumentModule.Misc miscParam, DorbenorAppComponent dorbenorAppComponentParam) {
      // initialize() works only from its parameters; these three fields serve the on-demand
      // methods called after construction.
      this.viewModel = viewModelParam;
      this.useCase = useCaseParam;
      this.repository = repositoryParam;

      // Runs before the constructor returns, so every provider field is non-null by the time
      // build() hands the component out and any inject() or getter can be called.
      initialize(conversationUseCaseParam, serviceParam, useCaseParam, repositoryParam, viewModelParam, documentUseCaseParam, miscParam, dorbenorAppComponentParam);

    }

    /**
     * Order matters here: each create() receives the current value of the provider fields it
     * depends on, so a field must be assigned above the first line that passes it. Example:
     * provideNetworkStatusProvider is set just before provideActivationEmailUseCaseProvider;
     * moving it below would hand the activation-email factory a null provider.
     * DoubleCheck.provider makes the wrapped factory run at most once and caches its result.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ConversationModule.UseCase conversationUseCaseParam, final ConversationCoreModule.Service serviceParam, final ConversationCoreModule.UseCase useCaseParam, final CoreModule.Repository repositoryParam, final ConversationModule.ViewModel viewModelParam, final DocumentModule.UseCase documentUseCaseParam, final DocumentModule.Misc miscParam, final DorbenorAppComponent dorbenorAppComponentParam) {
      // Depends on no other provider, so it can come first; it becomes the first of the 40 inputs
      // of the conversation view-model factory.
      this.provideSyncStatusProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideSyncStatusProviderFactory.create(conversationUseCaseParam));
      this.provideAcceptInviteUseCaseProvider = DoubleCheck.provider(ConversationCoreModule_UseCase_ProvideAcceptInviteUseCaseFactory.create(useCaseParam));
      this.provideRejectInviteUseCaseProvider = DoubleCheck.provider(ConversationCoreModule_UseCase_ProvideRejectInviteUseCaseFactory.create(useCaseParam));
      // Assigned here, ahead of the activation-email use case just below and of the delete, leave,
      // remove-participant, resend-SMS, add-participants and update-phone use cases further down,
      // all of which take it.
      this.provideNetworkStatusProvider = DoubleCheck.provider(ConversationCoreModule_UseCase_ProvideNetworkStatusProviderFactory.create(useCaseParam));
      // Takes both the core module and the network status provider, while the variant on the next
      // line is built from the module alone.
      this.provideActivationEmailUseCaseProvider = DoubleCheck.provider(ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseFactory.create(useCaseParam, provideNetworkStatusProvider));
      this.provideActivationEmailUseCaseKmmProvider = DoubleCheck.provider(ConversationCoreModule_UseCase_ProvideActivationEmailUseCaseKmmFactory.create(useCaseParam));
      this.provideFetchInviteInfoUseCaseProvider = DoubleCheck.provider(ConversationCoreModule_UseCase_ProvideFetchInviteInfoUseCaseFactory.create(useCaseParam));
      // Left unscoped, like every repository provider in this method, so each use goes back to
      // CoreModule.Repository for a Realm.
      this.provideKRealmProvider = CoreModule_Repository_ProvideKRealmFactory.create(repositoryParam);
      // Must follow the Realm provider it receives. It feeds the old fetch-conversation use case
      // below and the old fetch-conversation-list provider further down.
      this.provideConversationRepositoryProvider = CoreModule_Repository_ProvideConversationRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      // The old use case reads from the conversation repository provider, while the variant on the
      // next line needs only the core module.
      this.provideFetchConversationUseCaseOldProvider = DoubleCheck.provider(ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseOldFactory.create(useCaseParam, provideConversationRepositoryProvider));
      this.provideFetchConversationUseCaseKMMProvider = DoubleCheck.provider(ConversationCoreModule_UseCase_ProvideFetchConversationUseCaseKMMFactory.create(useCaseParam));
      // Created before everything that takes it: both shared-space use cases, delete, leave, both
      // mark-unread use cases and the invitation-text use case.
      this.provideConversationHelperAsyncServiceProvider = DoubleCheck.provider(ConversationCoreModule_Service_ProvideConversationHelperAsyncServiceFactory.create(serviceParam));
      // Both shared-space use cases, old and new, receive the same scoped helper provider, so they
      // share one ConversationHelperAsyncService.
      this.provideAddSharedSpacesUseCaseOldProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseOldFactory.create(conversationUseCaseParam, provideConversationHelperAsyncServiceProvider));
      this.provideAddSharedSpacesUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseFactory.create(conversationUseCaseParam, provideConversationHelperAsyncServiceProvider));
      // The API and storage providers must exist before the delete and leave use cases below. Both
      // are scoped, so every use case in this component that takes them shares one ConversationApi
      // and one StorageService<ConversationDTO>.
      this.provideConversationApiCallsProvider = DoubleCheck.provider(ConversationCoreModule_Service_ProvideConversationApiCallsFactory.create(serviceParam));
      this.provideConversationStorageServiceProvider = DoubleCheck.provider(ConversationCoreModule_Service_ProvideConversationStorageServiceFactory.create(serviceParam));
      // Delete takes helper, API, storage and then network status, while leave on the next line
      // takes network status first. Each list must match its factory's parameter order; because
      // the Provider types differ, a swap fails to compile.
      this.provideDeleteConversationUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideDeleteConversationUseCaseFactory.create(conversationUseCaseParam, provideConversationHelperAsyncServiceProvider, provideConversationApiCallsProvider, provideConversationStorageServiceProvider, provideNetworkStatusProvider));
      this.provideLeaveConversationUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideLeaveConversationUseCaseFactory.create(conversationUseCaseParam, provideNetworkStatusProvider, provideConversationHelperAsyncServiceProvider, provideConversationApiCallsProvider, provideConversationStorageServiceProvider));
      this.provideMarkConversationUnreadUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider, provideConversationHelperAsyncServiceProvider));
      // Comes from the document module, yet its only consumer here is the conversation view-model
      // factory.
      this.provideFetchCompanyUseCaseProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideFetchCompanyUseCaseFactory.create(documentUseCaseParam));
      this.provideRemoveParticipantUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideRemoveParticipantUseCaseFactory.create(conversationUseCaseParam, provideNetworkStatusProvider, provideConversationStorageServiceProvider, provideConversationApiCallsProvider));
      this.provideGetInvitationTextUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideGetInvitationTextUseCaseFactory.create(conversationUseCaseParam, provideConversationHelperAsyncServiceProvider));
      this.provideResendSMSUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideResendSMSUseCaseFactory.create(conversationUseCaseParam, provideConversationApiCallsProvider, provideNetworkStatusProvider));
      // Unscoped company repository provider, passed to the add-participants and
      // fetch-participant-email use cases below.
      this.provideCompanyRepositoryProvider = CoreModule_Repository_ProvideCompanyRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      this.provideAddParticipantsUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideAddParticipantsUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider, provideCompanyRepositoryProvider, provideConversationApiCallsProvider, provideNetworkStatusProvider));
      // Takes the same storage and helper providers as the newer mark-unread use case above, in
      // the same order, so both versions share one storage service and one helper service.
      this.provideMarkConversationUnreadUseCaseOldProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideMarkConversationUnreadUseCaseOldFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider, provideConversationHelperAsyncServiceProvider));
      this.provideFetchParticipantEmailUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideFetchParticipantEmailUseCaseFactory.create(conversationUseCaseParam, provideCompanyRepositoryProvider));
      // Needs only the module, as do the remote company connection setting and
      // select-inline-option use cases below.
      this.provideIntegrationPassUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideIntegrationPassUseCaseFactory.create(conversationUseCaseParam));
      // From here through the two mark-read use cases, each conversation use case takes only the
      // scoped storage provider, so they all share one StorageService<ConversationDTO>.
      this.provideAddChatMessageUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideAddChatMessageUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider));
      this.provideAddVoiceMessageUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideAddVoiceMessageUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider));
      this.provideFetchRemoteCompanyConnectionSettingUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideFetchRemoteCompanyConnectionSettingUseCaseFactory.create(conversationUseCaseParam));
      this.provideSetParticipantRoleUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideSetParticipantRoleUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider));
      this.provideSetConversationTitleUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideSetConversationTitleUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider));
      this.provideMuteNotificationUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideMuteNotificationUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider));
      this.provideMarkConversationReadUseCaseOldProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideMarkConversationReadUseCaseOldFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider));
      this.provideMarkConversationReadUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideMarkConversationReadUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider));
      // Unscoped document repository provider, used by fetch-by-id, own-document-list,
      // share-documents, fetch-conversation-documents, create-local-document and add-thumbnail
      // below.
      this.provideDocumentRepositoryProvider = CoreModule_Repository_ProvideDocumentRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      this.provideFetchDocByIdUseCaseProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideFetchDocByIdUseCaseFactory.create(documentUseCaseParam, provideDocumentRepositoryProvider));
      this.provideShareDocumentsInTasksUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideShareDocumentsInTasksUseCaseFactory.create(conversationUseCaseParam, provideConversationStorageServiceProvider));
      // The sort provider must precede the own-document-list and fetch-conversation-documents
      // wiring, both of which take it.
      this.provideDocumentSortProvider = DoubleCheck.provider(DocumentModule_Misc_ProvideDocumentSortProviderFactory.create(miscParam));
      // Takes API then network status, the same pair and order as resend-SMS above.
      this.provideUpdatePhoneNumberUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideUpdatePhoneNumberUseCaseFactory.create(conversationUseCaseParam, provideConversationApiCallsProvider, provideNetworkStatusProvider));
      this.provideSelectInlineOptionUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideSelectInlineOptionUseCaseFactory.create(conversationUseCaseParam));
      this.provideFetchOwnDocumentListUseCaseProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideFetchOwnDocumentListUseCaseFactory.create(documentUseCaseParam, provideDocumentRepositoryProvider, provideDocumentSortProvider));
      this.provideDocumentSearchUseCaseProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideDocumentSearchUseCaseFactory.create(documentUseCaseParam));
      // Representation style provider from the Misc module. It is the last of the 40 inputs of the
      // conversation view-model factory.
      this.provideDocRepStyleProvider = DoubleCheck.provider(DocumentModule_Misc_ProvideDocRepStyleProviderFactory.create(miscParam));
      // Unlike most providers above, the two fetch-conversation-list providers are not wrapped in
      // DoubleCheck, so each get() builds a new use case.
      this.provideFetchConversationListUseCaseKmmProvider = ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseKmmFactory.create(useCaseParam);
      this.provideFetchConversationListUseCaseOldProvider = ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseOldFactory.create(useCaseParam, provideConversationRepositoryProvider);
      // Its two inputs, the document repository and storage providers, are both assigned above.
      this.shareDocumentsUseCaseProvider = ShareDocumentsUseCase_Factory.create(provideDocumentRepositoryProvider, provideConversationStorageServiceProvider);
      this.fetchConversationDocumentsUseCaseProvider = FetchConversationDocumentsUseCase_Factory.create(provideDocumentRepositoryProvider, provideDocumentSortProvider);
      // Collects the 40 inputs in ConversationViewModelFactory constructor order, the same order
      // conversationViewModelFactory() uses. Every field it reads is assigned above, which is why
      // this comes after all the use cases; the result is left unscoped.
      this.conversationViewModelFactoryProvider = ConversationViewModelFactory_Factory.create(provideSyncStatusProvider, provideAcceptInviteUseCaseProvider, provideRejectInviteUseCaseProvider, provideActivationEmailUseCaseProvider, provideActivationEmailUseCaseKmmProvider, provideFetchInviteInfoUseCaseProvider, provideFetchConversationUseCaseOldProvider, provideFetchConversationUseCaseKMMProvider, provideFetchConversationListUseCaseKmmProvider, provideFetchConversationListUseCaseOldProvider, provideAddSharedSpacesUseCaseOldProvider, provideAddSharedSpacesUseCaseProvider, provideDeleteConversationUseCaseProvider, provideLeaveConversationUseCaseProvider, provideMarkConversationUnreadUseCaseProvider, provideFetchCompanyUseCaseProvider, provideRemoveParticipantUseCaseProvider, shareDocumentsUseCaseProvider, provideGetInvitationTextUseCaseProvider, provideResendSMSUseCaseProvider, provideAddParticipantsUseCaseProvider, provideMarkConversationUnreadUseCaseOldProvider, provideFetchParticipantEmailUseCaseProvider, provideIntegrationPassUseCaseProvider, provideAddChatMessageUseCaseProvider, provideAddVoiceMessageUseCaseProvider, provideFetchRemoteCompanyConnectionSettingUseCaseProvider, provideSetParticipantRoleUseCaseProvider, provideSetConversationTitleUseCaseProvider, provideMuteNotificationUseCaseProvider, provideMarkConversationReadUseCaseOldProvider, provideMarkConversationReadUseCaseProvider, provideFetchDocByIdUseCaseProvider, provideShareDocumentsInTasksUseCaseProvider, fetchConversationDocumentsUseCaseProvider, provideUpdatePhoneNumberUseCaseProvider, provideSelectInlineOptionUseCaseProvider, provideFetchOwnDocumentListUseCaseProvider, provideDocumentSearchUseCaseProvider, provideDocRepStyleProvider);
      // Scoped view model built by ConversationModule.ViewModel from the factory provider; once
      // created, it is reused for every target that injects it.
      this.provideConversationDetailViewModelProvider = DoubleCheck.provider(ConversationModule_ViewModel_ProvideConversationDetailViewModelFactory.create(viewModelParam, conversationViewModelFactoryProvider));
      // Unscoped account status repository, needed only by the create-local-document use case on
      // the next line.
      this.provideAccountStatusRepositoryProvider = CoreModule_Repository_ProvideAccountStatusRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      this.provideCreateLocalDocumentUseCaseProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory.create(documentUseCaseParam, provideDocumentRepositoryProvider, provideAccountStatusRepositoryProvider));
      this.provideAddThumbNailUseCaseProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideAddThumbNailUseCaseFactory.create(documentUseCaseParam, provideDocumentRepositoryProvider));
      // Needs the create-local-document and add-thumbnail providers, so those two are built just
      // above; the result is scoped and also returned by getImportHelper().
      this.provideImportHelperProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideImportHelperFactory.create(documentUseCaseParam, provideCreateLocalDocumentUseCaseProvider, provideAddThumbNailUseCaseProvider));
      // Unscoped chat message repository, used only to build the fetch-chat-message use case that
      // ChatMessageView receives.
      this.provideChatMessageRepositoryProvider = CoreModule_Repository_ProvideChatMessageRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      this.provideFetchChatMessageUseCaseProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideFetchChatMessageUseCaseFactory.create(conversationUseCaseParam, provideChatMessageRepositoryProvider));
      // Takes the same unscoped factory provider as the detail view model but is a separate scoped
      // object.
      this.provideActionResultSummaryViewModelProvider = DoubleCheck.provider(ConversationModule_ViewModel_ProvideActionResultSummaryViewModelFactory.create(viewModelParam, conversationViewModelFactoryProvider));
      // Needs only the document module; scoped, so the select-documents fragment and activity
      // share it.
      this.provideSelectDocumentsViewModelProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideSelectDocumentsViewModelFactory.create(documentUseCaseParam));
      // The selection view-model factory provider takes no dependencies. The view model built from
      // it is scoped and goes to six injection targets.
      this.provideContactOrConversationViewModelProvider = DoubleCheck.provider(ConversationModule_ViewModel_ProvideContactOrConversationViewModelFactory.create(viewModelParam, SelectContactOrConversationViewModelFactory_Factory.create()));
    }

    /**
     * Not cached: every call builds a new ConversationViewModelFactory and passes it, with the
     * view-model module, to the module's provide method. Each of the seven fragments that take a
     * CommunicationInfoViewModel triggers one such call when injected.
     */
    public final CommunicationInfoViewModel communicationInfoViewModel() {
      return ConversationModule_ViewModel_ProvideCommunicationInfoViewModelFactory.provideCommunicationInfoViewModel(viewModel, conversationViewModelFactory());
    }

    /**
     * Calls the module methods directly, Realm first, with no provider or cache in between; only
     * fetchConversationListUseCase() uses it.
     */
    public final ConversationRepository conversationRepository() {
      return CoreModule_Repository_ProvideConversationRepositoryFactory.provideConversationRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    /**
     * Builds the conversationcore-package list use case from the core UseCase module and a freshly
     * requested repository; it fills the tenth argument of conversationViewModelFactory().
     */
    public final com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase fetchConversationListUseCase() {
      return ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseOldFactory.provideFetchConversationListUseCaseOld(useCase, conversationRepository());
    }

    /**
     * Uses the same direct module path as conversationRepository(). shareDocumentsUseCase(),
     * fetchConversationDocumentsUseCase() and BaseInlineActionResultView injection each call it,
     * asking the module again every time.
     */
    public final DocumentRepository documentRepository() {
      return CoreModule_Repository_ProvideDocumentRepositoryFactory.provideDocumentRepository(repository, CoreModule_Repository_ProvideKRealmFactory.provideKRealm(repository));
    }

    /**
     * Calls the constructor directly with a newly requested repository and the scoped storage
     * service, so only the storage service is shared with the other use cases.
     */
    public final ShareDocumentsUseCase shareDocumentsUseCase() {
      return new ShareDocumentsUseCase(documentRepository(), provideConversationStorageServiceProvider.get());
    }

    /**
     * Same pattern: a newly requested document repository plus the scoped sort provider.
     */
    public final FetchConversationDocumentsUseCase fetchConversationDocumentsUseCase() {
      return new FetchConversationDocumentsUseCase(documentRepository(), provideDocumentSortProvider.get());
    }

    /**
     * Builds a new factory on every call. Of its 40 arguments, 36 come from cached provider fields
     * and are shared between factories. Arguments 9, 10, 18 and 35 (the two conversation-list use
     * cases, share-documents and fetch-conversation-documents) are created fresh. The order must
     * stay identical to the provider wiring in initialize().
     */
    public final ConversationViewModelFactory conversationViewModelFactory() {
      return new ConversationViewModelFactory(provideSyncStatusProvider.get(), provideAcceptInviteUseCaseProvider.get(), provideRejectInviteUseCaseProvider.get(), provideActivationEmailUseCaseProvider.get(), provideActivationEmailUseCaseKmmProvider.get(), provideFetchInviteInfoUseCaseProvider.get(), provideFetchConversationUseCaseOldProvider.get(), provideFetchConversationUseCaseKMMProvider.get(), ConversationCoreModule_UseCase_ProvideFetchConversationListUseCaseKmmFactory.provideFetchConversationListUseCaseKmm(useCase), fetchConversationListUseCase(), provideAddSharedSpacesUseCaseOldProvider.get(), provideAddSharedSpacesUseCaseProvider.get(), provideDeleteConversationUseCaseProvider.get(), provideLeaveConversationUseCaseProvider.get(), provideMarkConversationUnreadUseCaseProvider.get(), provideFetchCompanyUseCaseProvider.get(), provideRemoveParticipantUseCaseProvider.get(), shareDocumentsUseCase(), provideGetInvitationTextUseCaseProvider.get(), provideResendSMSUseCaseProvider.get(), provideAddParticipantsUseCaseProvider.get(), provideMarkConversationUnreadUseCaseOldProvider.get(), provideFetchParticipantEmailUseCaseProvider.get(), provideIntegrationPassUseCaseProvider.get(), provideAddChatMessageUseCaseProvider.get(), provideAddVoiceMessageUseCaseProvider.get(), provideFetchRemoteCompanyConnectionSettingUseCaseProvider.get(), provideSetParticipantRoleUseCaseProvider.get(), provideSetConversationTitleUseCaseProvider.get(), provideMuteNotificationUseCaseProvider.get(), provideMarkConversationReadUseCaseOldProvider.get(), provideMarkConversationReadUseCaseProvider.get(), provideFetchDocByIdUseCaseProvider.get(), provideShareDocumentsInTasksUseCaseProvider.get(), fetchConversationDocumentsUseCase(), provideUpdatePhoneNumberUseCaseProvider.get(), provideSelectInlineOptionUseCaseProvider.get(), provideFetchOwnDocumentListUseCaseProvider.get(), provideDocumentSearchUseCaseProvider.get(), provideDocRepStyleProvider.get());
    }

    /**
     * Each inject() override forwards to its matching injectX method, which sets the target's
     * fields and returns it; the returned value is dropped here.
     */
    @Override
    public void inject(ConversationInfoFragment conversationInfoFragment) {
      injectConversationInfoFragment(conversationInfoFragment);
    }

    @Override
    public void inject(ConversationTimelineFragment conversationTimelineFragment) {
      injectConversationTimelineFragment(conversationTimelineFragment);
    }

    @Override
    public void inject(ConversationCustomAttrFragment conversationCustomAttrFragment) {
      injectConversationCustomAttrFragment(conversationCustomAttrFragment);
    }

    @Override
    public void inject(ParticipantRoleFragment participantRoleFragment) {
      injectParticipantRoleFragment(participantRoleFragment);
    }

    @Override
    public void inject(RemoveSpaceParticipantFragment removeSpaceParticipantFragment) {
      injectRemoveSpaceParticipantFragment(removeSpaceParticipantFragment);
    }

    @Override
    public void inject(RemoveConversationParticipantFragment removeConversationParticipantFragment) {
      injectRemoveConversationParticipantFragment(removeConversationParticipantFragment);
    }

    @Override
    public void inject(SharedSpaceInfoFragment sharedSpaceInfoFragment) {
      injectSharedSpaceInfoFragment(sharedSpaceInfoFragment);
    }

    @Override
    public void inject(ConversationDetailActivity conversationDetailActivity) {
      injectConversationDetailActivity(conversationDetailActivity);
    }

    /**
     * Has an empty body, so injecting a ConversationListActivity sets no fields.
     */
    @Override
    public void inject(ConversationListActivity conversationListActivity) {
    }

    @Override
    public void inject(ConversationRequestActionActivity conversationRequestActionActivity) {
      injectConversationRequestActionActivity(conversationRequestActionActivity);
    }

    /**
     * Fills the wrapper type nested in BasicConversationFragment, not the fragment itself.
     */
    @Override
    public void inject(BasicConversationFragment.InjectionUtilityWrapper injectionUtilityWrapper) {
      injectInjectionUtilityWrapper(injectionUtilityWrapper);
    }

    @Override
    public void inject(ChatMessageView chatMessageView) {
      injectChatMessageView(chatMessageView);
    }

    @Override
    public void inject(SharedDocumentListFragment sharedDocumentListFragment) {
      injectSharedDocumentListFragment(sharedDocumentListFragment);
    }

    @Override
    public void inject(ActionResultSummaryActivity actionResultSummaryActivity) {
      injectActionResultSummaryActivity(actionResultSummaryActivity);
    }

    @Override
    public void inject(ActionResultViewHtmlFragment actionResultViewHtmlFragment) {
      injectActionResultViewHtmlFragment(actionResultViewHtmlFragment);
    }

    @Override
    public void inject(SelectDocumentsFragment selectDocumentsFragment) {
      injectSelectDocumentsFragment(selectDocumentsFragment);
    }

    @Override
    public void inject(SelectDocumentOptionsActivity selectDocumentOptionsActivity) {
      injectSelectDocumentOptionsActivity(selectDocumentOptionsActivity);
    }

    @Override
    public void inject(ContactSelectionFragment contactSelectionFragment) {
      injectContactSelectionFragment(contactSelectionFragment);
    }

    @Override
    public void inject(SharedSpaceSelectionFragment sharedSpaceSelectionFragment) {
      injectSharedSpaceSelectionFragment(sharedSpaceSelectionFragment);
    }

    @Override
    public void inject(SharedSpaceSelectionActivity sharedSpaceSelectionActivity) {
      injectSharedSpaceSelectionActivity(sharedSpaceSelectionActivity);
    }

    /**
     * Routes to injectInjectionUtilityWrapper2 because this wrapper is nested in
     * BaseParticipantInviteInfoFragment, and the name without the suffix already serves the
     * BasicConversationFragment wrapper.
     */
    @Override
    public void inject(BaseParticipantInviteInfoFragment.InjectionUtilityWrapper injectionUtilityWrapper) {
      injectInjectionUtilityWrapper2(injectionUtilityWrapper);
    }

    @Override
    public void inject(ShareWithContactActivity shareWithContactActivity) {
      injectShareWithContactActivity(shareWithContactActivity);
    }

    @Override
    public void inject(ConversationSelectionFragment conversationSelectionFragment) {
      injectConversationSelectionFragment(conversationSelectionFragment);
    }

    @Override
    public void inject(BaseInlineActionResultView baseInlineActionResultView) {
      injectBaseInlineActionResultView(baseInlineActionResultView);
    }

    @Override
    public void inject(DocumentSelectionDialog documentSelectionDialog) {
      injectDocumentSelectionDialog(documentSelectionDialog);
    }

    /**
     * Not cached: each call builds a new factory and asks the module for a
     * ConversationDocViewModel. SharedDocumentListFragment and DocumentSelectionDialog injection
     * both go through here.
     */
    @Override
    public ConversationDocViewModel getConvDocViewModel() {
      return ConversationModule_ViewModel_ProvideConversationDocViewModelFactory.provideConversationDocViewModel(viewModel, conversationViewModelFactory());
    }

    @Override
    public ImportHelper getImportHelper() {
      // Returns the scoped ImportHelper, the same object the BasicConversationFragment wrapper
      // receives.
      return provideImportHelperProvider.get();
    }

    /**
     * Supplies the result of communicationInfoViewModel(), which is recomputed for each injection;
     * the six methods below that take the same view model follow this pattern.
     */
    public final ConversationInfoFragment injectConversationInfoFragment(ConversationInfoFragment instance) {
      ConversationInfoFragment_MembersInjector.injectViewModel(instance, communicationInfoViewModel());
      return instance;
    }

    public final ConversationTimelineFragment injectConversationTimelineFragment(ConversationTimelineFragment instance) {
      ConversationTimelineFragment_MembersInjector.injectViewModel(instance, communicationInfoViewModel());
      return instance;
    }

    public final ConversationCustomAttrFragment injectConversationCustomAttrFragment(ConversationCustomAttrFragment instance) {
      ConversationCustomAttrFragment_MembersInjector.injectViewModel(instance, communicationInfoViewModel());
      return instance;
    }

    public final ParticipantRoleFragment injectParticipantRoleFragment(ParticipantRoleFragment instance) {
      ParticipantRoleFragment_MembersInjector.injectViewModel(instance, communicationInfoViewModel());
      return instance;
    }

    public final RemoveSpaceParticipantFragment injectRemoveSpaceParticipantFragment(RemoveSpaceParticipantFragment instance) {
      RemoveSpaceParticipantFragment_MembersInjector.injectViewModel(instance, communicationInfoViewModel());
      return instance;
    }

    public final RemoveConversationParticipantFragment injectRemoveConversationParticipantFragment(RemoveConversationParticipantFragment instance) {
      RemoveConversationParticipantFragment_MembersInjector.injectViewModel(instance, communicationInfoViewModel());
      return instance;
    }

    public final SharedSpaceInfoFragment injectSharedSpaceInfoFragment(SharedSpaceInfoFragment instance) {
      SharedSpaceInfoFragment_MembersInjector.injectViewModel(instance, communicationInfoViewModel());
      return instance;
    }

    /**
     * Takes the scoped detail view model, matching what ConversationRequestActionActivity and the
     * BasicConversationFragment wrapper receive from this component.
     */
    public final ConversationDetailActivity injectConversationDetailActivity(ConversationDetailActivity instance) {
      ConversationDetailActivity_MembersInjector.injectViewModel(instance, provideConversationDetailViewModelProvider.get());
      return instance;
    }

    public final ConversationRequestActionActivity injectConversationRequestActionActivity(ConversationRequestActionActivity instance) {
      ConversationRequestActionActivity_MembersInjector.injectViewModel(instance, provideConversationDetailViewModelProvider.get());
      return instance;
    }

    /**
     * Injects two members, the scoped detail view model and the scoped ImportHelper.
     */
    public final BasicConversationFragment.InjectionUtilityWrapper injectInjectionUtilityWrapper(BasicConversationFragment.InjectionUtilityWrapper instance) {
      BasicConversationFragment_InjectionUtilityWrapper_MembersInjector.injectViewModel(instance, provideConversationDetailViewModelProvider.get());
      BasicConversationFragment_InjectionUtilityWrapper_MembersInjector.injectImportHelper(instance, provideImportHelperProvider.get());
      return instance;
    }

    /**
     * Receives the scoped fetch-chat-message use case, built once from the chat message repository
     * provider.
     */
    public final ChatMessageView injectChatMessageView(ChatMessageView instance) {
      ChatMessageView_MembersInjector.injectUseCase(instance, provideFetchChatMessageUseCaseProvider.get());
      return instance;
    }

    /**
     * Goes through getConvDocViewModel(), so the view model comes from a newly built factory on
     * every injection.
     */
    public final SharedDocumentListFragment injectSharedDocumentListFragment(SharedDocumentListFragment instance) {
      SharedDocumentListFragment_MembersInjector.injectConvDocsViewModel(instance, getConvDocViewModel());
      return instance;
    }

    /**
     * Receives the scoped view model that ActionResultViewHtmlFragment also gets.
     */
    public final ActionResultSummaryActivity injectActionResultSummaryActivity(ActionResultSummaryActivity instance) {
      ActionResultSummaryActivity_MembersInjector.injectViewModel(instance, provideActionResultSummaryViewModelProvider.get());
      return instance;
    }

    public final ActionResultViewHtmlFragment injectActionResultViewHtmlFragment(ActionResultViewHtmlFragment instance) {
      ActionResultViewHtmlFragment_MembersInjector.injectViewModel(instance, provideActionResultSummaryViewModelProvider.get());
      return instance;
    }

    /**
     * Receives the scoped select-documents view model shared with SelectDocumentOptionsActivity.
     */
    public final SelectDocumentsFragment injectSelectDocumentsFragment(SelectDocumentsFragment instance) {
      SelectDocumentsFragment_MembersInjector.injectSelectDocumentsViewModel(instance, provideSelectDocumentsViewModelProvider.get());
      return instance;
    }

    public final SelectDocumentOptionsActivity injectSelectDocumentOptionsActivity(SelectDocumentOptionsActivity instance) {
      SelectDocumentOptionsActivity_MembersInjector.injectViewModel(instance, provideSelectDocumentsViewModelProvider.get());
      return instance;
    }

    /**
     * This and the next five methods hand out the one scoped ContactOrConversationViewModel.
     */
    public final ContactSelectionFragment injectContactSelectionFragment(ContactSelectionFragment instance) {
      ContactSelectionFragment_MembersInjector.injectViewModel(instance, provideContactOrConversationViewModelProvider.get());
      return instance;
    }

    public final SharedSpaceSelectionFragment injectSharedSpaceSelectionFragment(SharedSpaceSelectionFragment instance) {
      SharedSpaceSelectionFragment_MembersInjector.injectViewModel(instance, provideContactOrConversationViewModelProvider.get());
      return instance;
    }

    public final SharedSpaceSelectionActivity injectSharedSpaceSelectionActivity(SharedSpaceSelectionActivity instance) {
      SharedSpaceSelectionActivity_MembersInjector.injectViewModel(instance, provideContactOrConversationViewModelProvider.get());
      return instance;
    }

    public final BaseParticipantInviteInfoFragment.InjectionUtilityWrapper injectInjectionUtilityWrapper2(BaseParticipantInviteInfoFragment.InjectionUtilityWrapper instance) {
      BaseParticipantInviteInfoFragment_InjectionUtilityWrapper_MembersInjector.injectViewModel(instance, provideContactOrConversationViewModelProvider.get());
      return instance;
    }

    public final ShareWithContactActivity injectShareWithContactActivity(ShareWithContactActivity instance) {
      ShareWithContactActivity_MembersInjector.injectViewModel(instance, provideContactOrConversationViewModelProvider.get());
      return instance;
    }

    public final ConversationSelectionFragment injectConversationSelectionFragment(ConversationSelectionFragment instance) {
      ConversationSelectionFragment_MembersInjector.injectViewModel(instance, provideContactOrConversationViewModelProvider.get());
      return instance;
    }

    /**
     * Receives a repository from documentRepository(), obtained by calling the module directly at
     * injection time rather than through the document repository provider.
     */
    public final BaseInlineActionResultView injectBaseInlineActionResultView(BaseInlineActionResultView instance) {
      BaseInlineActionResultView_MembersInjector.injectDocumentRepository(instance, documentRepository());
      return instance;
    }

    /**
     * Like SharedDocumentListFragment, this goes through getConvDocViewModel() and gets a view
     * model built from a new factory.
     */
    public final DocumentSelectionDialog injectDocumentSelectionDialog(DocumentSelectionDialog instance) {
      DocumentSelectionDialog_MembersInjector.injectConvDocsViewModel(instance, getConvDocViewModel());
      return instance;
    }
  }
}
