package com.dorbenor.shared.clients.lifecycle.modules

import org.kodein.di.DI
import org.kodein.di.DirectDI
import org.kodein.di.LazyDI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * This is a process-wide container. invoke must run before any repository, the logger or
 * clientInitData is resolved, because those bindings depend on values that invoke provides.
 */
object DIContainer {

    /**
     * Only invoke sets these fields. Reading either one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clientInitData: ClientInitData
    lateinit var settings: Settings
    /**
     * DI.lazy does not run this block until the first value is retrieved. That lets these bindings
     * read the lateinit fields and a Database that only invoke supplies. Resolving anything that
     * needs them before invoke has run fails, either with UninitializedPropertyAccessException or
     * with a Kodein not-found error.
     */
    val lazyDI = DI.lazy {
        // The singleton reads clientInitData once, at first resolution, and keeps that object.
        // Assigning the field again afterwards does not change what the container returns.
        bind { singleton { clientInitData } }

        // Common Lib
        bind<KotlinLogger>() with singleton {
            // The logger is built once, on first resolution. It needs a LoggerInterface binding,
            // which this block does not declare, so that binding has to come from an imported
            // module such as platformModule.
            KotlinLogger(
                instance<LoggerInterface>().getLoggers(),
                "MobileApp"
            )
        }

        // All models Db entry call
        bind<AccountRepository>() with singleton { instance<Database>().models.account }
        bind<ActionsRepository>() with singleton { instance<Database>().models.actions }
        bind<BoxRepository>() with singleton { instance<Database>().models.box }
        bind<CompanyRepository>() with singleton { instance<Database>().models.company }
        bind<ContactRepository>() with singleton { instance<Database>().models.contact }
        bind<ConversationRepository>() with singleton {
            instance<Database>().models.conversation
        }
        bind<ShareTargetRepository>() with singleton {
            instance<Database>().models.sharePreference
        }
        bind<DocumentRepository>() with singleton { instance<Database>().models.document }
        bind<DocumentTypeRepository>() with singleton {
            instance<Database>().models.documentType
        }
        bind<LocalDocumentRepository>() with singleton {
            instance<Database>().models.localDocument
        }
        bind<MessageRepository>() with singleton { instance<Database>().models.message }
        bind<PageRepository>() with singleton { instance<Database>().models.page }
        bind<ParticipantRepository>() with singleton {
            instance<Database>().models.participant
        }
        bind<PersonRepository>() with singleton { instance<Database>().models.person }
        bind<ReminderRepository>() with singleton { instance<Database>().models.reminder }
        bind<TagRepository>() with singleton { instance<Database>().models.tag }
        bind<TaxExportRepository>() with singleton {
            instance<Database>().models.taxExport
        }
        bind<TaxExportDocumentRepository>() with singleton {
            instance<Database>().models.taxExportDocument
        }
        bind<ChartsExportRepository>() with singleton {
            instance<Database>().models.chartsExport
        }
        bind<ComplianceSubcategoryRepository>() with singleton {
            instance<Database>().models.complianceSubcategory
        }
        bind<UploadRepository>() with singleton { instance<Database>().models.upload }
        bind<CachedActionRepository>() with singleton {
            instance<Database>().models.cachedAction
        }
        bind<VirtualCreditCardRepository>() with singleton {
            instance<Database>().models.virtualCreditCard
        }

        // All Use Cases
        bind<FeatureLicenseUseCase>() with provider { FeatureLicenseUseCase() }
        bind<FetchAccountStatusUseCase>() with provider { FetchAccountStatusUseCase() }
        bind<FetchTaxAccountsUseCase>() with provider { FetchTaxAccountsUseCase() }
        bind<UpdateLanguageUseCase>() with provider { UpdateLanguageUseCase() }
        bind<PushRegisterUseCase>() with provider { PushRegisterUseCase() }
        bind<PushInvalidateUseCase>() with provider { PushInvalidateUseCase() }
        bind<SignInEmailUseCase>() with provider { SignInEmailUseCase() }
        bind<ResetDorbenorEmailUseCase>() with provider { ResetDorbenorEmailUseCase() }
        bind<ShortTokenUseCase>() with provider { ShortTokenUseCase() }
        bind<CheckEntityExistsUseCase>() with provider { CheckEntityExistsUseCase() }
        bind<CreateActionConversationUseCase>() with provider {
            CreateActionConversationUseCase()
        }
        bind<FetchCompanyActionListUseCase>() with provider {
            FetchCompanyActionListUseCase()
        }
        bind<FetchCompanyActionsUseCase>() with provider {
            FetchCompanyActionsUseCase()
        }
        bind<FetchActionConversationsUseCase>() with provider {
            FetchActionConversationsUseCase()
        }
        bind<AddCompanyContactUseCase>() with provider { AddCompanyContactUseCase() }
        bind<CompanySortCriteriaProvider>() with provider { CompanySortCriteriaProvider() }
        bind<FetchAllCompaniesUseCase>() with provider { FetchAllCompaniesUseCase() }
        bind<FetchAllConnectedCompaniesUseCase>() with provider {
            FetchAllConnectedCompaniesUseCase()
        }
        bind<FetchAllTeamMembersUseCase>() with provider { FetchAllTeamMembersUseCase() }
        bind<FetchCompaniesWithDocsUseCase>() with provider {
            FetchCompaniesWithDocsUseCase()
        }
        bind<FetchCompanyContactsUseCase>() with provider {
            FetchCompanyContactsUseCase()
        }
        bind<FetchCompanyDocumentsUseCase>() with provider {
            FetchCompanyDocumentsUseCase()
        }
        bind<FetchCompanyUseCase>() with provider { FetchCompanyUseCase() }
        bind<FetchConfiguredCompanyUseCase>() with provider {
            FetchConfiguredCompanyUseCase()
        }
        bind<FetchContactUseCase>() with provider { FetchContactUseCase() }
        bind<FetchDorbenorCompanyUseCase>() with provider {
            FetchDorbenorCompanyUseCase()
        }
        bind<FetchRecentCompaniesUseCase>() with provider {
            FetchRecentCompaniesUseCase()
        }
        bind<FetchRedeemLinkUseCase>() with provider {
            FetchRedeemLinkUseCase()
        }
        bind<FetchSignupCompanyUseCase>() with provider {
            FetchSignupCompanyUseCase()
        }
        bind<FetchTeamCompanyUseCase>() with provider { FetchTeamCompanyUseCase() }
        bind<FetchUserCompanyUseCase>() with provider { FetchUserCompanyUseCase() }
        bind<GetCompanyConnectionSettingsUseCase>() with provider {
            GetCompanyConnectionSettingsUseCase()
        }
        bind<UpdateContactUseCase>() with provider { UpdateContactUseCase() }
        bind<UpdateMainContactUseCase>() with provider { UpdateMainContactUseCase() }
        bind<FetchParticipantEmailUseCase>() with provider {
            FetchParticipantEmailUseCase()
        }
        bind<FetchRemoteCompanyConnectionSettingUseCase>() with provider {
            FetchRemoteCompanyConnectionSettingUseCase()
        }
        bind<FetchBrandingCompanyUseCase>() with provider { FetchBrandingCompanyUseCase() }
        bind<AcceptInviteUseCase>() with provider { AcceptInviteUseCase() }
        bind<ActivationEmailUseCase>() with provider { ActivationEmailUseCase() }
        bind<AddAnalysisImprovementUseCase>() with provider {
            AddAnalysisImprovementUseCase()
        }
        bind<AddConversationUseCase>() with provider { AddConversationUseCase() }
        bind<AddParticipantsUseCase>() with provider { AddParticipantsUseCase() }
        bind<AddSharedSpaceUseCase>() with provider { AddSharedSpaceUseCase() }
        bind<CreateContactConversationUseCase>() with provider {
            CreateContactConversationUseCase()
        }
        bind<CreateMaintenanceConversationUseCase>() with provider {
            CreateMaintenanceConversationUseCase()
        }
        bind<CreateSimpleShareConversationUseCase>() with provider {
            CreateSimpleShareConversationUseCase()
        }
        bind<DeleteConversationUseCase>() with provider { DeleteConversationUseCase() }
        bind<FetchAllConversationsWithDocumentsUseCase>() with provider {
            FetchAllConversationsWithDocumentsUseCase()
        }
        bind<FetchAllConversationsWithDocumentUseCase>() with provider {
            FetchAllConversationsWithDocumentUseCase()
        }
        bind<FetchConvCountWithCompanyUseCase>() with provider {
            FetchConvCountWithCompanyUseCase()
        }
        bind<FetchConversationListUseCase>() with provider {
            FetchConversationListUseCase()
        }
        bind<FetchConversationUseCase>() with provider { FetchConversationUseCase() }
        bind<FetchConversationDocUseCase>() with provider {
            FetchConversationDocUseCase()
        }
        bind<FetchInviteInfoUseCase>() with provider { FetchInviteInfoUseCase() }
        bind<LeaveConversationUseCase>() with provider { LeaveConversationUseCase() }
        bind<MarkConversationReadUseCase>() with provider {
            MarkConversationReadUseCase()
        }
        bind<MarkConversationUnReadUseCase>() with provider {
            MarkConversationUnReadUseCase()
        }
        bind<RejectInviteUseCase>() with provider { RejectInviteUseCase() }
        bind<RemoveParticipantUseCase>() with provider { RemoveParticipantUseCase() }
        bind<RemoveSharedDocumentsUseCase>() with provider {
            RemoveSharedDocumentsUseCase()
        }
        bind<ResendSMSUseCase>() with provider { ResendSMSUseCase() }
        bind<ResendTaskSMSUseCase>() with provider { ResendTaskSMSUseCase() }
        bind<ShareDocumentsUseCase>() with provider { ShareDocumentsUseCase() }
        bind<UpdatePhoneNumberUseCase>() with provider { UpdatePhoneNumberUseCase() }
        bind<UnreadConversationsUseCase>() with provider { UnreadConversationsUseCase() }
        bind<FetchConversationCompanyUseCase>() with provider { FetchConversationCompanyUseCase() }
        bind<MuteNotificationUseCase>() with provider { MuteNotificationUseCase() }
        bind<SetParticipantRoleUseCase>() with provider { SetParticipantRoleUseCase() }
        bind<SetConversationTitleUseCase>() with provider { SetConversationTitleUseCase() }
        bind<FetchAllDocumentTypeUseCase>() with provider { FetchAllDocumentTypeUseCase() }
        bind<GetDocumentTypeSchemeUseCase>() with provider { GetDocumentTypeSchemeUseCase() }
        bind<ShareDocLinkUseCase>() with provider { ShareDocLinkUseCase() }
        bind<ShareDocUnlinkUseCase>() with provider { ShareDocUnlinkUseCase() }
        bind<AddThumbnailUseCase>() with provider { AddThumbnailUseCase() }
        bind<AnalyseAgainUseCase>() with provider { AnalyseAgainUseCase() }
        bind<DeleteDocumentUseCase>() with provider { DeleteDocumentUseCase() }
        bind<DocTaxExportUseCase>() with provider { DocTaxExportUseCase() }
        bind<DocumentSearchUseCase>() with provider { DocumentSearchUseCase() }
        bind<DocumentSortCriteriaProvider>() with provider { DocumentSortCriteriaProvider() }
        bind<DownloadPagesForDocEditUseCase>() with provider {
            DownloadPagesForDocEditUseCase()
        }
        bind<EditDocumentUseCase>() with provider { EditDocumentUseCase() }
        bind<FetchAllDocumentsUseCase>() with provider { FetchAllDocumentsUseCase() }
        bind<FetchDocByIdUseCase>() with provider { FetchDocByIdUseCase() }
        bind<FetchDocTaxCategoryUseCase>() with provider {
            FetchDocTaxCategoryUseCase()
        }
        bind<FetchDocumentUseCase>() with provider { FetchDocumentUseCase() }
        bind<FetchFailedUploadsUseCase>() with provider { FetchFailedUploadsUseCase() }
        bind<FetchSearchSuggestionsUseCase>() with provider {
            FetchSearchSuggestionsUseCase()
        }
        bind<FetchUnarchivedDocsUseCase>() with provider {
            FetchUnarchivedDocsUseCase()
        }
        bind<RemoveDocTaxExportUseCase>() with provider { RemoveDocTaxExportUseCase() }
        bind<ResetUploadErrorUseCase>() with provider { ResetUploadErrorUseCase() }
        bind<RevisionLockUseCase>() with provider { RevisionLockUseCase() }
        bind<SearchHistoryUseCase>() with provider { SearchHistoryUseCase() }
        bind<SyncDocumentUseCase>() with provider { SyncDocumentUseCase() }
        bind<UploadDocVerificationUseCase>() with provider {
            UploadDocVerificationUseCase()
        }
         bind<GetPagesForDocumentUseCase>() with provider {
            GetPagesForDocumentUseCase()
        }
        bind<GetPendingDocumentUseCase>() with provider {
            GetPendingDocumentUseCase()
        }

        bind<GetMaxFileSizeAllowedUseCase>() with provider {
            GetMaxFileSizeAllowedUseCase()
        }

        bind<SetUploadErrorUseCase>() with provider {
            SetUploadErrorUseCase()
        }

        bind<ConsumeDocumentUseCase>() with provider {
            ConsumeDocumentUseCase()
        }
        bind<ShareDocumentsUseCase>() with provider {
            ShareDocumentsUseCase()
        }

        bind<UploadDocumentUseCase>() with provider {
            UploadDocumentUseCase()
        }

        bind<FetchConversationDocumentsUseCase>() with provider {
            FetchConversationDocumentsUseCase()
        }
        bind<FetchOwnDocumentListUseCase>() with provider {
            FetchOwnDocumentListUseCase()
        }
        bind<RemoveLocalImagesUseCase>() with provider {
            RemoveLocalImagesUseCase()
        }
        bind<RemoveThumbnailUseCase>() with provider {
            RemoveThumbnailUseCase()
        }

        bind<GetUnprocessedDocumentIdsUseCase>() with provider {
            GetUnprocessedDocumentIdsUseCase()
        }

        bind<FetchDocumentsWithoutThumbnailUseCase>() with provider {
            FetchDocumentsWithoutThumbnailUseCase()
        }

        bind<SetPagesInDocUseCase>() with provider {
            SetPagesInDocUseCase()
        }
        bind<AddBoxDocUseCase>() with provider { AddBoxDocUseCase() }
        bind<AddDocumentToBoxUseCase>() with provider { AddDocumentToBoxUseCase() }
        bind<AddLocalBoxDocUseCase>() with provider { AddLocalBoxDocUseCase() }
        bind<BoxSortCriteriaProvider>() with provider { BoxSortCriteriaProvider() }
        bind<DeleteDorbenorBoxUseCase>() with provider { DeleteDorbenorBoxUseCase() }
        bind<EditDorbenorBoxUseCase>() with provider { EditDorbenorBoxUseCase() }
        bind<GetDorbenorBoxByCodeUseCase>() with provider { GetDorbenorBoxByCodeUseCase() }
        bind<FetchAllDorbenorBoxUseCase>() with provider { FetchAllDorbenorBoxUseCase() }
        bind<FetchBoxRemovalHistoryUseCase>() with provider {
            FetchBoxRemovalHistoryUseCase()
        }
        bind<FetchDorbenorBoxUseCase>() with provider { FetchDorbenorBoxUseCase() }
        bind<MoveBoxDocUseCase>() with provider { MoveBoxDocUseCase() }
        bind<RegisterNewBoxUseCase>() with provider { RegisterNewBoxUseCase() }
        bind<RemoveBoxDocumentsMarkedOfflineUseCase>() with provider {
            RemoveBoxDocumentsMarkedOfflineUseCase()
        }
        bind<RemoveBoxDocUseCase>() with provider { RemoveBoxDocUseCase() }
        bind<RemoveDocFromBoxUseCase>() with provider { RemoveDocFromBoxUseCase() }
        bind<RemoveFromDorbenorBoxUseCase>() with provider { RemoveFromDorbenorBoxUseCase() }
        bind<VerifyDorbenorBoxQRCodeUseCase>() with provider { VerifyDorbenorBoxQRCodeUseCase() }
        bind<CheckMemberDocAccessUseCase>() with provider { CheckMemberDocAccessUseCase() }
        bind<CreateReminderUseCase>() with provider { CreateReminderUseCase() }
        bind<DeleteReminderUseCase>() with provider { DeleteReminderUseCase() }
        bind<EditReminderUseCase>() with provider { EditReminderUseCase() }
        bind<ExportAllICalUseCase>() with provider { ExportAllICalUseCase() }
        bind<FetchAllRemindersUseCase>() with provider { FetchAllRemindersUseCase() }
        bind<FetchRemindersForDateSpanUseCase>() with provider {
            FetchRemindersForDateSpanUseCase()
        }
        bind<FetchRemindersForDocumentUseCase>() with provider {
            FetchRemindersForDocumentUseCase()
        }
        bind<FetchReminderUseCase>() with provider { FetchReminderUseCase() }
        bind<AddNewTagUseCase>() with provider { AddNewTagUseCase() }
        bind<DeleteTagUseCase>() with provider { DeleteTagUseCase() }
        bind<EditTagUseCase>() with provider { EditTagUseCase() }
        bind<FetchAllRecentTagsUseCase>() with provider { FetchAllRecentTagsUseCase() }
        bind<TagSortCriteriaProvider>() with provider { TagSortCriteriaProvider() }
        bind<FetchAllTagsUseCase>() with provider { FetchAllTagsUseCase() }
        bind<FetchTagByIdUseCase>() with provider { FetchTagByIdUseCase() }

        // These are providers as well, so state held by one instance is not visible through
        // another resolution of the same type.
        bind<UnreadCountProvider>() with provider { UnreadCountProvider() }
        bind<UserCompanyProvider>() with provider { UserCompanyProvider() }
    }

    // Use cases and providers, resolved lazily from the container on first access
    val featureLicenseUseCase: FeatureLicenseUseCase by lazyDI.instance()
    val fetchAccountStatusUseCase: FetchAccountStatusUseCase by lazyDI.instance()
    val fetchTaxAccountsUseCase: FetchTaxAccountsUseCase by lazyDI.instance()
    val updateLanguageUseCase: UpdateLanguageUseCase by lazyDI.instance()
    val pushRegisterUseCase: PushRegisterUseCase by lazyDI.instance()
    val pushInvalidateUseCase: PushInvalidateUseCase by lazyDI.instance()
    val signInEmailUseCase: SignInEmailUseCase by lazyDI.instance()
    val resetDorbenorEmailUseCase: ResetDorbenorEmailUseCase by lazyDI.instance()
    val shortTokenUseCase: ShortTokenUseCase by lazyDI.instance()
    val checkEntityExistsUseCase: CheckEntityExistsUseCase by lazyDI.instance()
    val createActionConversationUseCase: CreateActionConversationUseCase by lazyDI.instance()
    val fetchCompanyActionListUseCase: FetchCompanyActionListUseCase by lazyDI.instance()
    val fetchCompanyActionsUseCase: FetchCompanyActionsUseCase by lazyDI.instance()
    val fetchActionConversationsUseCase: FetchActionConversationsUseCase by lazyDI.instance()
    val addCompanyContactUseCase: AddCompanyContactUseCase by lazyDI.instance()
    val companySortCriteriaProvider: CompanySortCriteriaProvider by lazyDI.instance()
    val fetchAllCompaniesUseCase: FetchAllCompaniesUseCase by lazyDI.instance()
    val fetchAllConnectedCompaniesUseCase: FetchAllConnectedCompaniesUseCase by lazyDI.instance()
    val fetchAllTeamMembersUseCase: FetchAllTeamMembersUseCase by lazyDI.instance()
    val fetchCompaniesWithDocsUseCase: FetchCompaniesWithDocsUseCase by lazyDI.instance()
    val fetchCompanyContactsUseCase: FetchCompanyContactsUseCase by lazyDI.instance()
    val fetchCompanyDocumentsUseCase: FetchCompanyDocumentsUseCase by lazyDI.instance()
    val fetchCompanyUseCase: FetchCompanyUseCase by lazyDI.instance()
    val fetchConfiguredCompanyUseCase: FetchConfiguredCompanyUseCase by lazyDI.instance()
    val fetchContactUseCase: FetchContactUseCase by lazyDI.instance()
    val fetchDorbenorCompanyUseCase: FetchDorbenorCompanyUseCase by lazyDI.instance()
    val fetchRecentCompaniesUseCase: FetchRecentCompaniesUseCase by lazyDI.instance()
    val fetchRedeemLinkUseCase: FetchRedeemLinkUseCase by lazyDI.instance()
    val fetchSignupCompanyUseCase: FetchSignupCompanyUseCase by lazyDI.instance()
    val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase by lazyDI.instance()
    val fetchUserCompanyUseCase: FetchUserCompanyUseCase by lazyDI.instance()
    val getCompanyConnectionSettingsUseCase: GetCompanyConnectionSettingsUseCase by lazyDI.instance()
    val updateContactUseCase: UpdateContactUseCase by lazyDI.instance()
    val updateMainContactUseCase: UpdateMainContactUseCase by lazyDI.instance()
    val fetchParticipantEmailUseCase: FetchParticipantEmailUseCase by lazyDI.instance()
    val fetchRemoteCompanyConnectionSettingUseCase: FetchRemoteCompanyConnectionSettingUseCase by lazyDI.instance()
    val fetchBrandingCompanyUseCase: FetchBrandingCompanyUseCase by lazyDI.instance()
    val acceptInviteUseCase: AcceptInviteUseCase by lazyDI.instance()
    val activationEmailUseCase: ActivationEmailUseCase by lazyDI.instance()
    val addAnalysisImprovementUseCase: AddAnalysisImprovementUseCase by lazyDI.instance()
    val addConversationUseCase: AddConversationUseCase by lazyDI.instance()
    val addParticipantsUseCase: AddParticipantsUseCase by lazyDI.instance()
    val addSharedSpaceUseCase: AddSharedSpaceUseCase by lazyDI.instance()
    val createContactConversationUseCase: CreateContactConversationUseCase by lazyDI.instance()
    val createMaintenanceConversationUseCase: CreateMaintenanceConversationUseCase by lazyDI.instance()
    val createSimpleShareConversationUseCase: CreateSimpleShareConversationUseCase by lazyDI.instance()
    val deleteConversationUseCase: DeleteConversationUseCase by lazyDI.instance()
    val fetchAllConversationsWithDocumentsUseCase: FetchAllConversationsWithDocumentsUseCase by lazyDI.instance()
    val fetchAllConversationsWithDocumentUseCase: FetchAllConversationsWithDocumentUseCase by lazyDI.instance()
    val fetchConvCountWithCompanyUseCase: FetchConvCountWithCompanyUseCase by lazyDI.instance()
    val fetchConversationListUseCase: FetchConversationListUseCase by lazyDI.instance()
    val fetchConversationUseCase: FetchConversationUseCase by lazyDI.instance()
    val fetchConversationDocUseCase: FetchConversationDocUseCase by lazyDI.instance()
    val fetchInviteInfoUseCase: FetchInviteInfoUseCase by lazyDI.instance()
    val leaveConversationUseCase: LeaveConversationUseCase by lazyDI.instance()
    val markConversationReadUseCase: MarkConversationReadUseCase by lazyDI.instance()
    val markConversationUnReadUseCase: MarkConversationUnReadUseCase by lazyDI.instance()
    val rejectInviteUseCase: RejectInviteUseCase by lazyDI.instance()
    val removeParticipantUseCase: RemoveParticipantUseCase by lazyDI.instance()
    val removeSharedDocumentsUseCase: RemoveSharedDocumentsUseCase by lazyDI.instance()
    val resendSMSUseCase: ResendSMSUseCase by lazyDI.instance()
    val resendTaskSMSUseCase: ResendTaskSMSUseCase by lazyDI.instance()
    val shareDocumentsUseCase: ShareDocumentsUseCase by lazyDI.instance()
    val updatePhoneNumberUseCase: UpdatePhoneNumberUseCase by lazyDI.instance()
    val unreadConversationsUseCase: UnreadConversationsUseCase by lazyDI.instance()
    val fetchConversationCompanyUseCase: FetchConversationCompanyUseCase by lazyDI.instance()
    val muteNotificationUseCase: MuteNotificationUseCase by lazyDI.instance()
    val setParticipantRoleUseCase: SetParticipantRoleUseCase by lazyDI.instance()
    val setConversationTitleUseCase: SetConversationTitleUseCase by lazyDI.instance()
    val fetchAllDocumentTypeUseCase: FetchAllDocumentTypeUseCase by lazyDI.instance()
    val getDocumentTypeSchemeUseCase: GetDocumentTypeSchemeUseCase by lazyDI.instance()
    val shareDocLinkUseCase: ShareDocLinkUseCase by lazyDI.instance()
    val shareDocUnlinkUseCase: ShareDocUnlinkUseCase by lazyDI.instance()
    val addThumbnailUseCase: AddThumbnailUseCase by lazyDI.instance()
    val analyseAgainUseCase: AnalyseAgainUseCase by lazyDI.instance()
    val deleteDocumentUseCase: DeleteDocumentUseCase by lazyDI.instance()
    val docTaxExportUseCase: DocTaxExportUseCase by lazyDI.instance()
    val documentSearchUseCase: DocumentSearchUseCase by lazyDI.instance()
    val documentSortCriteriaProvider: DocumentSortCriteriaProvider by lazyDI.instance()
    val downloadPagesForDocEditUseCase: DownloadPagesForDocEditUseCase by lazyDI.instance()
    val editDocumentUseCase: EditDocumentUseCase by lazyDI.instance()
    val fetchAllDocumentsUseCase: FetchAllDocumentsUseCase by lazyDI.instance()
    val fetchDocByIdUseCase: FetchDocByIdUseCase by lazyDI.instance()
    val fetchDocTaxCategoryUseCase: FetchDocTaxCategoryUseCase by lazyDI.instance()
    val fetchDocumentUseCase: FetchDocumentUseCase by lazyDI.instance()
    val fetchFailedUploadsUseCase: FetchFailedUploadsUseCase by lazyDI.instance()
    val fetchSearchSuggestionsUseCase: FetchSearchSuggestionsUseCase by lazyDI.instance()
    val fetchUnarchivedDocsUseCase: FetchUnarchivedDocsUseCase by lazyDI.instance()
    val removeDocTaxExportUseCase: RemoveDocTaxExportUseCase by lazyDI.instance()
    val resetUploadErrorUseCase: ResetUploadErrorUseCase by lazyDI.instance()
    val revisionLockUseCase: RevisionLockUseCase by lazyDI.instance()
    val searchHistoryUseCase: SearchHistoryUseCase by lazyDI.instance()
    val syncDocumentUseCase: SyncDocumentUseCase by lazyDI.instance()
    val uploadDocVerificationUseCase: UploadDocVerificationUseCase by lazyDI.instance()
    val getPagesForDocumentUseCase: GetPagesForDocumentUseCase by lazyDI.instance()
    val getPendingDocumentUseCase: GetPendingDocumentUseCase by lazyDI.instance()
    val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase by lazyDI.instance()
    val setUploadErrorUseCase: SetUploadErrorUseCase by lazyDI.instance()
    val consumeDocumentUseCase: ConsumeDocumentUseCase by lazyDI.instance()
    val shareDocumentsUseCaseby: ShareDocumentsUseCase by lazyDI.instance()
    val uploadDocumentUseCase: UploadDocumentUseCase by lazyDI.instance()
    val fetchConversationDocumentsUseCase: FetchConversationDocumentsUseCase by lazyDI.instance()
    val fetchOwnDocumentListUseCase: FetchOwnDocumentListUseCase by lazyDI.instance()
    val removeLocalImagesUseCase: RemoveLocalImagesUseCase by lazyDI.instance()
    val removeThumbnailUseCase: RemoveThumbnailUseCase by lazyDI.instance()
    val getUnprocessedDocumentIdsUseCase: GetUnprocessedDocumentIdsUseCase by lazyDI.instance()
    val fetchDocumentsWithoutThumbnailUseCase: FetchDocumentsWithoutThumbnailUseCase by lazyDI.instance()
    val setPagesInDocUseCase: SetPagesInDocUseCase by lazyDI.instance()
    val addBoxDocUseCase: AddBoxDocUseCase by lazyDI.instance()
    val addDocumentToBoxUseCase: AddDocumentToBoxUseCase by lazyDI.instance()
    val addLocalBoxDocUseCase: AddLocalBoxDocUseCase by lazyDI.instance()
    val boxSortCriteriaProvider: BoxSortCriteriaProvider by lazyDI.instance()
    val deleteDorbenorBoxUseCase: DeleteDorbenorBoxUseCase by lazyDI.instance()
    val editDorbenorBoxUseCase: EditDorbenorBoxUseCase by lazyDI.instance()
    val getDorbenorBoxByCodeUseCase: GetDorbenorBoxByCodeUseCase by lazyDI.instance()
    val fetchAllDorbenorBoxUseCase: FetchAllDorbenorBoxUseCase by lazyDI.instance()
    val fetchBoxRemovalHistoryUseCase: FetchBoxRemovalHistoryUseCase by lazyDI.instance()
    val fetchDorbenorBoxUseCase: FetchDorbenorBoxUseCase by lazyDI.instance()
    val moveBoxDocUseCase: MoveBoxDocUseCase by lazyDI.instance()
    val registerNewBoxUseCase: RegisterNewBoxUseCase by lazyDI.instance()
    val removeBoxDocumentsMarkedOfflineUseCase: RemoveBoxDocumentsMarkedOfflineUseCase by lazyDI.instance()
    val removeBoxDocUseCase: RemoveBoxDocUseCase by lazyDI.instance()
    val removeDocFromBoxUseCase: RemoveDocFromBoxUseCase by lazyDI.instance()
    val removeFromDorbenorBoxUseCase: RemoveFromDorbenorBoxUseCase by lazyDI.instance()
    val verifyDorbenorBoxQRCodeUseCase: VerifyDorbenorBoxQRCodeUseCase by lazyDI.instance()
    val checkMemberDocAccessUseCase: CheckMemberDocAccessUseCase by lazyDI.instance()
    val createReminderUseCase: CreateReminderUseCase by lazyDI.instance()
    val deleteReminderUseCase: DeleteReminderUseCase by lazyDI.instance()
    val editReminderUseCase: EditReminderUseCase by lazyDI.instance()
    val exportAllICalUseCase: ExportAllICalUseCase by lazyDI.instance()
    val fetchAllRemindersUseCase: FetchAllRemindersUseCase by lazyDI.instance()
    val fetchRemindersForDateSpanUseCase: FetchRemindersForDateSpanUseCase by lazyDI.instance()
    val fetchRemindersForDocumentUseCase: FetchRemindersForDocumentUseCase by lazyDI.instance()
    val fetchReminderUseCase: FetchReminderUseCase by lazyDI.instance()
    val addNewTagUseCase: AddNewTagUseCase by lazyDI.instance()
    val deleteTagUseCase: DeleteTagUseCase by lazyDI.instance()
    val editTagUseCase: EditTagUseCase by lazyDI.instance()
    val fetchAllRecentTagsUseCase: FetchAllRecentTagsUseCase by lazyDI.instance()
    val tagSortCriteriaProvider: TagSortCriteriaProvider by lazyDI.instance()
    val fetchAllTagsUseCase: FetchAllTagsUseCase by lazyDI.instance()
    val fetchTagByIdUseCase: FetchTagByIdUseCase by lazyDI.instance()
    val unreadCountProvider: UnreadCountProvider by lazyDI.instance()
    val userCompanyProvider: UserCompanyProvider by lazyDI.instance()

    // Sets up the container with the platform bindings, settings and database
    operator fun invoke(
        clientInitData: ClientInitData,
        platformModule: DirectDI.() -> Unit,
        dbFactory: SqlDriver,
        settings: Settings
    ) {
        // This is assigned before the container is configured, so the clientInitData binding finds
        // a value however early something resolves it.
        this.clientInitData = clientInitData
        // Platform bindings are imported here with false. The Database goes in through a separate
        // call below with true and overrides = true, so the database step is the only one marked
        // to override.
        this.lazyDI.initAllowOverride(false) {
            import(platformModule)
        }

        this.settings = settings

        // Each invoke builds one Database from the given driver. Every repository binding is a
        // singleton that reads models from this instance, so all repositories share it.
        val db = com.dorbenor.shared.dao.Database(dbFactory)
        this.lazyDI.initAllowOverride(true) {
            bindConstant(overrides = true) { db }
        }

        // This runs last, after the Database binding and both lateinit fields are in place.
        injectDependencies()
    }

}
