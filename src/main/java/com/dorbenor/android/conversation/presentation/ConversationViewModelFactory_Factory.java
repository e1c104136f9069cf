/*
 * Builds ConversationViewModelFactory objects on demand as a javax.inject Provider. The
 * constructor keeps 40 dependency providers, and get() asks each one for an instance. It passes
 * all 40 results, in a fixed order, to newInstance, which calls the ConversationViewModelFactory
 * constructor. Nothing is built until get() runs, and each get() call builds a new
 * ConversationViewModelFactory. The parameter order is written out five times, in the fields, the
 * constructor, create, get and newInstance, and all five must stay in step with the
 * ConversationViewModelFactory constructor when a dependency is added, removed or moved.
 */
package com.dorbenor.android.conversation.presentation;

import com.dorbenor.android.conversation.domain.AddChatMessageUseCase;
import com.dorbenor.android.conversation.domain.AddSharedSpaceUseCase;
import com.dorbenor.android.conversation.domain.AddVoiceMessageUseCase;
import com.dorbenor.android.conversation.domain.FetchConversationDocumentsUseCase;
import com.dorbenor.android.conversation.domain.GetInvitationTextUseCase;
import com.dorbenor.android.conversation.domain.IntegrationPassUseCase;
import com.dorbenor.android.conversation.domain.MarkConversationReadUseCase;
import com.dorbenor.android.conversation.domain.MarkConversationUnreadUseCase;
import com.dorbenor.android.conversation.domain.SelectInlineOptionUseCase;
import com.dorbenor.android.conversation.domain.ShareDocumentsInTasksUseCase;
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase;
import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase;
import com.dorbenor.android.conversationcore.domain.FetchConversationUseCase;
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase;
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase;
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase;
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase;
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase;
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase;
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
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase;
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase;
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider;
import com.dorbenor.shared.clients.provider.SyncStatusProvider;

import javax.inject.Provider;

/**
 * Because it implements Provider<ConversationViewModelFactory>, any code that expects such a
 * provider can use this class. It then gets a freshly assembled factory from each get() call and
 * never touches the 40 dependencies itself.
 */
public final class ConversationViewModelFactory_Factory implements Provider<ConversationViewModelFactory> {
  /**
   * Each field holds a provider rather than the dependency itself, so building this object
   * resolves nothing. The final modifier fixes which provider is used for each slot after
   * construction, but the object a provider returns may differ from one get() call to the next,
   * depending on that provider.
   */
  public final Provider<SyncStatusProvider> syncStatusProvider;

  public final Provider<AcceptInviteUseCase> acceptInviteUseCaseProvider;

  public final Provider<RejectInviteUseCase> rejectInviteUseCaseProvider;

  /**
   * Two types share the simple name ActivationEmailUseCase. This field takes the conversationcore
   * one imported at the top, and the next field, with the New suffix, takes the shared clients
   * one, written out by its full name. They travel as the fourth and fifth arguments.
   */
  public final Provider<ActivationEmailUseCase> activationEmailUseCaseProvider;

  public final Provider<com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase> activationEmailUseCaseNewProvider;

  public final Provider<FetchInviteInfoUseCase> fetchInviteInfoUseCaseProvider;

  /**
   * FetchConversationUseCase is another same-named pair. The imported type here comes from
   * conversationcore, and the New field below holds the shared clients type. These two are the
   * seventh and eighth arguments everywhere in this class.
   */
  public final Provider<FetchConversationUseCase> fetchConversationUseCaseProvider;

  public final Provider<com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase> fetchConversationUseCaseNewProvider;

  /**
   * For FetchConversationListUseCase the import points the other way: this field holds the shared
   * clients type. The next field, fetchConversationsUseCaseProvider, holds the conversationcore
   * type by its full name. So for this pair the field names do not mark which package is which.
   * They are the ninth and tenth arguments.
   */
  public final Provider<FetchConversationListUseCase> fetchConversationsListUseCaseProvider;

  public final Provider<com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase> fetchConversationsUseCaseProvider;

  /**
   * AddSharedSpaceUseCase also comes twice. The imported type from the conversation domain package
   * goes here, and the shared clients type goes in the New field below. They are the eleventh and
   * twelfth arguments.
   */
  public final Provider<AddSharedSpaceUseCase> addSharedSpaceUseCaseProvider;

  public final Provider<com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase> addSharedSpaceUseCaseNewProvider;

  public final Provider<DeleteConversationUseCase> deleteConversationUseCaseProvider;

  public final Provider<LeaveConversationUseCase> leaveConversationUseCaseProvider;

  /**
   * MarkConversationUnReadUseCase, with a capital R, is the shared clients type. It is a different
   * type from MarkConversationUnreadUseCase, from the conversation domain package, held further
   * down. The two names differ only in the case of one letter, and they sit in the fifteenth and
   * twenty-second positions.
   */
  public final Provider<MarkConversationUnReadUseCase> markConversationUnReadUseCaseProvider;

  public final Provider<FetchCompanyUseCase> fetchCompanyUseCaseProvider;

  public final Provider<RemoveParticipantUseCase> removeParticipantUseCaseProvider;

  public final Provider<ShareDocumentsUseCase> shareDocumentsUseCaseProvider;

  public final Provider<GetInvitationTextUseCase> getInvitationTextUseCaseProvider;

  public final Provider<ResendSMSUseCase> resendSMSUseCaseProvider;

  public final Provider<AddParticipantsUseCase> addParticipantsUseCaseProvider;

  /**
   * This is the lowercase-r MarkConversationUnreadUseCase from the conversation domain package,
   * not the shared clients type held in markConversationUnReadUseCaseProvider. Its value is the
   * twenty-second argument.
   */
  public final Provider<MarkConversationUnreadUseCase> markConversationUnreadUseCaseProvider;

  public final Provider<FetchParticipantEmailUseCase> fetchParticipantEmailUseCaseProvider;

  public final Provider<IntegrationPassUseCase> integrationPassUseCaseProvider;

  public final Provider<AddChatMessageUseCase> addChatMessageUseCaseProvider;

  public final Provider<AddVoiceMessageUseCase> addVoiceMessageUseCaseProvider;

  /**
   * The field name says get and settings, but the type it carries is
   * FetchRemoteCompanyConnectionSettingUseCase. The name stands as it is, and the value is passed
   * on as the twenty-seventh argument.
   */
  public final Provider<FetchRemoteCompanyConnectionSettingUseCase> getCompanyConnectionSettingsUseCaseProvider;

  public final Provider<SetParticipantRoleUseCase> setParticipantRoleUseCaseProvider;

  public final Provider<SetConversationTitleUseCase> setConversationTitleUseCaseProvider;

  /**
   * This field holds a MuteNotificationUseCase under the shorter name notificationUseCaseProvider.
   * The same name is used for the matching parameters in create and newInstance. It is the
   * thirtieth argument.
   */
  public final Provider<MuteNotificationUseCase> notificationUseCaseProvider;

  /**
   * MarkConversationReadUseCase is a pair as well. The conversation domain type goes here as the
   * thirty-first argument, and the shared clients type goes in the New field below as the
   * thirty-second.
   */
  public final Provider<MarkConversationReadUseCase> markConversationReadUseCaseProvider;

  public final Provider<com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase> markConversationReadUseCaseNewProvider;

  public final Provider<FetchDocByIdUseCase> fetchDocByIdUseCaseProvider;

  /**
   * The field is spelled sharedDocuments, but its type is ShareDocumentsInTasksUseCase, the
   * thirty-fourth argument. It is unrelated to the shared clients ShareDocumentsUseCase held in
   * shareDocumentsUseCaseProvider.
   */
  public final Provider<ShareDocumentsInTasksUseCase> sharedDocumentsInTasksUseCaseProvider;

  public final Provider<FetchConversationDocumentsUseCase> fetchConversationDocumentsUseCaseProvider;

  public final Provider<UpdatePhoneNumberUseCase> updatePhoneNumberUseCaseProvider;

  public final Provider<SelectInlineOptionUseCase> selectInlineOptionUseCaseProvider;

  /**
   * The type held is FetchOwnDocumentListUseCase, the thirty-eighth argument, though the field
   * drops the word List from its name.
   */
  public final Provider<FetchOwnDocumentListUseCase> fetchOwnDocumentsUseCaseProvider;

  public final Provider<DocumentSearchUseCase> documentSearchUseCaseProvider;

  /**
   * RepresentationStyleProvider is the fortieth and last dependency in every parameter list of
   * this class, matching its place at the end of the ConversationViewModelFactory constructor
   * call.
   */
  public final Provider<RepresentationStyleProvider> representationStyleProvider;

  /**
   * Stores each provider reference exactly as given. It does not call get() on any of them and
   * does not check for null. A null provider therefore goes unnoticed until get() on this object
   * dereferences it and throws NullPointerException, with no ConversationViewModelFactory built.
   */
  public ConversationViewModelFactory_Factory(Provider<SyncStatusProvider> syncStatusProvider,
      Provider<AcceptInviteUseCase> acceptInviteUseCaseProvider,
      Provider<RejectInviteUseCase> rejectInviteUseCaseProvider,
      Provider<ActivationEmailUseCase> activationEmailUseCaseProvider,
      Provider<com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase> activationEmailUseCaseNewProvider,
      Provider<FetchInviteInfoUseCase> fetchInviteInfoUseCaseProvider,
      Provider<FetchConversationUseCase> fetchConversationUseCaseProvider,
      Provider<com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase> fetchConversationUseCaseNewProvider,
      Provider<FetchConversationListUseCase> fetchConversationsListUseCaseProvider,
      Provider<com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase> fetchConversationsUseCaseProvider,
      Provider<AddSharedSpaceUseCase> addSharedSpaceUseCaseProvider,
      Provider<com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase> addSharedSpaceUseCaseNewProvider,
      Provider<DeleteConversationUseCase> deleteConversationUseCaseProvider,
      Provider<LeaveConversationUseCase> leaveConversationUseCaseProvider,
      Provider<MarkConversationUnReadUseCase> markConversationUnReadUseCaseProvider,
      Provider<FetchCompanyUseCase> fetchCompanyUseCaseProvider,
      Provider<RemoveParticipantUseCase> removeParticipantUseCaseProvider,
      Provider<ShareDocumentsUseCase> shareDocumentsUseCaseProvider,
      Provider<GetInvitationTextUseCase> getInvitationTextUseCaseProvider,
      Provider<ResendSMSUseCase> resendSMSUseCaseProvider,
      Provider<AddParticipantsUseCase> addParticipantsUseCaseProvider,
      Provider<MarkConversationUnreadUseCase> markConversationUnreadUseCaseProvider,
      Provider<FetchParticipantEmailUseCase> fetchParticipantEmailUseCaseProvider,
      Provider<IntegrationPassUseCase> integrationPassUseCaseProvider,
      Provider<AddChatMessageUseCase> addChatMessageUseCaseProvider,
      Provider<AddVoiceMessageUseCase> addVoiceMessageUseCaseProvider,
      Provider<FetchRemoteCompanyConnectionSettingUseCase> getCompanyConnectionSettingsUseCaseProvider,
      Provider<SetParticipantRoleUseCase> setParticipantRoleUseCaseProvider,
      Provider<SetConversationTitleUseCase> setConversationTitleUseCaseProvider,
      Provider<MuteNotificationUseCase> notificationUseCaseProvider,
      Provider<MarkConversationReadUseCase> markConversationReadUseCaseProvider,
      Provider<com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase> markConversationReadUseCaseNewProvider,
      Provider<FetchDocByIdUseCase> fetchDocByIdUseCaseProvider,
      Provider<ShareDocumentsInTasksUseCase> sharedDocumentsInTasksUseCaseProvider,
      Provider<FetchConversationDocumentsUseCase> fetchConversationDocumentsUseCaseProvider,
      Provider<UpdatePhoneNumberUseCase> updatePhoneNumberUseCaseProvider,
      Provider<SelectInlineOptionUseCase> selectInlineOptionUseCaseProvider,
      Provider<FetchOwnDocumentListUseCase> fetchOwnDocumentsUseCaseProvider,
      Provider<DocumentSearchUseCase> documentSearchUseCaseProvider,
      Provider<RepresentationStyleProvider> representationStyleProvider) {
    // The assignments only copy references. The order in which the fields are set has no effect,
    // since nothing is resolved until get() runs.
    this.syncStatusProvider = syncStatusProvider;
    this.acceptInviteUseCaseProvider = acceptInviteUseCaseProvider;
    this.rejectInviteUseCaseProvider = rejectInviteUseCaseProvider;
    this.activationEmailUseCaseProvider = activationEmailUseCaseProvider;
    this.activationEmailUseCaseNewProvider = activationEmailUseCaseNewProvider;
    this.fetchInviteInfoUseCaseProvider = fetchInviteInfoUseCaseProvider;
    this.fetchConversationUseCaseProvider = fetchConversationUseCaseProvider;
    this.fetchConversationUseCaseNewProvider = fetchConversationUseCaseNewProvider;
    this.fetchConversationsListUseCaseProvider = fetchConversationsListUseCaseProvider;
    this.fetchConversationsUseCaseProvider = fetchConversationsUseCaseProvider;
    this.addSharedSpaceUseCaseProvider = addSharedSpaceUseCaseProvider;
    this.addSharedSpaceUseCaseNewProvider = addSharedSpaceUseCaseNewProvider;
    this.deleteConversationUseCaseProvider = deleteConversationUseCaseProvider;
    this.leaveConversationUseCaseProvider = leaveConversationUseCaseProvider;
    this.markConversationUnReadUseCaseProvider = markConversationUnReadUseCaseProvider;
    this.fetchCompanyUseCaseProvider = fetchCompanyUseCaseProvider;
    this.removeParticipantUseCaseProvider = removeParticipantUseCaseProvider;
    this.shareDocumentsUseCaseProvider = shareDocumentsUseCaseProvider;
    this.getInvitationTextUseCaseProvider = getInvitationTextUseCaseProvider;
    this.resendSMSUseCaseProvider = resendSMSUseCaseProvider;
    this.addParticipantsUseCaseProvider = addParticipantsUseCaseProvider;
    this.markConversationUnreadUseCaseProvider = markConversationUnreadUseCaseProvider;
    this.fetchParticipantEmailUseCaseProvider = fetchParticipantEmailUseCaseProvider;
    this.integrationPassUseCaseProvider = integrationPassUseCaseProvider;
    this.addChatMessageUseCaseProvider = addChatMessageUseCaseProvider;
    this.addVoiceMessageUseCaseProvider = addVoiceMessageUseCaseProvider;
    this.getCompanyConnectionSettingsUseCaseProvider = getCompanyConnectionSettingsUseCaseProvider;
    this.setParticipantRoleUseCaseProvider = setParticipantRoleUseCaseProvider;
    this.setConversationTitleUseCaseProvider = setConversationTitleUseCaseProvider;
    this.notificationUseCaseProvider = notificationUseCaseProvider;
    this.markConversationReadUseCaseProvider = markConversationReadUseCaseProvider;
    this.markConversationReadUseCaseNewProvider = markConversationReadUseCaseNewProvider;
    this.fetchDocByIdUseCaseProvider = fetchDocByIdUseCaseProvider;
    this.sharedDocumentsInTasksUseCaseProvider = sharedDocumentsInTasksUseCaseProvider;
    this.fetchConversationDocumentsUseCaseProvider = fetchConversationDocumentsUseCaseProvider;
    this.updatePhoneNumberUseCaseProvider = updatePhoneNumberUseCaseProvider;
    this.selectInlineOptionUseCaseProvider = selectInlineOptionUseCaseProvider;
    this.fetchOwnDocumentsUseCaseProvider = fetchOwnDocumentsUseCaseProvider;
    this.documentSearchUseCaseProvider = documentSearchUseCaseProvider;
    this.representationStyleProvider = representationStyleProvider;
  }

  /**
   * Each call resolves all 40 dependencies anew, then delegates construction to newInstance.
   * Whether two calls share dependency objects is decided by the providers passed in, not here.
   * The returned ConversationViewModelFactory is always a new object, because newInstance uses
   * new.
   */
  @Override
  public ConversationViewModelFactory get() {
    // Java evaluates these arguments left to right, so the providers are asked in the order
    // written, from syncStatusProvider to representationStyleProvider. If, say, the third provider
    // throws, the fourth through fortieth are never called and the exception leaves get() with no
    // factory returned.
    return newInstance(syncStatusProvider.get(), acceptInviteUseCaseProvider.get(), rejectInviteUseCaseProvider.get(), activationEmailUseCaseProvider.get(), activationEmailUseCaseNewProvider.get(), fetchInviteInfoUseCaseProvider.get(), fetchConversationUseCaseProvider.get(), fetchConversationUseCaseNewProvider.get(), fetchConversationsListUseCaseProvider.get(), fetchConversationsUseCaseProvider.get(), addSharedSpaceUseCaseProvider.get(), addSharedSpaceUseCaseNewProvider.get(), deleteConversationUseCaseProvider.get(), leaveConversationUseCaseProvider.get(), markConversationUnReadUseCaseProvider.get(), fetchCompanyUseCaseProvider.get(), removeParticipantUseCaseProvider.get(), shareDocumentsUseCaseProvider.get(), getInvitationTextUseCaseProvider.get(), resendSMSUseCaseProvider.get(), addParticipantsUseCaseProvider.get(), markConversationUnreadUseCaseProvider.get(), fetchParticipantEmailUseCaseProvider.get(), integrationPassUseCaseProvider.get(), addChatMessageUseCaseProvider.get(), addVoiceMessageUseCaseProvider.get(), getCompanyConnectionSettingsUseCaseProvider.get(), setParticipantRoleUseCaseProvider.get(), setConversationTitleUseCaseProvider.get(), notificationUseCaseProvider.get(), markConversationReadUseCaseProvider.get(), markConversationReadUseCaseNewProvider.get(), fetchDocByIdUseCaseProvider.get(), sharedDocumentsInTasksUseCaseProvider.get(), fetchConversationDocumentsUseCaseProvider.get(), updatePhoneNumberUseCaseProvider.get(), selectInlineOptionUseCaseProvider.get(), fetchOwnDocumentsUseCaseProvider.get(), documentSearchUseCaseProvider.get(), representationStyleProvider.get());
  }

  /**
   * This is a static entry point taking the same 40 providers in the same order as the
   * constructor. There is no caching, so two calls with the same arguments give two distinct
   * provider objects that still share whatever the passed providers return.
   */
  public static ConversationViewModelFactory_Factory create(
      Provider<SyncStatusProvider> syncStatusProvider,
      Provider<AcceptInviteUseCase> acceptInviteUseCaseProvider,
      Provider<RejectInviteUseCase> rejectInviteUseCaseProvider,
      Provider<ActivationEmailUseCase> activationEmailUseCaseProvider,
      Provider<com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase> activationEmailUseCaseNewProvider,
      Provider<FetchInviteInfoUseCase> fetchInviteInfoUseCaseProvider,
      Provider<FetchConversationUseCase> fetchConversationUseCaseProvider,
      Provider<com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase> fetchConversationUseCaseNewProvider,
      Provider<FetchConversationListUseCase> fetchConversationsListUseCaseProvider,
      Provider<com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase> fetchConversationsUseCaseProvider,
      Provider<AddSharedSpaceUseCase> addSharedSpaceUseCaseProvider,
      Provider<com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase> addSharedSpaceUseCaseNewProvider,
      Provider<DeleteConversationUseCase> deleteConversationUseCaseProvider,
      Provider<LeaveConversationUseCase> leaveConversationUseCaseProvider,
      Provider<MarkConversationUnReadUseCase> markConversationUnReadUseCaseProvider,
      Provider<FetchCompanyUseCase> fetchCompanyUseCaseProvider,
      Provider<RemoveParticipantUseCase> removeParticipantUseCaseProvider,
      Provider<ShareDocumentsUseCase> shareDocumentsUseCaseProvider,
      Provider<GetInvitationTextUseCase> getInvitationTextUseCaseProvider,
      Provider<ResendSMSUseCase> resendSMSUseCaseProvider,
      Provider<AddParticipantsUseCase> addParticipantsUseCaseProvider,
      Provider<MarkConversationUnreadUseCase> markConversationUnreadUseCaseProvider,
      Provider<FetchParticipantEmailUseCase> fetchParticipantEmailUseCaseProvider,
      Provider<IntegrationPassUseCase> integrationPassUseCaseProvider,
      Provider<AddChatMessageUseCase> addChatMessageUseCaseProvider,
      Provider<AddVoiceMessageUseCase> addVoiceMessageUseCaseProvider,
      Provider<FetchRemoteCompanyConnectionSettingUseCase> getCompanyConnectionSettingsUseCaseProvider,
      Provider<SetParticipantRoleUseCase> setParticipantRoleUseCaseProvider,
      Provider<SetConversationTitleUseCase> setConversationTitleUseCaseProvider,
      Provider<MuteNotificationUseCase> notificationUseCaseProvider,
      Provider<MarkConversationReadUseCase> markConversationReadUseCaseProvider,
      Provider<com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase> markConversationReadUseCaseNewProvider,
      Provider<FetchDocByIdUseCase> fetchDocByIdUseCaseProvider,
      Provider<ShareDocumentsInTasksUseCase> sharedDocumentsInTasksUseCaseProvider,
      Provider<FetchConversationDocumentsUseCase> fetchConversationDocumentsUseCaseProvider,
      Provider<UpdatePhoneNumberUseCase> updatePhoneNumberUseCaseProvider,
      Provider<SelectInlineOptionUseCase> selectInlineOptionUseCaseProvider,
      Provider<FetchOwnDocumentListUseCase> fetchOwnDocumentsUseCaseProvider,
      Provider<DocumentSearchUseCase> documentSearchUseCaseProvider,
      Provider<RepresentationStyleProvider> representationStyleProvider) {
    // Forwards every argument unchanged to the constructor, in the same position it arrived in.
    return new ConversationViewModelFactory_Factory(syncStatusProvider, acceptInviteUseCaseProvider, rejectInviteUseCaseProvider, activationEmailUseCaseProvider, activationEmailUseCaseNewProvider, fetchInviteInfoUseCaseProvider, fetchConversationUseCaseProvider, fetchConversationUseCaseNewProvider, fetchConversationsListUseCaseProvider, fetchConversationsUseCaseProvider, addSharedSpaceUseCaseProvider, addSharedSpaceUseCaseNewProvider, deleteConversationUseCaseProvider, leaveConversationUseCaseProvider, markConversationUnReadUseCaseProvider, fetchCompanyUseCaseProvider, removeParticipantUseCaseProvider, shareDocumentsUseCaseProvider, getInvitationTextUseCaseProvider, resendSMSUseCaseProvider, addParticipantsUseCaseProvider, markConversationUnreadUseCaseProvider, fetchParticipantEmailUseCaseProvider, integrationPassUseCaseProvider, addChatMessageUseCaseProvider, addVoiceMessageUseCaseProvider, getCompanyConnectionSettingsUseCaseProvider, setParticipantRoleUseCaseProvider, setConversationTitleUseCaseProvider, notificationUseCaseProvider, markConversationReadUseCaseProvider, markConversationReadUseCaseNewProvider, fetchDocByIdUseCaseProvider, sharedDocumentsInTasksUseCaseProvider, fetchConversationDocumentsUseCaseProvider, updatePhoneNumberUseCaseProvider, selectInlineOptionUseCaseProvider, fetchOwnDocumentsUseCaseProvider, documentSearchUseCaseProvider, representationStyleProvider);
  }

  /**
   * Builds a ConversationViewModelFactory from dependencies that are already resolved instead of
   * from providers. This lets callers supply instances directly. It is the only place in this
   * class that calls the ConversationViewModelFactory constructor, and get() reaches construction
   * through it.
   */
  public static ConversationViewModelFactory newInstance(SyncStatusProvider syncStatusProvider,
      AcceptInviteUseCase acceptInviteUseCase, RejectInviteUseCase rejectInviteUseCase,
      ActivationEmailUseCase activationEmailUseCase,
      com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase activationEmailUseCaseNew,
      FetchInviteInfoUseCase fetchInviteInfoUseCase,
      FetchConversationUseCase fetchConversationUseCase,
      com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase fetchConversationUseCaseNew,
      FetchConversationListUseCase fetchConversationsListUseCase,
      com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase fetchConversationsUseCase,
      AddSharedSpaceUseCase addSharedSpaceUseCase,
      com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase addSharedSpaceUseCaseNew,
      DeleteConversationUseCase deleteConversationUseCase,
      LeaveConversationUseCase leaveConversationUseCase,
      MarkConversationUnReadUseCase markConversationUnReadUseCase,
      FetchCompanyUseCase fetchCompanyUseCase,
      RemoveParticipantUseCase removeParticipantUseCase, ShareDocumentsUseCase shareDocumentsUseCase,
      GetInvitationTextUseCase getInvitationTextUseCase,
      ResendSMSUseCase resendSMSUseCase, AddParticipantsUseCase addParticipantsUseCase,
      MarkConversationUnreadUseCase markConversationUnreadUseCase,
      FetchParticipantEmailUseCase fetchParticipantEmailUseCase,
      IntegrationPassUseCase integrationPassUseCase, AddChatMessageUseCase addChatMessageUseCase,
      AddVoiceMessageUseCase addVoiceMessageUseCase,
      FetchRemoteCompanyConnectionSettingUseCase getCompanyConnectionSettingsUseCase,
      SetParticipantRoleUseCase setParticipantRoleUseCase,
      SetConversationTitleUseCase setConversationTitleUseCase,
      MuteNotificationUseCase notificationUseCase,
      MarkConversationReadUseCase markConversationReadUseCase,
      com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase markConversationReadUseCaseNew,
      FetchDocByIdUseCase fetchDocByIdUseCase,
      ShareDocumentsInTasksUseCase sharedDocumentsInTasksUseCase,
      FetchConversationDocumentsUseCase fetchConversationDocumentsUseCase,
      UpdatePhoneNumberUseCase updatePhoneNumberUseCase,
      SelectInlineOptionUseCase selectInlineOptionUseCase,
      FetchOwnDocumentListUseCase fetchOwnDocumentsUseCase,
      DocumentSearchUseCase documentSearchUseCase,
      RepresentationStyleProvider representationStyleProvider) {
    // Arguments are matched to the ConversationViewModelFactory constructor by position alone, so
    // this order must mirror that constructor's parameter list. No argument is checked or changed
    // on the way through.
    return new ConversationViewModelFactory(syncStatusProvider, acceptInviteUseCase, rejectInviteUseCase, activationEmailUseCase, activationEmailUseCaseNew, fetchInviteInfoUseCase, fetchConversationUseCase, fetchConversationUseCaseNew, fetchConversationsListUseCase, fetchConversationsUseCase, addSharedSpaceUseCase, addSharedSpaceUseCaseNew, deleteConversationUseCase, leaveConversationUseCase, markConversationUnReadUseCase, fetchCompanyUseCase, removeParticipantUseCase, shareDocumentsUseCase, getInvitationTextUseCase, resendSMSUseCase, addParticipantsUseCase, markConversationUnreadUseCase, fetchParticipantEmailUseCase, integrationPassUseCase, addChatMessageUseCase, addVoiceMessageUseCase, getCompanyConnectionSettingsUseCase, setParticipantRoleUseCase, setConversationTitleUseCase, notificationUseCase, markConversationReadUseCase, markConversationReadUseCaseNew, fetchDocByIdUseCase, sharedDocumentsInTasksUseCase, fetchConversationDocumentsUseCase, updatePhoneNumberUseCase, selectInlineOptionUseCase, fetchOwnDocumentsUseCase, documentSearchUseCase, representationStyleProvider);
  }
}
