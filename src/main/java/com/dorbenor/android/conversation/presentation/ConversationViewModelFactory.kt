/*
 * Builds the conversation screens' ViewModels for androidx's ViewModelProvider. create matches the
 * requested class against six ViewModel types in a fixed order and hands off to one builder method
 * per type. Two of those types, the detail and action result summary ViewModels, are built here
 * from the injected use cases. The other four, the shared communication ViewModels, are fetched
 * from ViewModelsProvider by their simple class name. The factory keeps no mutable state, since
 * every field is a constructor-injected dependency. Several use cases come in two same-named
 * variants from different packages, so each builder takes one specific variant.
 */
package com.dorbenor.android.conversation.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dorbenor.android.conversation.domain.AddChatMessageUseCase
import com.dorbenor.android.conversation.domain.AddSharedSpaceUseCase
import com.dorbenor.android.conversation.domain.AddVoiceMessageUseCase
import com.dorbenor.android.conversation.domain.FetchConversationDocumentsUseCase
import com.dorbenor.android.conversation.domain.GetInvitationTextUseCase
import com.dorbenor.android.conversation.domain.IntegrationPassUseCase
import com.dorbenor.android.conversation.domain.MarkConversationReadUseCase
import com.dorbenor.android.conversation.domain.MarkConversationUnreadUseCase
import com.dorbenor.android.conversation.domain.SelectInlineOptionUseCase
import com.dorbenor.android.conversation.domain.ShareDocumentsInTasksUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase
import com.dorbenor.android.conversationcore.domain.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase
import com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase
import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInviteViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider
import com.dorbenor.shared.clients.provider.SyncStatusProvider

import javax.inject.Inject

/**
 * [ConversationViewModelFactory] is the factory for the conversation ViewModels such as
 * [CommunicationListViewModel] and [ConversationDetailViewModel]
 */
class ConversationViewModelFactory @Inject constructor(
    val syncStatusProvider: SyncStatusProvider,
    val acceptInviteUseCase: AcceptInviteUseCase,
    val rejectInviteUseCase: RejectInviteUseCase,
    val activationEmailUseCase: ActivationEmailUseCase,
    val activationEmailUseCaseNew: com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase,
    val fetchInviteInfoUseCase: FetchInviteInfoUseCase,
    val fetchConversationUseCase: FetchConversationUseCase,
    val fetchConversationUseCaseNew: com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase,
    val fetchConversationsListUseCase: FetchConversationListUseCase,
    val fetchConversationsUseCase: com.dorbenor.android.conversationcore.domain.FetchConversationListUseCase,
    val addSharedSpaceUseCase: AddSharedSpaceUseCase,
    val addSharedSpaceUseCaseNew: com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase,
    val deleteConversationUseCase: DeleteConversationUseCase,
    val leaveConversationUseCase: LeaveConversationUseCase,
    val markConversationUnReadUseCase: MarkConversationUnReadUseCase,
    val fetchCompanyUseCase: FetchCompanyUseCase,
    val removeParticipantUseCase: RemoveParticipantUseCase,
    val shareDocumentsUseCase: ShareDocumentsUseCase,
    val getInvitationTextUseCase: GetInvitationTextUseCase,
    val resendSMSUseCase: ResendSMSUseCase,
    val addParticipantsUseCase: AddParticipantsUseCase,
    val markConversationUnreadUseCase: MarkConversationUnreadUseCase,
    val fetchParticipantEmailUseCase: FetchParticipantEmailUseCase,
    val integrationPassUseCase: IntegrationPassUseCase,
    val addChatMessageUseCase: AddChatMessageUseCase,
    val addVoiceMessageUseCase: AddVoiceMessageUseCase,
    val getCompanyConnectionSettingsUseCase: FetchRemoteCompanyConnectionSettingUseCase,
    val setParticipantRoleUseCase: SetParticipantRoleUseCase,
    val setConversationTitleUseCase: SetConversationTitleUseCase,
    val notificationUseCase: MuteNotificationUseCase,
    val markConversationReadUseCase: MarkConversationReadUseCase,
    val markConversationReadUseCaseNew: com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase,
    val fetchDocByIdUseCase: FetchDocByIdUseCase,
    val sharedDocumentsInTasksUseCase: ShareDocumentsInTasksUseCase,
    val fetchConversationDocumentsUseCase: FetchConversationDocumentsUseCase,
    val updatePhoneNumberUseCase: UpdatePhoneNumberUseCase,
    val selectInlineOptionUseCase: SelectInlineOptionUseCase,
    val fetchOwnDocumentsUseCase: FetchOwnDocumentListUseCase,
    val documentSearchUseCase: DocumentSearchUseCase,
    val representationStyleProvider: RepresentationStyleProvider
) : ViewModelProvider.Factory {

    // isAssignableFrom is true when modelClass is the listed class or any of its supertypes, and
    // the first true branch wins. So a request for the base ViewModel class itself matches the
    // first branch and yields the list ViewModel. A class unrelated to all six falls through to
    // the IllegalArgumentException, whose message carries the requested class name.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(CommunicationListViewModel::class.java) -> {
                getConversationListViewModelNew()
            }
            modelClass.isAssignableFrom(ConversationDetailViewModel::class.java) -> {
                getConversationDetailViewModel()
            }
            modelClass.isAssignableFrom(CommunicationInviteViewModel::class.java) -> {
                getCommunicationInvitationViewModel()
            }
            modelClass.isAssignableFrom(ActionResultSummaryViewModel::class.java) -> {
                getActionResultSummaryViewModel()
            }
            modelClass.isAssignableFrom(CommunicationInfoViewModel::class.java) -> {
                getCommunicationInfoViewModel()
            }
            modelClass.isAssignableFrom(ConversationDocViewModel::class.java) -> {
                getConversationDocumentsViewModel()
            }
            else -> throw IllegalArgumentException(
                "ConversationViewModelFactory cannot provide" + " viewModel for type " + modelClass.name
            )
        }
    }

    // Looks the list ViewModel up in ViewModelsProvider under the key
    // "CommunicationListViewModel", the simple class name. Because of type erasure, the cast to T
    // checks only that the value is a ViewModel. A mismatch with the caller's actual T therefore
    // surfaces as a ClassCastException where the caller uses the result, not here.
    fun <T : ViewModel> getConversationListViewModelNew(): T =
        ViewModelsProvider.provide(CommunicationListViewModel::class.simpleName!!) as T

    // Constructs a new detail ViewModel on every call from thirteen positional arguments, so their
    // order has to follow ConversationDetailViewModel's constructor parameters. It takes the
    // shared-clients fetchConversationUseCaseNew but the conversation-domain
    // markConversationReadUseCase and the conversationcore activationEmailUseCase. Swapping in the
    // other same-named variants would change which implementation the screen talks to.
    // AppInstance.teamInfoProvider is read from the global at creation time rather than injected
    // through this factory.
    fun <T : ViewModel> getConversationDetailViewModel(): T =
        ConversationDetailViewModel(fetchConversationUseCaseNew,
            addChatMessageUseCase,
            addVoiceMessageUseCase,
            addParticipantsUseCase,
            fetchCompanyUseCase,
            integrationPassUseCase,
            shareDocumentsUseCase,
            markConversationReadUseCase,
            getCompanyConnectionSettingsUseCase,
            activationEmailUseCase,
            fetchDocByIdUseCase,
            selectInlineOptionUseCase,
            AppInstance.teamInfoProvider
        ) as T

    // Fetched from ViewModelsProvider under the key "CommunicationInviteViewModel". How that
    // instance is built and what it depends on is decided there, not by this factory's constructor
    // fields.
    fun <T : ViewModel> getCommunicationInvitationViewModel(): T =
        ViewModelsProvider.provide(CommunicationInviteViewModel::class.simpleName!!) as T

    // Builds a new summary ViewModel per call from the conversationcore fetchConversationUseCase,
    // not the shared-clients variant the detail ViewModel uses, together with fetchCompanyUseCase.
    fun <T : ViewModel> getActionResultSummaryViewModel(): T =
        ActionResultSummaryViewModel(fetchConversationUseCase, fetchCompanyUseCase) as T

    // Fetched from ViewModelsProvider under the key "CommunicationInfoViewModel", with the same
    // erased, unchecked cast to T as the other provider lookups.
    fun <T : ViewModel> getCommunicationInfoViewModel(): T =
        ViewModelsProvider.provide(CommunicationInfoViewModel::class.simpleName!!) as T

    // Fetched from ViewModelsProvider under the key "ConversationDocViewModel". The simpleName!!
    // cannot fail here because the class is a named class, so its simple name is never null.
    fun <T : ViewModel> getConversationDocumentsViewModel(): T =
        ViewModelsProvider.provide(ConversationDocViewModel::class.simpleName!!) as T
}
