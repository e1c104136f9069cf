/*
 * Assembles a ConversationDetailViewModel from thirteen dependencies, each held in its own public
 * provider field. get() asks every provider for an instance and forwards the results, in a fixed
 * order, through the static newInstance, which only calls the view model's constructor. The fields
 * have no initializer here, so all thirteen must be assigned before get() runs, or dereferencing
 * an unset one throws NullPointerException.
 */
package com.dorbenor.android.conversation.presentation;

import com.dorbenor.android.conversation.domain.AddChatMessageUseCase;
import com.dorbenor.android.conversation.domain.AddVoiceMessageUseCase;
import com.dorbenor.android.conversation.domain.IntegrationPassUseCase;
import com.dorbenor.android.conversation.domain.MarkConversationReadUseCase;
import com.dorbenor.android.conversation.domain.SelectInlineOptionUseCase;
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase;
import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase;
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase;
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase;
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase;
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase;
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase;
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider;

import javax.inject.Provider;

public final class ConversationDetailViewModel_Factory implements Provider {
  /**
   * This FetchConversationUseCase comes from the shared clients conversation package, a different
   * type from the one of the same simple name used by the action result summary factory.
   */
  public Provider<FetchConversationUseCase> fetchConversationUseCaseProvider;

  public Provider<AddChatMessageUseCase> addChatMessageUseCaseProvider;

  public Provider<AddVoiceMessageUseCase> addVoiceMessageUseCaseProvider;

  public Provider<AddParticipantsUseCase> addParticipantsUseCaseProvider;

  public Provider<FetchCompanyUseCase> fetchCompanyUseCaseProvider;

  public Provider<IntegrationPassUseCase> integrationPassUseCaseProvider;

  public Provider<ShareDocumentsUseCase> shareDocumentsUseCaseProvider;

  public Provider<MarkConversationReadUseCase> markConversationReadUseCaseProvider;

  public Provider<FetchRemoteCompanyConnectionSettingUseCase> companyConnectionSettingsUseCaseProvider;

  public Provider<ActivationEmailUseCase> activationEmailUseCaseProvider;

  public Provider<FetchDocByIdUseCase> fetchDocByIdUseCaseProvider;

  public Provider<SelectInlineOptionUseCase> selectInlineOptionUseCaseProvider;

  /**
   * This field holds a provider of a TeamLoginInfoProvider, so get() unwraps one level and passes
   * the TeamLoginInfoProvider itself as the last constructor argument.
   */
  public Provider<TeamLoginInfoProvider> teamInfoProvider;

  @Override
  public ConversationDetailViewModel get() {
    // The providers are queried left to right in parameter order, and each result goes straight
    // into newInstance; whether a fresh use case or a shared one comes back is up to each
    // provider.
    return newInstance(fetchConversationUseCaseProvider.get(), addChatMessageUseCaseProvider.get(), addVoiceMessageUseCaseProvider.get(), addParticipantsUseCaseProvider.get(), fetchCompanyUseCaseProvider.get(), integrationPassUseCaseProvider.get(), shareDocumentsUseCaseProvider.get(), markConversationReadUseCaseProvider.get(), companyConnectionSettingsUseCaseProvider.get(), activationEmailUseCaseProvider.get(), fetchDocByIdUseCaseProvider.get(), selectInlineOptionUseCaseProvider.get(), teamInfoProvider.get());
  }

  public static ConversationDetailViewModel newInstance(
      FetchConversationUseCase fetchConversationUseCase,
      AddChatMessageUseCase addChatMessageUseCase,
      AddVoiceMessageUseCase addVoiceMessageUseCase,
      AddParticipantsUseCase addParticipantsUseCase,
      FetchCompanyUseCase fetchCompanyUseCase,
      IntegrationPassUseCase integrationPassUseCase,
      ShareDocumentsUseCase shareDocumentsUseCase,
      MarkConversationReadUseCase markConversationReadUseCase,
      FetchRemoteCompanyConnectionSettingUseCase companyConnectionSettingsUseCase,
      ActivationEmailUseCase activationEmailUseCase, FetchDocByIdUseCase fetchDocByIdUseCase,
      SelectInlineOptionUseCase selectInlineOptionUseCase, TeamLoginInfoProvider teamInfoProvider) {
    // Being static, newInstance needs no providers, so a caller already holding the thirteen use
    // cases can build the view model without this factory's fields.
    return new ConversationDetailViewModel(fetchConversationUseCase, addChatMessageUseCase, addVoiceMessageUseCase, addParticipantsUseCase, fetchCompanyUseCase, integrationPassUseCase, shareDocumentsUseCase, markConversationReadUseCase, companyConnectionSettingsUseCase, activationEmailUseCase, fetchDocByIdUseCase, selectInlineOptionUseCase, teamInfoProvider);
  }
}
