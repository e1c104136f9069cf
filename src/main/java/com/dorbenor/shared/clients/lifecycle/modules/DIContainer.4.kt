package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.CheckEntityExistsUseCase
import com.dorbenor.shared.clients.domain.account.FeatureLicenseUseCase
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.domain.account.FetchTaxAccountsUseCase
import com.dorbenor.shared.clients.domain.account.PushInvalidateUseCase
import com.dorbenor.shared.clients.domain.account.PushRegisterUseCase
import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase
import com.dorbenor.shared.clients.domain.account.ShortTokenUseCase
import com.dorbenor.shared.clients.domain.account.UpdateLanguageUseCase
import com.dorbenor.shared.clients.domain.action.CreateActionConversationUseCase
import com.dorbenor.shared.clients.domain.action.FetchActionConversationsUseCase
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionListUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompaniesWithDocsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyContactsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchConfiguredCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchUserCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.GetCompanyConnectionSettingsUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.AddAnalysisImprovementUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.GetDocumentTypeSchemeUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase

import org.kodein.di.DI
import org.kodein.di.LazyDI
import org.kodein.di.instance

// Use-case accessors, each resolved lazily from the DI container on first access.
object DIContainer {

    /**
     * Must stay declared above every delegate below. Object properties initialise in declaration
     * order, and each `by lazyDI.instance()` reads lazyDI when DIContainer loads. Moved lower, it
     * would still be null when those delegates are created. DI.lazy defers building the container
     * until the first retrieval, so loading DIContainer alone does not run the bindings.
     */
    val lazyDI: LazyDI = DI.lazy {
        // Runs on the first property read, not at app start. A missing or conflicting binding
        // therefore shows up at that first read.
        lazyDIInit()
    }

    /**
     * Each delegate resolves at its first read and keeps that instance for later reads of the same
     * property, whatever scope the binding uses. A type without a binding throws
     * DI.NotFoundException at that read, so every new property here needs a matching binding in
     * lazyDIInit.
     */
    val featureLicenseUseCase: FeatureLicenseUseCase by lazyDI.instance()
    val fetchAccountStatusUseCase: FetchAccountStatusUseCase by lazyDI.instance()

    val fetchTaxAccountsUseCase: FetchTaxAccountsUseCase by lazyDI.instance()

    val updateLanguageUseCase: UpdateLanguageUseCase by lazyDI.instance()

    val pushRegisterUseCase: PushRegisterUseCase by lazyDI.instance()

    val pushInvalidateUseCase: PushInvalidateUseCase by lazyDI.instance()

    val resetDorbenorEmailUseCase: ResetDorbenorEmailUseCase by lazyDI.instance()

    val shortTokenUseCase: ShortTokenUseCase by lazyDI.instance()

    val checkEntityExistsUseCase: CheckEntityExistsUseCase by lazyDI.instance()

    val createActionConversationUseCase: CreateActionConversationUseCase by lazyDI.instance()

    val fetchCompanyActionListUseCase: FetchCompanyActionListUseCase by lazyDI.instance()

    val fetchActionConversationsUseCase: FetchActionConversationsUseCase by lazyDI.instance()

    val fetchAllCompaniesUseCase: FetchAllCompaniesUseCase by lazyDI.instance()

    val fetchCompaniesWithDocsUseCase: FetchCompaniesWithDocsUseCase by lazyDI.instance()

    val fetchCompanyContactsUseCase: FetchCompanyContactsUseCase by lazyDI.instance()

    val fetchCompanyUseCase: FetchCompanyUseCase by lazyDI.instance()

    val fetchConfiguredCompanyUseCase: FetchConfiguredCompanyUseCase by lazyDI.instance()

    val fetchContactUseCase: FetchContactUseCase by lazyDI.instance()

    val fetchRecentCompaniesUseCase: FetchRecentCompaniesUseCase by lazyDI.instance()

    /**
     * Imported from the account package although grouped with the company accessors. Lookup goes
     * by type only, so its place in this list has no effect.
     */
    val fetchSignupCompanyUseCase: FetchSignupCompanyUseCase by lazyDI.instance()

    val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase by lazyDI.instance()

    val fetchUserCompanyUseCase: FetchUserCompanyUseCase by lazyDI.instance()

    val getCompanyConnectionSettingsUseCase: GetCompanyConnectionSettingsUseCase by lazyDI.instance()

    val fetchRemoteCompanyConnectionSettingUseCase: FetchRemoteCompanyConnectionSettingUseCase by lazyDI.instance()

    val acceptInviteUseCase: AcceptInviteUseCase by lazyDI.instance()

    val activationEmailUseCase: ActivationEmailUseCase by lazyDI.instance()

    val addAnalysisImprovementUseCase: AddAnalysisImprovementUseCase by lazyDI.instance()

    /**
     * This and the next property are distinct types whose names differ only by a trailing "s".
     * Keep each property name paired with its own type when editing, since swapping them still
     * compiles only if the declared types change too.
     */
    val fetchAllConversationsWithDocumentsUseCase: FetchAllConversationsWithDocumentsUseCase by lazyDI.instance()

    val fetchAllConversationsWithDocumentUseCase: FetchAllConversationsWithDocumentUseCase by lazyDI.instance()

    val fetchConvCountWithCompanyUseCase: FetchConvCountWithCompanyUseCase by lazyDI.instance()

    val fetchConversationListUseCase: FetchConversationListUseCase by lazyDI.instance()

    val fetchConversationUseCase: FetchConversationUseCase by lazyDI.instance()

    val fetchInviteInfoUseCase: FetchInviteInfoUseCase by lazyDI.instance()

    val rejectInviteUseCase: RejectInviteUseCase by lazyDI.instance()

    val removeSharedDocumentsUseCase: RemoveSharedDocumentsUseCase by lazyDI.instance()

    val resendTaskSMSUseCase: ResendTaskSMSUseCase by lazyDI.instance()

    val shareDocumentsUseCase: ShareDocumentsUseCase by lazyDI.instance()

    val updatePhoneNumberUseCase: UpdatePhoneNumberUseCase by lazyDI.instance()

    val fetchConversationCompanyUseCase: FetchConversationCompanyUseCase by lazyDI.instance()

    val fetchAllDocumentTypeUseCase: FetchAllDocumentTypeUseCase by lazyDI.instance()

    val getDocumentTypeSchemeUseCase: GetDocumentTypeSchemeUseCase by lazyDI.instance()

    val shareDocLinkUseCase: ShareDocLinkUseCase by lazyDI.instance()
}
