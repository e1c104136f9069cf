/*
 * Hands out domain use cases and sort-criteria, count and company providers as properties of one
 * process-wide object, all fetched from a single Kodein container whose bindings LazyDIInitializer
 * declares and which is built only when first needed. Most properties are delegated with
 * lazyDI.instance(), so the first read resolves the binding and the delegate keeps that object for
 * every later read. Two properties instead declare a getter over lazyDI.direct, which asks the
 * container again on every read. Callers only read properties; there is no setup call to make
 * first, because the first read of any property builds the container.
 */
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
import com.dorbenor.shared.clients.domain.account.SignInEmailUseCase
import com.dorbenor.shared.clients.domain.account.UpdateLanguageUseCase
import com.dorbenor.shared.clients.domain.action.CreateActionConversationUseCase
import com.dorbenor.shared.clients.domain.action.FetchActionConversationsUseCase
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionListUseCase
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionsUseCase
import com.dorbenor.shared.clients.domain.companies.AddCompanyContactUseCase
import com.dorbenor.shared.clients.domain.companies.CompanySortCriteriaProvider
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllTeamMembersUseCase
import com.dorbenor.shared.clients.domain.companies.FetchBrandingCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompaniesWithDocsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyContactsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyDocumentsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchConfiguredCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchDorbenorCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRedeemLinkUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchUserCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.GetCompanyConnectionSettingsUseCase
import com.dorbenor.shared.clients.domain.companies.UpdateContactUseCase
import com.dorbenor.shared.clients.domain.companies.UpdateMainContactUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.AddAnalysisImprovementUseCase
import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateContactConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateMaintenanceConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateSimpleShareConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase
import com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase
import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.UnreadConversationsUseCase
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.AnalyseAgainUseCase
import com.dorbenor.shared.clients.domain.documents.ConsumeDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.DownloadPagesForDocEditUseCase
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocTaxCategoryUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentsWithoutThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.FetchFailedUploadsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchUnarchivedDocsUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.domain.documents.GetPagesForDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetPendingDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetUnprocessedDocumentIdsUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveDocTaxExportUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveLocalImagesUseCase
import com.dorbenor.shared.clients.domain.documents.RemoveThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import com.dorbenor.shared.clients.domain.documents.RevisionLockUseCase
import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import com.dorbenor.shared.clients.domain.documents.SetPagesInDocUseCase
import com.dorbenor.shared.clients.domain.documents.SetUploadErrorUseCase
import com.dorbenor.shared.clients.domain.documents.SyncDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.UploadDocVerificationUseCase
import com.dorbenor.shared.clients.domain.documents.UploadDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.GetDocumentTypeSchemeUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddDocumentToBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddLocalBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.BoxSortCriteriaProvider
import com.dorbenor.shared.clients.domain.dorbenorBox.DeleteDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.EditDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchBoxRemovalHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.GetDorbenorBoxByCodeUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.MoveBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RegisterNewBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocumentsMarkedOfflineUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveDocFromBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveFromDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase
import com.dorbenor.shared.clients.domain.reminders.CheckMemberDocAccessUseCase
import com.dorbenor.shared.clients.domain.reminders.CreateReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.DeleteReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.EditReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.ExportAllICalUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchAllRemindersUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDateSpanUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDocumentUseCase
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.domain.tags.DeleteTagUseCase
import com.dorbenor.shared.clients.domain.tags.EditTagUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllRecentTagsUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllTagsUseCase
import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase
import com.dorbenor.shared.clients.domain.tags.TagSortCriteriaProvider
import com.dorbenor.shared.clients.provider.UnreadCountProvider
import com.dorbenor.shared.clients.provider.UserCompanyProvider

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

// Use cases and providers, each resolved lazily from the Kodein container on first access.
object DIContainer {

    /**
     * DI.lazy defers running this builder block until the first retrieval; the block receives the
     * main builder as this and passes it to LazyDIInitializer, so every binding the properties
     * below can resolve has to be declared from there. A type with no binding does not fail when
     * DIContainer loads; the exception surfaces only on the first read of the property that asks
     * for it, which can be deep inside a screen rather than at startup.
     */
    val lazyDI = DI.lazy {
        LazyDIInitializer(this)
    }

    /**
     * Delegated retrieval: instance() infers its lookup type from the declared property type, the
     * first read resolves FeatureLicenseUseCase from lazyDI, and the delegate stores the result.
     * Reading this property three times therefore performs one container lookup and returns one
     * reference, even if the binding would build a fresh object per request; reading a
     * getter-based property three times performs three lookups.
     */
    val featureLicenseUseCase: FeatureLicenseUseCase
            by lazyDI.instance()

    val fetchAccountStatusUseCase: FetchAccountStatusUseCase
            by lazyDI.instance()

    /**
     * Like every delegated property here, this one is independent of its neighbours: reading it
     * resolves only FetchTaxAccountsUseCase and whatever that binding itself needs, never the
     * other account properties.
     */
    val fetchTaxAccountsUseCase: FetchTaxAccountsUseCase
            by lazyDI.instance()

    val updateLanguageUseCase: UpdateLanguageUseCase
            by lazyDI.instance()

    /**
     * pushRegisterUseCase and pushInvalidateUseCase are separate delegates; reading one does not
     * resolve the other, so each object is created only if some code actually reads that property.
     */
    val pushRegisterUseCase: PushRegisterUseCase
            by lazyDI.instance()

    val pushInvalidateUseCase: PushInvalidateUseCase
            by lazyDI.instance()

    /**
     * The sign-in and email-reset use cases follow the same rule: first read resolves, later reads
     * reuse the stored object for the rest of the process, since DIContainer is an object and its
     * delegates are never reset.
     */
    val signInEmailUseCase: SignInEmailUseCase
            by lazyDI.instance()

    val resetDorbenorEmailUseCase: ResetDorbenorEmailUseCase
            by lazyDI.instance()

    val shortTokenUseCase: ShortTokenUseCase
            by lazyDI.instance()

    /**
     * CheckEntityExistsUseCase comes from the top-level domain package rather than a sub-package
     * such as account; its place in this list has no effect on how or when it resolves.
     */
    val checkEntityExistsUseCase: CheckEntityExistsUseCase
            by lazyDI.instance()

    /**
     * Action group: the four types here come from the action package, and each is looked up on its
     * own first read.
     */
    val createActionConversationUseCase: CreateActionConversationUseCase
            by lazyDI.instance()

    val fetchCompanyActionListUseCase: FetchCompanyActionListUseCase
            by lazyDI.instance()

    val fetchCompanyActionsUseCase: FetchCompanyActionsUseCase
            by lazyDI.instance()

    val fetchActionConversationsUseCase: FetchActionConversationsUseCase
            by lazyDI.instance()

    /**
     * Company group. Most types come from the companies package, but fetchSignupCompanyUseCase
     * (account package) and fetchParticipantEmailUseCase (conversation package) sit among them;
     * grouping only affects where a reader looks for the import, not resolution.
     */
    val addCompanyContactUseCase: AddCompanyContactUseCase
            by lazyDI.instance()

    /**
     * CompanySortCriteriaProvider is a provider rather than a use case, yet it resolves the same
     * way: one lookup on first read, then the stored object for all later reads.
     */
    val companySortCriteriaProvider: CompanySortCriteriaProvider
            by lazyDI.instance()

    val fetchAllCompaniesUseCase: FetchAllCompaniesUseCase
            by lazyDI.instance()

    val fetchAllConnectedCompaniesUseCase: FetchAllConnectedCompaniesUseCase
            by lazyDI.instance()

    val fetchAllTeamMembersUseCase: FetchAllTeamMembersUseCase
            by lazyDI.instance()

    val fetchCompaniesWithDocsUseCase: FetchCompaniesWithDocsUseCase
            by lazyDI.instance()

    val fetchCompanyContactsUseCase: FetchCompanyContactsUseCase
            by lazyDI.instance()

    val fetchCompanyDocumentsUseCase: FetchCompanyDocumentsUseCase
            by lazyDI.instance()

    val fetchCompanyUseCase: FetchCompanyUseCase
            by lazyDI.instance()

    val fetchConfiguredCompanyUseCase: FetchConfiguredCompanyUseCase
            by lazyDI.instance()

    val fetchContactUseCase: FetchContactUseCase
            by lazyDI.instance()

    val fetchDorbenorCompanyUseCase: FetchDorbenorCompanyUseCase
            by lazyDI.instance()

    val fetchRecentCompaniesUseCase: FetchRecentCompaniesUseCase
            by lazyDI.instance()

    val fetchRedeemLinkUseCase: FetchRedeemLinkUseCase
            by lazyDI.instance()

    /**
     * Type from the account package, placed among the company properties; it still resolves
     * through the same container and delegate rule.
     */
    val fetchSignupCompanyUseCase: FetchSignupCompanyUseCase
            by lazyDI.instance()

    val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase
            by lazyDI.instance()

    val fetchUserCompanyUseCase: FetchUserCompanyUseCase
            by lazyDI.instance()

    val getCompanyConnectionSettingsUseCase: GetCompanyConnectionSettingsUseCase
            by lazyDI.instance()

    val updateContactUseCase: UpdateContactUseCase
            by lazyDI.instance()

    val updateMainContactUseCase: UpdateMainContactUseCase
            by lazyDI.instance()

    /**
     * Type from the conversation package, placed among the company properties.
     */
    val fetchParticipantEmailUseCase: FetchParticipantEmailUseCase
            by lazyDI.instance()

    /**
     * The declaration wraps onto the next line only for width; the type on the wrapped line is
     * still what instance() infers its lookup type from, so changing it changes which binding is
     * fetched.
     */
    val fetchRemoteCompanyConnectionSettingUseCase:
            FetchRemoteCompanyConnectionSettingUseCase
            by lazyDI.instance()

    val fetchBrandingCompanyUseCase: FetchBrandingCompanyUseCase
            by lazyDI.instance()

    /**
     * Conversation group: types from the conversation package. All of them are delegated except
     * fetchConversationUseCase, which re-asks the container on every read through lazyDI.direct.
     */
    val acceptInviteUseCase: AcceptInviteUseCase
            by lazyDI.instance()

    val activationEmailUseCase: ActivationEmailUseCase
            by lazyDI.instance()

    val addAnalysisImprovementUseCase: AddAnalysisImprovementUseCase
            by lazyDI.instance()

    val addConversationUseCase: AddConversationUseCase
            by lazyDI.instance()

    val addParticipantsUseCase: AddParticipantsUseCase
            by lazyDI.instance()

    val addSharedSpaceUseCase: AddSharedSpaceUseCase
            by lazyDI.instance()

    val createContactConversationUseCase: CreateContactConversationUseCase
            by lazyDI.instance()

    /**
     * Wrapped declaration; the type on the second line is the lookup type for the delegate on the
     * third.
     */
    val createMaintenanceConversationUseCase:
            CreateMaintenanceConversationUseCase
            by lazyDI.instance()

    val createSimpleShareConversationUseCase:
            CreateSimpleShareConversationUseCase
            by lazyDI.instance()

    val deleteConversationUseCase: DeleteConversationUseCase
            by lazyDI.instance()

    val fetchAllConversationsWithDocumentsUseCase:
            FetchAllConversationsWithDocumentsUseCase
            by lazyDI.instance()

    val fetchAllConversationsWithDocumentUseCase:
            FetchAllConversationsWithDocumentUseCase
            by lazyDI.instance()

    val fetchConvCountWithCompanyUseCase: FetchConvCountWithCompanyUseCase
            by lazyDI.instance()

    /**
     * Delegated like its neighbours, so every reader of fetchConversationListUseCase shares the
     * object resolved on first read.
     */
    val fetchConversationListUseCase: FetchConversationListUseCase
            by lazyDI.instance()

    /**
     * A new use case on each read: each holder cleans its own up (SelectDocumentsViewModel.onCleared).
     */
    val fetchConversationUseCase: FetchConversationUseCase
            get() = lazyDI.direct.instance()

    /**
     * After the getter-based property, delegation resumes. FetchConversationDocumentsUseCase is
     * also exposed as fetchConversationDocumentsUseCase in the documents group; the two delegates
     * each do their own first lookup, so whether they hold the same object depends on the scope of
     * that binding in LazyDIInitializer.
     */
    val fetchConversationDocUseCase: FetchConversationDocumentsUseCase
            by lazyDI.instance()

    val fetchInviteInfoUseCase: FetchInviteInfoUseCase
            by lazyDI.instance()

    val leaveConversationUseCase: LeaveConversationUseCase
            by lazyDI.instance()

    /**
     * markConversationReadUseCase and markConversationUnReadUseCase are distinct types with
     * distinct bindings; each resolves separately on first read.
     */
    val markConversationReadUseCase: MarkConversationReadUseCase
            by lazyDI.instance()

    val markConversationUnReadUseCase: MarkConversationUnReadUseCase
            by lazyDI.instance()

    val rejectInviteUseCase: RejectInviteUseCase
            by lazyDI.instance()

    val removeParticipantUseCase: RemoveParticipantUseCase
            by lazyDI.instance()

    val removeSharedDocumentsUseCase: RemoveSharedDocumentsUseCase
            by lazyDI.instance()

    val resendSMSUseCase: ResendSMSUseCase
            by lazyDI.instance()

    val resendTaskSMSUseCase: ResendTaskSMSUseCase
            by lazyDI.instance()

    val shareDocumentsUseCase: ShareDocumentsUseCase
            by lazyDI.instance()

    val updatePhoneNumberUseCase: UpdatePhoneNumberUseCase
            by lazyDI.instance()

    /**
     * UnreadConversationsUseCase is a use case in the conversation package; the
     * UnreadCountProvider at the end of the object is a different type with its own binding.
     */
    val unreadConversationsUseCase: UnreadConversationsUseCase
            by lazyDI.instance()

    val fetchConversationCompanyUseCase: FetchConversationCompanyUseCase
            by lazyDI.instance()

    val muteNotificationUseCase: MuteNotificationUseCase
            by lazyDI.instance()

    val setParticipantRoleUseCase: SetParticipantRoleUseCase
            by lazyDI.instance()

    val setConversationTitleUseCase: SetConversationTitleUseCase
            by lazyDI.instance()

    /**
     * The next four properties resolve types from the documents.documentType and documents.share
     * sub-packages, each on its own first read.
     */
    val fetchAllDocumentTypeUseCase: FetchAllDocumentTypeUseCase
            by lazyDI.instance()

    val getDocumentTypeSchemeUseCase: GetDocumentTypeSchemeUseCase
            by lazyDI.instance()

    val shareDocLinkUseCase: ShareDocLinkUseCase
            by lazyDI.instance()

    val shareDocUnlinkUseCase: ShareDocUnlinkUseCase
            by lazyDI.instance()

    /**
     * Document group: types from the documents package, all delegated, so each keeps the object
     * resolved on its first read.
     */
    val addThumbnailUseCase: AddThumbnailUseCase
            by lazyDI.instance()

    val analyseAgainUseCase: AnalyseAgainUseCase
            by lazyDI.instance()

    val deleteDocumentUseCase: DeleteDocumentUseCase
            by lazyDI.instance()

    val docTaxExportUseCase: DocTaxExportUseCase
            by lazyDI.instance()

    val documentSearchUseCase: DocumentSearchUseCase
            by lazyDI.instance()

    /**
     * Sort-criteria provider for documents; resolved once and then reused like the other providers
     * here.
     */
    val documentSortCriteriaProvider: DocumentSortCriteriaProvider
            by lazyDI.instance()

    val downloadPagesForDocEditUseCase: DownloadPagesForDocEditUseCase
            by lazyDI.instance()

    val editDocumentUseCase: EditDocumentUseCase
            by lazyDI.instance()

    val fetchAllDocumentsUseCase: FetchAllDocumentsUseCase
            by lazyDI.instance()

    val fetchDocByIdUseCase: FetchDocByIdUseCase
            by lazyDI.instance()

    val fetchDocTaxCategoryUseCase: FetchDocTaxCategoryUseCase
            by lazyDI.instance()

    val fetchDocumentUseCase: FetchDocumentUseCase
            by lazyDI.instance()

    val fetchFailedUploadsUseCase: FetchFailedUploadsUseCase
            by lazyDI.instance()

    val fetchSearchSuggestionsUseCase: FetchSearchSuggestionsUseCase
            by lazyDI.instance()

    val fetchUnarchivedDocsUseCase: FetchUnarchivedDocsUseCase
            by lazyDI.instance()

    val removeDocTaxExportUseCase: RemoveDocTaxExportUseCase
            by lazyDI.instance()

    val resetUploadErrorUseCase: ResetUploadErrorUseCase
            by lazyDI.instance()

    val revisionLockUseCase: RevisionLockUseCase
            by lazyDI.instance()

    val searchHistoryUseCase: SearchHistoryUseCase
            by lazyDI.instance()

    /**
     * SyncDocumentUseCase and UploadDocumentUseCase further down are independent delegates;
     * resolving one does not resolve the other.
     */
    val syncDocumentUseCase: SyncDocumentUseCase
            by lazyDI.instance()

    val uploadDocVerificationUseCase: UploadDocVerificationUseCase
            by lazyDI.instance()

    val getPagesForDocumentUseCase: GetPagesForDocumentUseCase
            by lazyDI.instance()

    val getPendingDocumentUseCase: GetPendingDocumentUseCase
            by lazyDI.instance()

    val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase
            by lazyDI.instance()

    val setUploadErrorUseCase: SetUploadErrorUseCase
            by lazyDI.instance()

    val consumeDocumentUseCase: ConsumeDocumentUseCase
            by lazyDI.instance()

    val shareDocumentsUseCaseby: ShareDocumentsUseCase
            by lazyDI.instance()

    val uploadDocumentUseCase: UploadDocumentUseCase
            by lazyDI.instance()

    /**
     * Same type as fetchConversationDocUseCase in the conversation group, declared here under a
     * second name; both delegates resolve independently on their own first read.
     */
    val fetchConversationDocumentsUseCase:
            FetchConversationDocumentsUseCase
            by lazyDI.instance()

    /**
     * Type from the conversation package, placed in the document group.
     */
    val fetchOwnDocumentListUseCase: FetchOwnDocumentListUseCase
            by lazyDI.instance()

    val removeLocalImagesUseCase: RemoveLocalImagesUseCase
            by lazyDI.instance()

    val removeThumbnailUseCase: RemoveThumbnailUseCase
            by lazyDI.instance()

    /**
     * Wrapped declaration; the delegate still looks up GetUnprocessedDocumentIdsUseCase on first
     * read.
     */
    val getUnprocessedDocumentIdsUseCase:
            GetUnprocessedDocumentIdsUseCase
            by lazyDI.instance()

    val fetchDocumentsWithoutThumbnailUseCase:
            FetchDocumentsWithoutThumbnailUseCase
            by lazyDI.instance()

    val setPagesInDocUseCase: SetPagesInDocUseCase
            by lazyDI.instance()

    /**
     * Box group: types from the dorbenorBox package, each delegated and resolved once on first
     * read.
     */
    val addBoxDocUseCase: AddBoxDocUseCase
            by lazyDI.instance()

    val addDocumentToBoxUseCase: AddDocumentToBoxUseCase
            by lazyDI.instance()

    val addLocalBoxDocUseCase: AddLocalBoxDocUseCase
            by lazyDI.instance()

    /**
     * Sort-criteria provider for boxes, resolved and stored the same way as the company and
     * document providers.
     */
    val boxSortCriteriaProvider: BoxSortCriteriaProvider
            by lazyDI.instance()

    val deleteDorbenorBoxUseCase: DeleteDorbenorBoxUseCase
            by lazyDI.instance()

    val editDorbenorBoxUseCase: EditDorbenorBoxUseCase
            by lazyDI.instance()

    val getDorbenorBoxByCodeUseCase: GetDorbenorBoxByCodeUseCase
            by lazyDI.instance()

    val fetchAllDorbenorBoxUseCase: FetchAllDorbenorBoxUseCase
            by lazyDI.instance()

    val fetchBoxRemovalHistoryUseCase: FetchBoxRemovalHistoryUseCase
            by lazyDI.instance()

    val fetchDorbenorBoxUseCase: FetchDorbenorBoxUseCase
            by lazyDI.instance()

    val moveBoxDocUseCase: MoveBoxDocUseCase
            by lazyDI.instance()

    val registerNewBoxUseCase: RegisterNewBoxUseCase
            by lazyDI.instance()

    /**
     * Wrapped declaration; the type on the middle line is the lookup type.
     */
    val removeBoxDocumentsMarkedOfflineUseCase:
            RemoveBoxDocumentsMarkedOfflineUseCase
            by lazyDI.instance()

    val removeBoxDocUseCase: RemoveBoxDocUseCase
            by lazyDI.instance()

    val removeDocFromBoxUseCase: RemoveDocFromBoxUseCase
            by lazyDI.instance()

    val removeFromDorbenorBoxUseCase: RemoveFromDorbenorBoxUseCase
            by lazyDI.instance()

    val verifyDorbenorBoxQRCodeUseCase: VerifyDorbenorBoxQRCodeUseCase
            by lazyDI.instance()

    /**
     * Reminder group: types from the reminders package, including CheckMemberDocAccessUseCase,
     * which lives there despite its name; each resolves on first read.
     */
    val checkMemberDocAccessUseCase: CheckMemberDocAccessUseCase
            by lazyDI.instance()

    val createReminderUseCase: CreateReminderUseCase
            by lazyDI.instance()

    val deleteReminderUseCase: DeleteReminderUseCase
            by lazyDI.instance()

    val editReminderUseCase: EditReminderUseCase
            by lazyDI.instance()

    val exportAllICalUseCase: ExportAllICalUseCase
            by lazyDI.instance()

    val fetchAllRemindersUseCase: FetchAllRemindersUseCase
            by lazyDI.instance()

    /**
     * Wrapped declaration; FetchRemindersForDateSpanUseCase and FetchRemindersForDocumentUseCase
     * below are separate bindings.
     */
    val fetchRemindersForDateSpanUseCase:
            FetchRemindersForDateSpanUseCase
            by lazyDI.instance()

    val fetchRemindersForDocumentUseCase:
            FetchRemindersForDocumentUseCase
            by lazyDI.instance()

    val fetchReminderUseCase: FetchReminderUseCase
            by lazyDI.instance()

    /**
     * Tag group: types from the tags package, each delegated and kept after its first lookup.
     */
    val addNewTagUseCase: AddNewTagUseCase
            by lazyDI.instance()

    val deleteTagUseCase: DeleteTagUseCase
            by lazyDI.instance()

    val editTagUseCase: EditTagUseCase
            by lazyDI.instance()

    val fetchAllRecentTagsUseCase: FetchAllRecentTagsUseCase
            by lazyDI.instance()

    /**
     * Sort-criteria provider for tags, the last of the four sort providers in this object, all
     * resolved the same way.
     */
    val tagSortCriteriaProvider: TagSortCriteriaProvider
            by lazyDI.instance()

    val fetchAllTagsUseCase: FetchAllTagsUseCase
            by lazyDI.instance()

    val fetchTagByIdUseCase: FetchTagByIdUseCase
            by lazyDI.instance()

    /**
     * UnreadCountProvider is delegated, so unlike userCompanyProvider right after it, every reader
     * shares the one object fetched on first read and no per-reader cleanup of it can happen here.
     */
    val unreadCountProvider: UnreadCountProvider
            by lazyDI.instance()

    /**
     * A new provider on each read: each holder cleans its own up (DashboardRootViewModel.onCleared).
     */
    val userCompanyProvider: UserCompanyProvider
            get() = lazyDI.direct.instance()
}
