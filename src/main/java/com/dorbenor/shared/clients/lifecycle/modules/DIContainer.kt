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

// Lazily created use cases and providers shared by the client.
class DIContainer {

	/**
	 * Kept in the companion so every container, and every object it builds, receives the same
	 * dispatcher object.
	 */
	companion object {
		/**
		 * Lets public inline functions refer to this internal value, since their bodies are copied
		 * to call sites outside the module.
		 */
		@PublishedApi
		internal val defaultDispatcher =
			kotlinx.coroutines.Dispatchers.Default
	}

	/**
	 * Every property here uses Kotlin's default lazy mode. First access is synchronized, so each
	 * instance is built once per container, on first read, and then reused. Because construction
	 * waits until first read, declaration order does not matter; this property can name
	 * userCompanyProvider, which is declared last.
	 */
	val featureLicenseUseCase: FeatureLicenseUseCase by lazy {
		// A chain of lazy reads that leads back to a property still under construction re-enters
		// its own initializer and never yields a value, so keep the dependency graph here acyclic.
		// If a constructor or provide call throws, the exception reaches the reader and the next
		// read tries again.
		FeatureLicenseUseCase(
			userCompanyProvider = userCompanyProvider,
			fetchUserCompanyUseCase = fetchUserCompanyUseCase,
			defaultDispatcher = defaultDispatcher,
		)
	}

	/**
	 * provideAccountAPI() is called anew by each initializer that needs it. Whether those calls
	 * return one shared object is decided by that function, not by this container.
	 */
	val fetchAccountStatusUseCase: FetchAccountStatusUseCase by lazy {
		FetchAccountStatusUseCase(
			defaultDispatcher = defaultDispatcher,
			accountAPI = provideAccountAPI(),
			accountDao = provideAccountDao(),
		)
	}

	val fetchTaxAccountsUseCase: FetchTaxAccountsUseCase by lazy {
		FetchTaxAccountsUseCase(
			accountAPI = provideAccountAPI(),
			crashReporter = provideCrashReporter(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val updateLanguageUseCase: UpdateLanguageUseCase by lazy {
		UpdateLanguageUseCase(
			accountAPI = provideAccountAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val pushRegisterUseCase: PushRegisterUseCase by lazy {
		PushRegisterUseCase(
			accountAPI = provideAccountAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val pushInvalidateUseCase: PushInvalidateUseCase by lazy {
		PushInvalidateUseCase(
			accountAPI = provideAccountAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val signInEmailUseCase: SignInEmailUseCase by lazy {
		SignInEmailUseCase(
			accountAPI = provideAccountAPI(),
			tokenService = provideTokenService(),
			fetchMasterKeyUseCase = fetchMasterKeyUseCase,
			appInfo = provideAppInfo(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val resetDorbenorEmailUseCase: ResetDorbenorEmailUseCase by lazy {
		ResetDorbenorEmailUseCase(
			accountAPI = provideAccountAPI(),
			appInfo = provideAppInfo(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val shortTokenUseCase: ShortTokenUseCase by lazy {
		ShortTokenUseCase(
			accountAPI = provideAccountAPI(),
			tokenService = provideTokenService(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val checkEntityExistsUseCase: CheckEntityExistsUseCase by lazy {
		CheckEntityExistsUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	val createActionConversationUseCase: CreateActionConversationUseCase by lazy {
		CreateActionConversationUseCase(
			actionAPI = provideActionAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	/**
	 * Built from the dispatcher alone; it receives no DAO or API.
	 */
	val fetchCompanyActionListUseCase: FetchCompanyActionListUseCase by lazy {
		FetchCompanyActionListUseCase(
			defaultDispatcher = defaultDispatcher,
		)
	}

	val fetchCompanyActionsUseCase: FetchCompanyActionsUseCase by lazy {
		FetchCompanyActionsUseCase(
			defaultDispatcher = defaultDispatcher,
			userCompanyProvider = userCompanyProvider,
			companyDao = provideCompanyDao(),
		)
	}

	/**
	 * Built from the dispatcher alone; it receives no DAO or API.
	 */
	val fetchActionConversationsUseCase: FetchActionConversationsUseCase by lazy {
		FetchActionConversationsUseCase(
			defaultDispatcher = defaultDispatcher,
		)
	}

	val addCompanyContactUseCase: AddCompanyContactUseCase by lazy {
		AddCompanyContactUseCase(
			companyAPI = provideCompanyAPI(),
			companyDao = provideCompanyDao(),
			fileHelper = provideFileHelper(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val companySortCriteriaProvider: CompanySortCriteriaProvider by lazy {
		CompanySortCriteriaProvider(
			defaultDispatcher = defaultDispatcher,
			settingDao = provideSettingDao(),
		)
	}

	val fetchAllCompaniesUseCase: FetchAllCompaniesUseCase by lazy {
		FetchAllCompaniesUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	val fetchAllConnectedCompaniesUseCase: FetchAllConnectedCompaniesUseCase by lazy {
		FetchAllConnectedCompaniesUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	val fetchAllTeamMembersUseCase: FetchAllTeamMembersUseCase by lazy {
		FetchAllTeamMembersUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	val fetchCompaniesWithDocsUseCase: FetchCompaniesWithDocsUseCase by lazy {
		FetchCompaniesWithDocsUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	val fetchCompanyContactsUseCase: FetchCompanyContactsUseCase by lazy {
		FetchCompanyContactsUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	/**
	 * Shared by fetchConversationUseCase and fetchDorbenorBoxUseCase. A first read also builds
	 * fetchConversationListUseCase (and with it fetchCompanyUseCase),
	 * fetchParticipantEmailUseCase, fetchUserCompanyUseCase and userCompanyProvider.
	 */
	val fetchCompanyDocumentsUseCase: FetchCompanyDocumentsUseCase by lazy {
		FetchCompanyDocumentsUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchConversationListUseCase = fetchConversationListUseCase,
			fetchParticipantEmailUseCase = fetchParticipantEmailUseCase,
			fetchUserCompanyUseCase = fetchUserCompanyUseCase,
			companyDao = provideCompanyDao(),
			conversationDao = provideConversationDao(),
		)
	}

	/**
	 * Unlike the other use cases here, it is built without defaultDispatcher. It is shared by
	 * fetchConversationListUseCase.
	 */
	val fetchCompanyUseCase: FetchCompanyUseCase by lazy {
		FetchCompanyUseCase(
			companyDao = provideCompanyDao(),
			companyAPI = provideCompanyAPI(),
		)
	}

	val fetchConfiguredCompanyUseCase: FetchConfiguredCompanyUseCase by lazy {
		FetchConfiguredCompanyUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	val fetchContactUseCase: FetchContactUseCase by lazy {
		FetchContactUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	val fetchDorbenorCompanyUseCase: FetchDorbenorCompanyUseCase by lazy {
		FetchDorbenorCompanyUseCase(
			companyDao = provideCompanyDao(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val fetchRecentCompaniesUseCase: FetchRecentCompaniesUseCase by lazy {
		FetchRecentCompaniesUseCase(
			defaultDispatcher = defaultDispatcher,
			companyAPI = provideCompanyAPI(),
		)
	}

	val fetchRedeemLinkUseCase: FetchRedeemLinkUseCase by lazy {
		FetchRedeemLinkUseCase(
			companyAPI = provideCompanyAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val fetchSignupCompanyUseCase: FetchSignupCompanyUseCase by lazy {
		FetchSignupCompanyUseCase(
			companyDao = provideCompanyDao(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase by lazy {
		FetchTeamCompanyUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	/**
	 * Shared with featureLicenseUseCase and fetchCompanyDocumentsUseCase.
	 */
	val fetchUserCompanyUseCase: FetchUserCompanyUseCase by lazy {
		FetchUserCompanyUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
		)
	}

	val getCompanyConnectionSettingsUseCase: GetCompanyConnectionSettingsUseCase by lazy {
		GetCompanyConnectionSettingsUseCase(
			companyDao = provideCompanyDao(),
			crashReporter = provideCrashReporter(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val updateContactUseCase: UpdateContactUseCase by lazy {
		UpdateContactUseCase(
			companyAPI = provideCompanyAPI(),
			companyDao = provideCompanyDao(),
			fileHelper = provideFileHelper(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val updateMainContactUseCase: UpdateMainContactUseCase by lazy {
		UpdateMainContactUseCase(
			companyAPI = provideCompanyAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	/**
	 * Shared with fetchCompanyDocumentsUseCase. A first read also builds userCompanyProvider.
	 */
	val fetchParticipantEmailUseCase: FetchParticipantEmailUseCase by lazy {
		FetchParticipantEmailUseCase(
			defaultDispatcher = defaultDispatcher,
			userCompanyProvider = userCompanyProvider,
			companyDao = provideCompanyDao(),
			conversationDao = provideConversationDao(),
		)
	}

	val fetchRemoteCompanyConnectionSettingUseCase: FetchRemoteCompanyConnectionSettingUseCase by lazy {
		FetchRemoteCompanyConnectionSettingUseCase(
			companyAPI = provideCompanyAPI(),
			defaultDispatcher = defaultDispatcher,
			accountDao = provideAccountDao(),
		)
	}

	val fetchBrandingCompanyUseCase: FetchBrandingCompanyUseCase by lazy {
		FetchBrandingCompanyUseCase(
			defaultDispatcher = defaultDispatcher,
			companyAPI = provideCompanyAPI(),
		)
	}

	val acceptInviteUseCase: AcceptInviteUseCase by lazy {
		AcceptInviteUseCase(
			defaultDispatcher = defaultDispatcher,
			crashReporter = provideCrashReporter(),
			conversationDao = provideConversationDao(),
			conversationAPI = provideConversationAPI(),
			companyDao = provideCompanyDao(),
		)
	}

	val activationEmailUseCase: ActivationEmailUseCase by lazy {
		ActivationEmailUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationAPI = provideConversationAPI(),
		)
	}

	val addAnalysisImprovementUseCase: AddAnalysisImprovementUseCase by lazy {
		AddAnalysisImprovementUseCase(
			defaultDispatcher = defaultDispatcher,
			appInfo = provideAppInfo(),
			conversationAPI = provideConversationAPI(),
		)
	}

	/**
	 * Built from the dispatcher alone; it receives no DAO or API.
	 */
	val addConversationUseCase: AddConversationUseCase by lazy {
		AddConversationUseCase(
			defaultDispatcher = defaultDispatcher,
		)
	}

	val addParticipantsUseCase: AddParticipantsUseCase by lazy {
		AddParticipantsUseCase(
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	/**
	 * A first read also builds the addBoxDocUseCase chain of six lazy properties.
	 */
	val addSharedSpaceUseCase: AddSharedSpaceUseCase by lazy {
		AddSharedSpaceUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchMasterKeyUseCase = fetchMasterKeyUseCase,
			addBoxDocUseCase = addBoxDocUseCase,
			companyAPI = provideCompanyAPI(),
			fileHelper = provideFileHelper(),
			conversationDao = provideConversationDao(),
			documentApi = provideDocumentApi(),
			documentDao = provideDocumentDao(),
			boxDao = provideBoxDao(),
			boxAPI = provideBoxAPI(),
		)
	}

	val createContactConversationUseCase: CreateContactConversationUseCase by lazy {
		CreateContactConversationUseCase(
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val createMaintenanceConversationUseCase: CreateMaintenanceConversationUseCase by lazy {
		CreateMaintenanceConversationUseCase(
			conversationAPI = provideConversationAPI(),
			companyDao = provideCompanyDao(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val createSimpleShareConversationUseCase: CreateSimpleShareConversationUseCase by lazy {
		CreateSimpleShareConversationUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationAPI = provideConversationAPI(),
			conversationDao = provideConversationDao(),
		)
	}

	val deleteConversationUseCase: DeleteConversationUseCase by lazy {
		DeleteConversationUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationDao = provideConversationDao(),
		)
	}

	val fetchAllConversationsWithDocumentsUseCase: FetchAllConversationsWithDocumentsUseCase by lazy {
		FetchAllConversationsWithDocumentsUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
			conversationDao = provideConversationDao(),
		)
	}

	val fetchAllConversationsWithDocumentUseCase: FetchAllConversationsWithDocumentUseCase by lazy {
		FetchAllConversationsWithDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			companyDao = provideCompanyDao(),
			conversationDao = provideConversationDao(),
		)
	}

	/**
	 * Built from the dispatcher alone; it receives no DAO or API.
	 */
	val fetchConvCountWithCompanyUseCase: FetchConvCountWithCompanyUseCase by lazy {
		FetchConvCountWithCompanyUseCase(
			defaultDispatcher = defaultDispatcher,
		)
	}

	/**
	 * One instance serves fetchCompanyDocumentsUseCase, documentSearchUseCase,
	 * fetchDocumentUseCase and uploadDocumentUseCase.
	 */
	val fetchConversationListUseCase: FetchConversationListUseCase by lazy {
		FetchConversationListUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchCompanyUseCase = fetchCompanyUseCase,
			conversationDao = provideConversationDao(),
			actionDao = provideActionDao(),
		)
	}

	/**
	 * The fetchConversationDocUseCase passed in is the property declared just below. It is built
	 * lazily like the rest, so it need not be declared first.
	 */
	val fetchConversationUseCase: FetchConversationUseCase by lazy {
		FetchConversationUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchUnarchivedDocsUseCase = fetchUnarchivedDocsUseCase,
			fetchCompanyDocumentsUseCase = fetchCompanyDocumentsUseCase,
			fetchConversationDocUseCase = fetchConversationDocUseCase,
			conversationDao = provideConversationDao(),
			actionDao = provideActionDao(),
			documentDao = provideDocumentDao(),
		)
	}

	val fetchConversationDocUseCase: FetchConversationDocumentsUseCase by lazy {
		FetchConversationDocumentsUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			conversationDao = provideConversationDao(),
		)
	}

	val fetchInviteInfoUseCase: FetchInviteInfoUseCase by lazy {
		FetchInviteInfoUseCase(
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val leaveConversationUseCase: LeaveConversationUseCase by lazy {
		LeaveConversationUseCase(
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val markConversationReadUseCase: MarkConversationReadUseCase by lazy {
		MarkConversationReadUseCase(
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
			applicationState = provideApplicationState(),
			conversationDao = provideConversationDao(),
		)
	}

	val markConversationUnReadUseCase: MarkConversationUnReadUseCase by lazy {
		MarkConversationUnReadUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationDao = provideConversationDao(),
		)
	}

	val rejectInviteUseCase: RejectInviteUseCase by lazy {
		RejectInviteUseCase(
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val removeParticipantUseCase: RemoveParticipantUseCase by lazy {
		RemoveParticipantUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationAPI = provideConversationAPI(),
		)
	}

	/**
	 * A first read also builds removeBoxDocumentsMarkedOfflineUseCase.
	 */
	val removeSharedDocumentsUseCase: RemoveSharedDocumentsUseCase by lazy {
		RemoveSharedDocumentsUseCase(
			companyAPI = provideCompanyAPI(),
			defaultDispatcher = defaultDispatcher,
			removeBoxDocumentsMarkedOfflineUseCase = removeBoxDocumentsMarkedOfflineUseCase,
		)
	}

	val resendSMSUseCase: ResendSMSUseCase by lazy {
		ResendSMSUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationAPI = provideConversationAPI(),
		)
	}

	val resendTaskSMSUseCase: ResendTaskSMSUseCase by lazy {
		ResendTaskSMSUseCase(
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val shareDocumentsUseCase: ShareDocumentsUseCase by lazy {
		ShareDocumentsUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			conversationDao = provideConversationDao(),
			companyDao = provideCompanyDao(),
			fetchOwnDocumentListUseCase = fetchOwnDocumentListUseCase,
			fetchMasterKeyUseCase = fetchMasterKeyUseCase,
			conversationAPI = provideConversationAPI(),
			fileHelper = provideFileHelper(),
		)
	}

	val updatePhoneNumberUseCase: UpdatePhoneNumberUseCase by lazy {
		UpdatePhoneNumberUseCase(
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	/**
	 * Shared with unreadCountProvider. A first read also builds featureLicenseUseCase and, through
	 * it, userCompanyProvider and fetchUserCompanyUseCase.
	 */
	val unreadConversationsUseCase: UnreadConversationsUseCase by lazy {
		UnreadConversationsUseCase(
			conversationDao = provideConversationDao(),
			companyDao = provideCompanyDao(),
			defaultDispatcher = defaultDispatcher,
			featureLicenseUseCase = featureLicenseUseCase,
			settingDao = provideSettingDao(),
		)
	}

	val fetchConversationCompanyUseCase: FetchConversationCompanyUseCase by lazy {
		FetchConversationCompanyUseCase(
			conversationDao = provideConversationDao(),
			companyDao = provideCompanyDao(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val muteNotificationUseCase: MuteNotificationUseCase by lazy {
		MuteNotificationUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationDao = provideConversationDao(),
			conversationAPI = provideConversationAPI(),
		)
	}

	val setParticipantRoleUseCase: SetParticipantRoleUseCase by lazy {
		SetParticipantRoleUseCase(
			conversationDao = provideConversationDao(),
			conversationAPI = provideConversationAPI(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val setConversationTitleUseCase: SetConversationTitleUseCase by lazy {
		SetConversationTitleUseCase(
			conversationAPI = provideConversationAPI(),
			conversationDao = provideConversationDao(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val fetchAllDocumentTypeUseCase: FetchAllDocumentTypeUseCase by lazy {
		FetchAllDocumentTypeUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
		)
	}

	/**
	 * One instance is handed to fetchAllDocumentsUseCase, syncDocumentUseCase and
	 * removeDocFromBoxUseCase.
	 */
	val getDocumentTypeSchemeUseCase: GetDocumentTypeSchemeUseCase by lazy {
		GetDocumentTypeSchemeUseCase(
			defaultDispatcher = defaultDispatcher,
			boolSchemeProvider = boolSchemeProvider,
		)
	}

	val shareDocLinkUseCase: ShareDocLinkUseCase by lazy {
		ShareDocLinkUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			docTaxExportUseCase = docTaxExportUseCase,
			accountAPI = provideAccountAPI(),
			fileHelper = provideFileHelper(),
		)
	}

	val shareDocUnlinkUseCase: ShareDocUnlinkUseCase by lazy {
		ShareDocUnlinkUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			docTaxExportUseCase = docTaxExportUseCase,
			accountAPI = provideAccountAPI(),
			fileHelper = provideFileHelper(),
		)
	}

	/**
	 * Shared with consumeDocumentUseCase.
	 */
	val addThumbnailUseCase: AddThumbnailUseCase by lazy {
		AddThumbnailUseCase(
			defaultDispatcher = defaultDispatcher,
			uploadBufferedThumbDocUseCase = uploadBufferedThumbDocUseCase,
			documentDao = provideDocumentDao(),
			fileHelper = provideFileHelper(),
		)
	}

	val analyseAgainUseCase: AnalyseAgainUseCase by lazy {
		AnalyseAgainUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
		)
	}

	val deleteDocumentUseCase: DeleteDocumentUseCase by lazy {
		DeleteDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			fileHelper = provideFileHelper(),
			removeThumbnailUseCase = removeThumbnailUseCase,
			documentDao = provideDocumentDao(),
			actionDao = provideActionDao(),
			boxDao = provideBoxDao(),
		)
	}

	/**
	 * One instance is handed to shareDocLinkUseCase, shareDocUnlinkUseCase,
	 * getPendingDocumentUseCase, fetchBoxRemovalHistoryUseCase and removeDocFromBoxUseCase.
	 */
	val docTaxExportUseCase: DocTaxExportUseCase by lazy {
		DocTaxExportUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			fileHelper = provideFileHelper(),
		)
	}

	/**
	 * Has the widest direct fan-in here. A first read builds fetchConversationListUseCase and
	 * fetchCompanyUseCase as well as its own direct arguments.
	 */
	val documentSearchUseCase: DocumentSearchUseCase by lazy {
		DocumentSearchUseCase(
			defaultDispatcher = defaultDispatcher,
			shareBoxesUseCase = shareBoxesUseCase,
			fetchConversationListUseCase = fetchConversationListUseCase,
			fetchMasterKeyUseCase = fetchMasterKeyUseCase,
			boolSchemeProvider = boolSchemeProvider,
			documentDao = provideDocumentDao(),
			documentApi = provideDocumentApi(),
			actionDao = provideActionDao(),
			ftsHelper = provideFtsHelper(),
			boxDao = provideBoxDao(),
		)
	}

	val documentSortCriteriaProvider: DocumentSortCriteriaProvider by lazy {
		DocumentSortCriteriaProvider(
			defaultDispatcher = defaultDispatcher,
			settingDao = provideSettingDao(),
		)
	}

	val downloadPagesForDocEditUseCase: DownloadPagesForDocEditUseCase by lazy {
		DownloadPagesForDocEditUseCase(
			defaultDispatcher = defaultDispatcher,
			syncDocumentUseCase = syncDocumentUseCase,
		)
	}

	/**
	 * Shares syncDocumentUseCase and addBoxDocUseCase with their other consumers.
	 */
	val editDocumentUseCase: EditDocumentUseCase by lazy {
		EditDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			syncDocumentUseCase = syncDocumentUseCase,
			documentApi = provideDocumentApi(),
			fileHelper = provideFileHelper(),
			documentDao = provideDocumentDao(),
			addBoxDocUseCase = addBoxDocUseCase,
		)
	}

	/**
	 * Shares featureLicenseUseCase, fetchUnarchivedDocsUseCase and getDocumentTypeSchemeUseCase
	 * with their other consumers rather than building its own.
	 */
	val fetchAllDocumentsUseCase: FetchAllDocumentsUseCase by lazy {
		FetchAllDocumentsUseCase(
			defaultDispatcher = defaultDispatcher,
			featureLicenseUseCase = featureLicenseUseCase,
			fetchUnarchivedDocsUseCase = fetchUnarchivedDocsUseCase,
			getDocumentTypeSchemeUseCase = getDocumentTypeSchemeUseCase,
			schemeProvider = schemeProvider,
			documentDao = provideDocumentDao(),
			actionDao = provideActionDao(),
			reminderDao = provideReminderDao(),
		)
	}

	/**
	 * The box lookup passed as fetchBoxUseCase is the fetchDorbenorBoxUseCase property. Both it and
	 * fetchDocumentUseCase are the shared instances.
	 */
	val fetchDocByIdUseCase: FetchDocByIdUseCase by lazy {
		FetchDocByIdUseCase(
			fetchDocumentUseCase = fetchDocumentUseCase,
			fetchBoxUseCase = fetchDorbenorBoxUseCase,
			defaultDispatcher = defaultDispatcher,
		)
	}

	/**
	 * Shared with addDocumentToBoxUseCase. A first read also builds featureLicenseUseCase and its
	 * chain.
	 */
	val fetchDocTaxCategoryUseCase: FetchDocTaxCategoryUseCase by lazy {
		FetchDocTaxCategoryUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			tagDao = provideTagDao(),
			featureLicenseUseCase = featureLicenseUseCase,
		)
	}

	/**
	 * Shared with fetchDocByIdUseCase.
	 */
	val fetchDocumentUseCase: FetchDocumentUseCase by lazy {
		FetchDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchConversationListUseCase = fetchConversationListUseCase,
			fetchMasterKeyUseCase = fetchMasterKeyUseCase,
			documentDao = provideDocumentDao(),
			documentApi = provideDocumentApi(),
		)
	}

	val fetchFailedUploadsUseCase: FetchFailedUploadsUseCase by lazy {
		FetchFailedUploadsUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchUnarchivedDocsUseCase = fetchUnarchivedDocsUseCase,
			documentDao = provideDocumentDao(),
		)
	}

	val fetchSearchSuggestionsUseCase: FetchSearchSuggestionsUseCase by lazy {
		FetchSearchSuggestionsUseCase(
			defaultDispatcher = defaultDispatcher,
			searchHistoryUseCase = searchHistoryUseCase,
			documentDao = provideDocumentDao(),
			companyDao = provideCompanyDao(),
			tagDao = provideTagDao(),
			ftsHelper = provideFtsHelper(),
		)
	}

	/**
	 * One instance serves fetchConversationUseCase, fetchAllDocumentsUseCase and
	 * fetchFailedUploadsUseCase.
	 */
	val fetchUnarchivedDocsUseCase: FetchUnarchivedDocsUseCase by lazy {
		FetchUnarchivedDocsUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			conversationDao = provideConversationDao(),
		)
	}

	val removeDocTaxExportUseCase: RemoveDocTaxExportUseCase by lazy {
		RemoveDocTaxExportUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			fileHelper = provideFileHelper(),
		)
	}

	/**
	 * A first read builds setUploadErrorUseCase, then getMaxFileSizeAllowedUseCase, then
	 * featureLicenseUseCase, userCompanyProvider and fetchUserCompanyUseCase.
	 */
	val resetUploadErrorUseCase: ResetUploadErrorUseCase by lazy {
		ResetUploadErrorUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			mediaDao = provideMediaDao(),
			setUploadErrorUseCase = setUploadErrorUseCase,
			fileHelper = provideFileHelper(),
		)
	}

	/**
	 * Shared with uploadDocumentUseCase.
	 */
	val revisionLockUseCase: RevisionLockUseCase by lazy {
		RevisionLockUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
		)
	}

	/**
	 * Shared with fetchSearchSuggestionsUseCase.
	 */
	val searchHistoryUseCase: SearchHistoryUseCase by lazy {
		SearchHistoryUseCase(
			defaultDispatcher = defaultDispatcher,
			searchHistoryDao = provideSearchHistoryDao(),
		)
	}

	/**
	 * One instance is shared by downloadPagesForDocEditUseCase, editDocumentUseCase and
	 * getPagesForDocumentUseCase.
	 */
	val syncDocumentUseCase: SyncDocumentUseCase by lazy {
		SyncDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			documentApi = provideDocumentApi(),
			fileHelper = provideFileHelper(),
			documentDao = provideDocumentDao(),
			mediaDao = provideMediaDao(),
			getDocumentTypeSchemeUseCase = getDocumentTypeSchemeUseCase,
		)
	}

	/**
	 * Shared with addDocumentToBoxUseCase.
	 */
	val uploadDocVerificationUseCase: UploadDocVerificationUseCase by lazy {
		UploadDocVerificationUseCase(
			defaultDispatcher = defaultDispatcher,
			documentApi = provideDocumentApi(),
			mediaDao = provideMediaDao(),
			documentDao = provideDocumentDao(),
			fileHelper = provideFileHelper(),
		)
	}

	/**
	 * This use case and its downloadPagesForDocEditUseCase receive the same syncDocumentUseCase
	 * instance.
	 */
	val getPagesForDocumentUseCase: GetPagesForDocumentUseCase by lazy {
		GetPagesForDocumentUseCase(
			syncDocumentUseCase = syncDocumentUseCase,
			downloadPagesForDocEditUseCase = downloadPagesForDocEditUseCase,
			documentDao = provideDocumentDao(),
			mediaDao = provideMediaDao(),
			defaultDispatcher = defaultDispatcher,
		)
	}

	val getPendingDocumentUseCase: GetPendingDocumentUseCase by lazy {
		GetPendingDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			docTaxExportUseCase = docTaxExportUseCase,
		)
	}

	/**
	 * The arguments are positional, so they must stay in the constructor's parameter order. On a
	 * fresh container the first read initializes four lazy properties: this one,
	 * featureLicenseUseCase, userCompanyProvider and fetchUserCompanyUseCase. A later first read
	 * of unreadConversationsUseCase then builds only itself, because featureLicenseUseCase already
	 * exists.
	 */
	val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase by lazy {
		GetMaxFileSizeAllowedUseCase(
			provideCrashReporter(),
			featureLicenseUseCase,
			scope,
			defaultDispatcher,
		)
	}

	/**
	 * Shared with resetUploadErrorUseCase. A first read also builds getMaxFileSizeAllowedUseCase
	 * and its chain.
	 */
	val setUploadErrorUseCase: SetUploadErrorUseCase by lazy {
		SetUploadErrorUseCase(
			defaultDispatcher = defaultDispatcher,
			getMaxFileSizeAllowedUseCase = getMaxFileSizeAllowedUseCase,
			fileHelper = provideFileHelper(),
			documentDao = provideDocumentDao(),
			mediaDao = provideMediaDao(),
		)
	}

	/**
	 * A first read also builds userCompanyProvider and addThumbnailUseCase.
	 */
	val consumeDocumentUseCase: ConsumeDocumentUseCase by lazy {
		ConsumeDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			userCompanyProvider = userCompanyProvider,
			analyticsHelper = provideAnalyticsHelper(),
			draftDao = provideDraftDao(),
			schemeProvider = schemeProvider,
			fileHelper = provideFileHelper(),
			documentApi = provideDocumentApi(),
			addThumbnailUseCase = addThumbnailUseCase,
			mediaDao = provideMediaDao(),
			documentDao = provideDocumentDao(),
		)
	}

	/**
	 * Holds a ShareDocumentsUseCase of its own, separate from shareDocumentsUseCase. Both are
	 * built from the same lazily created dependencies of this class.
	 */
	val shareDocumentsUseCaseby: ShareDocumentsUseCase by lazy {
		ShareDocumentsUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			conversationDao = provideConversationDao(),
			companyDao = provideCompanyDao(),
			fetchOwnDocumentListUseCase = fetchOwnDocumentListUseCase,
			fetchMasterKeyUseCase = fetchMasterKeyUseCase,
			conversationAPI = provideConversationAPI(),
			fileHelper = provideFileHelper(),
		)
	}

	/**
	 * A first read builds fetchConversationListUseCase, fetchCompanyUseCase, revisionLockUseCase
	 * and the addBoxDocUseCase chain.
	 */
	val uploadDocumentUseCase: UploadDocumentUseCase by lazy {
		UploadDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchConversationListUseCase = fetchConversationListUseCase,
			documentApi = provideDocumentApi(),
			fileHelper = provideFileHelper(),
			revisionLockUseCase = revisionLockUseCase,
			addBoxDocUseCase = addBoxDocUseCase,
			documentDao = provideDocumentDao(),
			mediaDao = provideMediaDao(),
		)
	}

	val fetchConversationDocumentsUseCase: FetchConversationDocumentsUseCase by lazy {
		FetchConversationDocumentsUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchCompanyDocumentsUseCase = fetchCompanyDocumentsUseCase,
		)
	}

	/**
	 * Built from the dispatcher alone. The one instance is shared by shareDocumentsUseCase and
	 * shareDocumentsUseCaseby.
	 */
	val fetchOwnDocumentListUseCase: FetchOwnDocumentListUseCase by lazy {
		FetchOwnDocumentListUseCase(
			defaultDispatcher = defaultDispatcher,
		)
	}

	val removeLocalImagesUseCase: RemoveLocalImagesUseCase by lazy {
		RemoveLocalImagesUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			fileHelper = provideFileHelper(),
		)
	}

	/**
	 * Shared with deleteDocumentUseCase.
	 */
	val removeThumbnailUseCase: RemoveThumbnailUseCase by lazy {
		RemoveThumbnailUseCase(
			defaultDispatcher = defaultDispatcher,
			fileHelper = provideFileHelper(),
		)
	}

	val getUnprocessedDocumentIdsUseCase: GetUnprocessedDocumentIdsUseCase by lazy {
		GetUnprocessedDocumentIdsUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
		)
	}

	val fetchDocumentsWithoutThumbnailUseCase: FetchDocumentsWithoutThumbnailUseCase by lazy {
		FetchDocumentsWithoutThumbnailUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
		)
	}

	/**
	 * Shared with addBoxDocUseCase.
	 */
	val setPagesInDocUseCase: SetPagesInDocUseCase by lazy {
		SetPagesInDocUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
		)
	}

	/**
	 * The one instance here is shared by addSharedSpaceUseCase, editDocumentUseCase,
	 * uploadDocumentUseCase and addDocumentToBoxUseCase. A first read builds six of this class's
	 * lazy properties: this one, getPagesForDocumentUseCase, syncDocumentUseCase,
	 * getDocumentTypeSchemeUseCase, downloadPagesForDocEditUseCase and setPagesInDocUseCase.
	 */
	val addBoxDocUseCase: AddBoxDocUseCase by lazy {
		AddBoxDocUseCase(
			defaultDispatcher = defaultDispatcher,
			search = shortsearch,
			boxDao = provideBoxDao(),
			boxAPI = provideBoxAPI(),
			documentDao = provideDocumentDao(),
			companyDao = provideCompanyDao(),
			getPagesForDocumentUseCase = getPagesForDocumentUseCase,
			setPagesInDocUseCase = setPagesInDocUseCase,
		)
	}

	/**
	 * Shared with addLocalBoxDocUseCase. A first read also builds fetchDocTaxCategoryUseCase,
	 * uploadDocVerificationUseCase and the addBoxDocUseCase chain.
	 */
	val addDocumentToBoxUseCase: AddDocumentToBoxUseCase by lazy {
		AddDocumentToBoxUseCase(
			defaultDispatcher = defaultDispatcher,
			fetchDocTaxCategoryUseCase = fetchDocTaxCategoryUseCase,
			documentDao = provideDocumentDao(),
			mediaDao = provideMediaDao(),
			fileHelper = provideFileHelper(),
			uploadDocVerificationUseCase = uploadDocVerificationUseCase,
			addBoxDocUseCase = addBoxDocUseCase,
			analyticsHelper = provideAnalyticsHelper(),
			ftsHelper = provideFtsHelper(),
		)
	}

	/**
	 * Reading this first builds every addDocumentToBoxUseCase dependency, which makes it among the
	 * most expensive first reads here.
	 */
	val addLocalBoxDocUseCase: AddLocalBoxDocUseCase by lazy {
		AddLocalBoxDocUseCase(
			defaultDispatcher = defaultDispatcher,
			addDocumentToBoxUseCase = addDocumentToBoxUseCase,
		)
	}

	/**
	 * The same instance is handed to fetchAllDorbenorBoxUseCase, so sort settings read through
	 * either path come from one object.
	 */
	val boxSortCriteriaProvider: BoxSortCriteriaProvider by lazy {
		BoxSortCriteriaProvider(
			defaultDispatcher = defaultDispatcher,
			settingDao = provideSettingDao(),
		)
	}

	/**
	 * Shares removeBoxDocUseCase with removeFromDorbenorBoxUseCase.
	 */
	val deleteDorbenorBoxUseCase: DeleteDorbenorBoxUseCase by lazy {
		DeleteDorbenorBoxUseCase(
			defaultDispatcher = defaultDispatcher,
			boxAPI = provideBoxAPI(),
			boxDao = provideBoxDao(),
			userCompanyProvider = userCompanyProvider,
			removeBoxDocUseCase = removeBoxDocUseCase,
		)
	}

	val editDorbenorBoxUseCase: EditDorbenorBoxUseCase by lazy {
		EditDorbenorBoxUseCase(
			defaultDispatcher = defaultDispatcher,
			boxDao = provideBoxDao(),
			boxAPI = provideBoxAPI(),
		)
	}

	val getDorbenorBoxByCodeUseCase: GetDorbenorBoxByCodeUseCase by lazy {
		GetDorbenorBoxByCodeUseCase(
			defaultDispatcher = defaultDispatcher,
			boxDao = provideBoxDao(),
		)
	}

	val fetchAllDorbenorBoxUseCase: FetchAllDorbenorBoxUseCase by lazy {
		FetchAllDorbenorBoxUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			conversationDao = provideConversationDao(),
			boxDao = provideBoxDao(),
			boxSortCriteriaProvider = boxSortCriteriaProvider,
		)
	}

	val fetchBoxRemovalHistoryUseCase: FetchBoxRemovalHistoryUseCase by lazy {
		FetchBoxRemovalHistoryUseCase(
			defaultDispatcher = defaultDispatcher,
			docTaxExportUseCase = docTaxExportUseCase,
			boxDao = provideBoxDao(),
		)
	}

	/**
	 * Also handed to fetchDocByIdUseCase. A first read builds fetchCompanyDocumentsUseCase and its
	 * chain.
	 */
	val fetchDorbenorBoxUseCase: FetchDorbenorBoxUseCase by lazy {
		FetchDorbenorBoxUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			conversationDao = provideConversationDao(),
			fetchCompanyDocumentsUseCase = fetchCompanyDocumentsUseCase,
			boxDao = provideBoxDao(),
		)
	}

	val moveBoxDocUseCase: MoveBoxDocUseCase by lazy {
		MoveBoxDocUseCase(
			defaultDispatcher = defaultDispatcher,
			boxAPI = provideBoxAPI(),
			boxDao = provideBoxDao(),
		)
	}

	val registerNewBoxUseCase: RegisterNewBoxUseCase by lazy {
		RegisterNewBoxUseCase(
			defaultDispatcher = defaultDispatcher,
			userCompanyProvider = userCompanyProvider,
			analyticsHelper = provideAnalyticsHelper(),
			crashReporter = provideCrashReporter(),
			boxDao = provideBoxDao(),
			boxAPI = provideBoxAPI(),
		)
	}

	/**
	 * Shared with removeSharedDocumentsUseCase.
	 */
	val removeBoxDocumentsMarkedOfflineUseCase: RemoveBoxDocumentsMarkedOfflineUseCase by lazy {
		RemoveBoxDocumentsMarkedOfflineUseCase(
			defaultDispatcher = defaultDispatcher,
			boxDao = provideBoxDao(),
			removeDocumentUseCase = removeDocumentUseCase,
		)
	}

	/**
	 * Shared by deleteDorbenorBoxUseCase and removeFromDorbenorBoxUseCase.
	 */
	val removeBoxDocUseCase: RemoveBoxDocUseCase by lazy {
		RemoveBoxDocUseCase(
			defaultDispatcher = defaultDispatcher,
			boxDao = provideBoxDao(),
			removeDocumentUseCase = removeDocumentUseCase,
		)
	}

	val removeDocFromBoxUseCase: RemoveDocFromBoxUseCase by lazy {
		RemoveDocFromBoxUseCase(
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			getDocumentTypeSchemeUseCase = getDocumentTypeSchemeUseCase,
			docTaxExportUseCase = docTaxExportUseCase,
			boxDao = provideBoxDao(),
			applicationState = provideApplicationState(),
			fileHelper = provideFileHelper(),
		)
	}

	val removeFromDorbenorBoxUseCase: RemoveFromDorbenorBoxUseCase by lazy {
		RemoveFromDorbenorBoxUseCase(
			defaultDispatcher = defaultDispatcher,
			boxAPI = provideBoxAPI(),
			boxDao = provideBoxDao(),
			fileHelper = provideFileHelper(),
			removeBoxDocUseCase = removeBoxDocUseCase,
		)
	}

	val verifyDorbenorBoxQRCodeUseCase: VerifyDorbenorBoxQRCodeUseCase by lazy {
		VerifyDorbenorBoxQRCodeUseCase(
			defaultDispatcher = defaultDispatcher,
			boxAPI = provideBoxAPI(),
		)
	}

	/**
	 * A first read also builds userCompanyProvider and fetchCompaniesWithDocsUseCase.
	 */
	val checkMemberDocAccessUseCase: CheckMemberDocAccessUseCase by lazy {
		CheckMemberDocAccessUseCase(
			defaultDispatcher = defaultDispatcher,
			userCompanyProvider = userCompanyProvider,
			conversationDao = provideConversationDao(),
			documentDao = provideDocumentDao(),
			fetchCompaniesWithDocsUseCase = fetchCompaniesWithDocsUseCase,
		)
	}

	val createReminderUseCase: CreateReminderUseCase by lazy {
		CreateReminderUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationDao = provideConversationDao(),
			actionDao = provideActionDao(),
			documentDao = provideDocumentDao(),
			reminderDao = provideReminderDao(),
		)
	}

	val deleteReminderUseCase: DeleteReminderUseCase by lazy {
		DeleteReminderUseCase(
			defaultDispatcher = defaultDispatcher,
			reminderDao = provideReminderDao(),
		)
	}

	val editReminderUseCase: EditReminderUseCase by lazy {
		EditReminderUseCase(
			defaultDispatcher = defaultDispatcher,
			conversationDao = provideConversationDao(),
			actionDao = provideActionDao(),
			documentDao = provideDocumentDao(),
			reminderDao = provideReminderDao(),
		)
	}

	val exportAllICalUseCase: ExportAllICalUseCase by lazy {
		ExportAllICalUseCase(
			defaultDispatcher = defaultDispatcher,
			reminderDao = provideReminderDao(),
			userCompanyProvider = userCompanyProvider,
		)
	}

	val fetchAllRemindersUseCase: FetchAllRemindersUseCase by lazy {
		FetchAllRemindersUseCase(
			defaultDispatcher = defaultDispatcher,
			reminderDao = provideReminderDao(),
		)
	}

	/**
	 * Receives the same fetchAllRemindersUseCase that is exposed on its own.
	 */
	val fetchRemindersForDateSpanUseCase: FetchRemindersForDateSpanUseCase by lazy {
		FetchRemindersForDateSpanUseCase(
			defaultDispatcher = defaultDispatcher,
			reminderDao = provideReminderDao(),
			fetchAllRemindersUseCase = fetchAllRemindersUseCase,
		)
	}

	val fetchRemindersForDocumentUseCase: FetchRemindersForDocumentUseCase by lazy {
		FetchRemindersForDocumentUseCase(
			defaultDispatcher = defaultDispatcher,
			reminderDao = provideReminderDao(),
		)
	}

	val fetchReminderUseCase: FetchReminderUseCase by lazy {
		FetchReminderUseCase(
			defaultDispatcher = defaultDispatcher,
			reminderDao = provideReminderDao(),
		)
	}

	val addNewTagUseCase: AddNewTagUseCase by lazy {
		AddNewTagUseCase(
			defaultDispatcher = defaultDispatcher,
			tagDao = provideTagDao(),
			settingDao = provideSettingDao(),
		)
	}

	val deleteTagUseCase: DeleteTagUseCase by lazy {
		DeleteTagUseCase(
			tagDao = provideTagDao(),
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			conversationDao = provideConversationDao(),
		)
	}

	val editTagUseCase: EditTagUseCase by lazy {
		EditTagUseCase(
			tagDao = provideTagDao(),
			defaultDispatcher = defaultDispatcher,
			documentDao = provideDocumentDao(),
			conversationDao = provideConversationDao(),
		)
	}

	val fetchAllRecentTagsUseCase: FetchAllRecentTagsUseCase by lazy {
		FetchAllRecentTagsUseCase(
			defaultDispatcher = defaultDispatcher,
			tagDao = provideTagDao(),
		)
	}

	val tagSortCriteriaProvider: TagSortCriteriaProvider by lazy {
		TagSortCriteriaProvider(
			defaultDispatcher = defaultDispatcher,
			settingDao = provideSettingDao(),
		)
	}

	/**
	 * Receives the same tagSortCriteriaProvider that is exposed on its own.
	 */
	val fetchAllTagsUseCase: FetchAllTagsUseCase by lazy {
		FetchAllTagsUseCase(
			defaultDispatcher = defaultDispatcher,
			tagDao = provideTagDao(),
			tagSortCriteriaProvider = tagSortCriteriaProvider,
		)
	}

	val fetchTagByIdUseCase: FetchTagByIdUseCase by lazy {
		FetchTagByIdUseCase(
			defaultDispatcher = defaultDispatcher,
			tagDao = provideTagDao(),
		)
	}

	// Providers

	val unreadCountProvider: UnreadCountProvider by lazy {
		// Gets the same unreadConversationsUseCase instance that is exposed on its own. A first
		// read here also builds featureLicenseUseCase and userCompanyProvider through that
		// dependency.
		UnreadCountProvider(
			defaultDispatcher = defaultDispatcher,
			conversationDao = provideConversationDao(),
			companyDao = provideCompanyDao(),
			unreadConversationsUseCase = unreadConversationsUseCase,
		)
	}

	/**
	 * Read by featureLicenseUseCase, fetchCompanyActionsUseCase, fetchParticipantEmailUseCase,
	 * consumeDocumentUseCase, deleteDorbenorBoxUseCase, registerNewBoxUseCase,
	 * checkMemberDocAccessUseCase and exportAllICalUseCase, so all of them see one instance. Its
	 * own arguments come only from provide functions, never from another lazy property of this
	 * class, so building it does not read back into the container.
	 */
	val userCompanyProvider: UserCompanyProvider by lazy {
		UserCompanyProvider(
			defaultDispatcher = defaultDispatcher,
			document = provideDocumentApi(),
			accountAPI = provideAccountAPI(),
			companyDao = provideCompanyDao(),
		)
	}
}
