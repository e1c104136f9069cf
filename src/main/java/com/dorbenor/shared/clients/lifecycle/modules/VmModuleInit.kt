package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.lifecycle.CommunicationListType
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider

/**
 * The view models that ViewModelsProvider hands out, each under its class's simple name, built
 * anew on every request by its provider.
 */
internal val vmModuleInit: DI.Builder.() -> Unit = {
    bind<ViewModel>(tag = "ActionListViewModel") with provider(ActionListViewModelFactory)
    bind<ViewModel>(tag = "ActionResultSummaryViewModel") with provider(ActionResultSummaryViewModelProvider)
    bind<ViewModel>(tag = "BoxDetailViewModel") with provider(BoxDetailViewModelProvider)
    bind<ViewModel>(tag = "BoxListViewModel") with provider(BoxListViewModelFactory)
    bind<ViewModel>(tag = "CommunicationInfoViewModel") with provider(CommunicationInfoViewModelProvider)
    bind<ViewModel>(tag = "CommunicationInviteViewModel") with provider(CommunicationInviteViewModelProvider)
    bind<CommunicationListViewModel>(tag = "CommunicationListViewModel") with
        factory { type: CommunicationListType -> CommunicationListViewModelCreator(this, type) }
    bind<ViewModel>(tag = "CompanyDetailViewModel") with provider(CompanyDetailViewModelProvider)
    bind<ViewModel>(tag = "CompanyListViewModel") with provider(CompanyListViewModelProvider)
    bind<ViewModel>(tag = "ContactOrConversationViewModel") with provider(ContactOrConversationViewModelProvider)
    bind<ViewModel>(tag = "ConversationDetailViewModel") with provider(ConversationDetailViewModelProvider)
    bind<ViewModel>(tag = "ConversationDocViewModel") with provider(ConversationDocViewModelProvider)
    bind<ViewModel>(tag = "DashboardRootViewModel") with provider(DashboardRootViewModelProvider)
    bind<ViewModel>(tag = "DocumentDetailViewModel") with provider(DocumentDetailViewModelProvider)
    bind<ViewModel>(tag = "DocumentPreviewViewModel") with provider(DocumentPreviewViewModelProvider)
    bind<ViewModel>(tag = "DocumentsViewModel") with provider(DocumentsViewModelFactory)
    bind<ViewModel>(tag = "InboxViewModel") with provider(InboxViewModelProvider)
    bind<ViewModel>(tag = "LoginViewModel") with provider(LoginViewModelProvider)
    bind<ViewModel>(tag = "ReminderViewModel") with provider(ReminderViewModelProvider)
    bind<ViewModel>(tag = "RequestDocsMessageViewModel") with provider(RequestDocsMessageViewModelProvider)
    bind<ViewModel>(tag = "SelectDocumentsViewModel") with provider(SelectDocumentsViewModelProvider)
    bind<ViewModel>(tag = "SplashViewModel") with provider(SplashViewModelProvider)
    bind<ViewModel>(tag = "TagListViewModel") with provider(TagListViewModelProvider)
    bind<ViewModel>(tag = "TaskListViewModel") with provider(TaskListViewModelProvider)
}
