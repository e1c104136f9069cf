/*
 * Builds a ConversationDetailViewModel for the Kodein container. The lambda resolves twelve use
 * cases from the binding context by type, takes two providers from the global AppInstance, and
 * passes all fourteen values to the view model's constructor by name. Each run of the lambda
 * resolves its dependencies again and creates a new view model, so whether an instance is shared
 * depends on how the lambda is bound.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.GetCompanyConnectionSettingsUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.AddChatMessageUseCase
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import com.dorbenor.shared.clients.domain.conversation.AddVoiceMessageUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.IntegrationPassUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import com.dorbenor.shared.clients.domain.conversation.SelectInlineOptionUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDetailViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Each instance() call infers its target from the declared local type, so changing a local's type
 * changes which binding is looked up, and any type without a binding makes resolution fail before
 * the view model is built. The two AppInstance providers are read each time the lambda runs, not
 * when it is defined, so they must already hold the intended values by then.
 * GetCompanyConnectionSettingsUseCase goes into the parameter named
 * companyConnectionSettingsUseCase.
 */
internal val ConversationDetailViewModelProvider = { ctx: NoArgBindingDI<*> ->
    val fcuc: FetchConversationUseCase = ctx.directDI.instance()
    val acmuc: AddChatMessageUseCase = ctx.directDI.instance()
    val avmuc: AddVoiceMessageUseCase = ctx.directDI.instance()
    val apuc: AddParticipantsUseCase = ctx.directDI.instance()
    val fcomuc: FetchCompanyUseCase = ctx.directDI.instance()
    val ipuc: IntegrationPassUseCase = ctx.directDI.instance()
    val sduc: ShareDocumentsUseCase = ctx.directDI.instance()
    val mcruc: MarkConversationReadUseCase = ctx.directDI.instance()
    val gccsuc: GetCompanyConnectionSettingsUseCase = ctx.directDI.instance()
    val aeuc: ActivationEmailUseCase = ctx.directDI.instance()
    val fdbiuc: FetchDocByIdUseCase = ctx.directDI.instance()
    val siouc: SelectInlineOptionUseCase = ctx.directDI.instance()
    val teamInfoProvider = AppInstance.teamInfoProvider
    ConversationDetailViewModel(
        fetchConversationUseCase = fcuc,
        addChatMessageUseCase = acmuc,
        addVoiceMessageUseCase = avmuc,
        addParticipantsUseCase = apuc,
        fetchCompanyUseCase = fcomuc,
        integrationPassUseCase = ipuc,
        shareDocumentsUseCase = sduc,
        markConversationReadUseCase = mcruc,
        companyConnectionSettingsUseCase = gccsuc,
        activationEmailUseCase = aeuc,
        fetchDocByIdUseCase = fdbiuc,
        selectInlineOptionUseCase = siouc,
        teamInfoProvider = teamInfoProvider,
        syncStatusProvider = AppInstance.syncStatusProvider
    )
}
