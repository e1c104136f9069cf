/*
 * Drives a screen that exports one loaded document to a single tax service and reports each step
 * as a view-state event on screenState. Once the base presenter loads the document, onDocLoaded
 * reads any earlier failed-export details and starts the account fetch. The collectors from
 * initObservers pass account results to onAccountsLoaded, which picks the offered accounts and
 * current account and then asks for a default category. Later, submit runs the export, and its
 * result returns through the second collector. The current account and category, plus the stored
 * failure details, are shared mutable state that these callbacks read and overwrite.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.account.ForeignAccount
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.account.FetchTaxAccountsUseCase
import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocTaxCategoryUseCase
import com.dorbenor.shared.clients.extensions.failedTaxAccountAttribute
import com.dorbenor.shared.clients.extensions.isExportedToAnyTaxService
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import io.dorbenor.shared.domain.taxes.license
import io.dorbenor.shared.http.taxes.ExportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocTaxExportPresenter(
    private val fetchTaxAccountsUseCase: FetchTaxAccountsUseCase,
    private val docTaxExportUseCase: DocTaxExportUseCase,
    private val categoryUseCase: FetchDocTaxCategoryUseCase,
    private val fetchAccStatusUseCase: FetchAccountStatusUseCase,
    private val serviceType: TaxService,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Assigning the account also recomputes currAccountDto, so the two always refer to the same
     * account; assigning null clears both.
     */
    private var currAccount: ForeignAccount? = null
        set(value) {
            field = value
            currAccountDto = value?.toDTO() as TaxesAccountDTO?
        }

    private var currAccountDto: TaxesAccountDTO? = null
    private var currCategory: TaxesExportCategory? = null
    private var error: ExportError? = null
    private var failedAccountId: String? = null
    private var failedCategoryId: String? = null
    private var accounts: List<ForeignAccount> = emptyList()

    /**
     * Created with default settings, so it has no replay: a state emitted while no collector is
     * subscribed is not delivered later.
     */
    private val screenState: MutableSharedFlow<DocTaxExportViewState> by lazy { MutableSharedFlow() }

    /**
     * Both collectors route use-case results into the handlers below, which turn them into screen
     * states.
     */
    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch { fetchTaxAccountsUseCase.result.collect { onFetchAccountsStateChange(it) } },
            scope.launch { docTaxExportUseCase.result.collect { onExportStateChange(it) } }
        )
    }

    /**
     * Failure details are read before the fetch starts, because onAccountsLoaded relies on
     * failedAccountId to choose the account.
     */
    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)

        checkDocAttributes()

        launchDefault(scope) {
            fetchTaxAccountsUseCase.execute(FetchTaxAccountsUseCase.Params(serviceType))
        }
    }

    fun getScreenState(): SharedFlow<DocTaxExportViewState> = screenState

    fun getAccountStatus(): AccountStatus? = fetchAccStatusUseCase.fetch()

    /**
     * Does nothing until both a category and an account are set, so a tap before the default
     * category arrives is ignored.
     */
    fun submit() {
        val category = currCategory ?: return
        currAccount?.let {
            launchDefault(scope) {
                // The progress state is emitted on the main dispatcher before the export request
                // is made.
                withContext(Dispatchers.Main) {
                    screenState.emit(DocTaxExportViewState.ShowProgress)
                }
                // Runs only with a category set; the default category arrives asynchronously
                // through setDefaultCategory.
                docTaxExportUseCase.execute(
                    DocTaxExportUseCase.Params(
                        document.fId,
                        category.remoteId,
                        currAccountDto?.id!!
                    )
                )
            }
        }
    }

    /**
     * The default category depends on the account, so each new selection replaces the current
     * category with that account's default.
     */
    fun onAccountSelected(account: ForeignAccount) {
        currAccount = account
        setDefaultCategory()
    }

    /**
     * The picker opens only when a category is already chosen and the current account exposes a
     * category list.
     */
    fun onCategoryClick() {
        val category = currCategory ?: return
        currAccount?.taxAccount?.categories?.let {
            scope.launch {
                screenState.emit(DocTaxExportViewState.ShowCategorySelection(it, category))
            }
        }
    }

    /**
     * No check is made that the category belongs to the current account's list.
     */
    fun onCategorySelected(category: TaxesExportCategory) {
        currCategory = category
        updateCategoryView()
    }

    override fun showDocNotFoundError() {
        scope.launch {
            screenState.emit(DocTaxExportViewState.ShowDocNotFoundError)
        }
    }

    // Reads the account, category and error of a previous failed export to this service, if any
    private fun checkDocAttributes() {
        // In the else branch, all three fields are cleared so details from an earlier load do not
        // carry over.
        if (document.isExportedToAnyTaxService()) {
            val dynOwnAttr = document.failedTaxAccountAttribute(serviceType)

            failedAccountId = dynOwnAttr?.get(DocumentExportInformationTypeContainer.remoteAccountId)
            failedCategoryId = dynOwnAttr?.get(DocumentExportInformationTypeContainer.remoteCategoryId)
            error = dynOwnAttr?.get(DocumentExportInformationTypeContainer.errorType)
        } else {
            failedAccountId = null
            failedCategoryId = null
            error = null
        }
    }

    /**
     * Example: three accounts with two licensed, and the document earlier failed with a remote id
     * matching the second licensed one. Only that account is offered. Without an earlier export,
     * both licensed accounts are offered.
     */
    private fun onAccountsLoaded(accounts: List<ForeignAccount>) {
        // Only accounts whose tax service is covered by an available license are offered
        val licenseLoaded = accounts
            .filter { DocumentActionRuleProvider.isLicenseAvailable(it.taxAccount!!.taxService.license) }
        when {
            licenseLoaded.isEmpty() -> {
                scope.launch { screenState.emit(DocTaxExportViewState.ShowServiceNotFoundError) }
                return
            }
            // After any earlier export, only the account the failed attempt used is offered. A
            // missing or unmatched failedAccountId ends the flow with the service-not-found state.
            document.isExportedToAnyTaxService() -> {
                val failedAccount = licenseLoaded.getFailedAccount(failedAccountId)
                if (failedAccount == null) {
                    scope.launch { screenState.emit(DocTaxExportViewState.ShowServiceNotFoundError) }
                    return
                } else {
                    this.accounts = listOf(failedAccount)
                }
            }
            else -> this.accounts = licenseLoaded
        }

        // An existing selection is kept. Both branches above guarantee that this.accounts is
        // non-empty, so index 0 exists.
        if (currAccount == null) {
            currAccount = this.accounts[0]
        }

        initView()
        setDefaultCategory()
    }

    /**
     * Requires currAccountDto to be set. Both callers set currAccount first.
     */
    private fun setDefaultCategory() {
        categoryUseCase.getDefaultCategory(document.toDTO(), currAccountDto!!)
            .execute { value, throwable ->
                if (throwable != null) {
                    throwable.log()
                }
                currCategory = value
                updateCategoryView()
            }
    }

    /**
     * A null id matches nothing. Otherwise, the first account whose DTO remoteAccountId equals the
     * id is returned.
     */
    private fun List<ForeignAccount>.getFailedAccount(accId: String?): ForeignAccount? {
        accId ?: return null
        return this.firstOrNull { (it.toDTO() as TaxesAccountDTO).remoteAccountId == accId }
    }

    /**
     * The error banner follows the account info only when checkDocAttributes or a failed export
     * stored an error.
     */
    private fun initView() {
        scope.launch {
            if (currAccount == null) {
                screenState.emit(DocTaxExportViewState.ShowServiceNotFoundError)
            } else {
                screenState.emit(DocTaxExportViewState.ShowAccountInfo(accounts, currAccount!!))
                error?.let {
                    screenState.emit(DocTaxExportViewState.ShowErrorBanner(it))
                }
            }
        }
    }

    /**
     * A null category is treated as the service not being usable, so no empty category view is
     * shown.
     */
    private fun updateCategoryView() {
        scope.launch {
            if (currCategory != null) {
                screenState.emit(DocTaxExportViewState.ShowCategoryInfo(currCategory!!))
            } else {
                screenState.emit(DocTaxExportViewState.ShowServiceNotFoundError)
            }
        }
    }

    /**
     * Any result other than Loaded, whatever the reason, is shown as the service-not-found state.
     */
    private suspend fun onFetchAccountsStateChange(state: FetchTaxAccountsUseCase.Result) {
        when (state) {
            is FetchTaxAccountsUseCase.Result.Loaded ->
                onAccountsLoaded(state.taxAccounts)
            else ->
                screenState.emit(DocTaxExportViewState.ShowServiceNotFoundError)
        }
    }

    /**
     * NoNetwork produces a toast and leaves the stored error unchanged.
     */
    private suspend fun onExportStateChange(state: DocTaxExportUseCase.Result) {
        when (state) {
            is DocTaxExportUseCase.Result.Success ->
                screenState.emit(DocTaxExportViewState.ShowComplete)
            is DocTaxExportUseCase.Result.NoNetwork ->
                screenState.emit(DocTaxExportViewState.ShowErrorToast(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            is DocTaxExportUseCase.Result.Error -> {
                // Stored so that a later initView call also shows this banner.
                error = state.error
                screenState.emit(DocTaxExportViewState.ShowErrorBanner(state.error))
            }
        }
    }

    /**
     * Clears both use cases after the base cleanup so that no results reach a destroyed presenter.
     */
    override fun destroy() {
        super.destroy()
        docTaxExportUseCase.cleanUp()
        fetchTaxAccountsUseCase.cleanUp()
    }

    /**
     * Always returns the same relative path, whatever the selected service.
     */
    fun getAuthenticationURL(): String {
        return "/account/linkedServices/accounting"
    }

    /**
     * Every event sent on screenState. The data classes carry what the view needs to render, and
     * the objects are signals with no payload.
     */
    sealed class DocTaxExportViewState {
        data class ShowCategorySelection(
            val categories: List<TaxesExportCategory>,
            val selectedCategory: TaxesExportCategory
        ) : DocTaxExportViewState()

        data class ShowAccountInfo(
            val accounts: List<ForeignAccount>,
            val selectedAccount: ForeignAccount
        ) : DocTaxExportViewState()

        data class ShowCategoryInfo(val category: TaxesExportCategory) : DocTaxExportViewState()
        /**
         * Holds text already resolved through StringResourceHelper, not a key to look up.
         */
        data class ShowErrorToast(val msgKey: String) : DocTaxExportViewState()
        data class ShowErrorBanner(val exportError: ExportError) : DocTaxExportViewState()
        object ShowServiceNotFoundError : DocTaxExportViewState()
        object ShowDocNotFoundError : DocTaxExportViewState()
        object ShowComplete : DocTaxExportViewState()
        object ShowProgress : DocTaxExportViewState()
    }
}
