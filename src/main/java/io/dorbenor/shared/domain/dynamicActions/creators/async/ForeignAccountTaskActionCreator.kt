/*
 * Queries stored foreign accounts whose type is export task result and turns each one into a deep
 * link action that opens this document's service view for that account. createDynamicActions runs
 * the storage query, and createActionsForAccounts handles the returned page. It skips accounts
 * that an action already in the pool rules out. For each remaining account it resolves variables
 * asynchronously, then builds the action with createTaskAction. The per-account operations are
 * combined so that one account's failure drops only that account's action, not the whole list.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.core.enums.attributeTypes.ForeignAccountField
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.ForeignAccountType
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.ui.CompanyLogo
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.utils.actionConditions
import io.dorbenor.shared.utils.joinedGroupId
import io.dorbenor.shared.utils.shouldCreateAction
import io.dorbenor.tracking.MixpanelKeys

/**
 * Creates deep link actions for foreign accounts of type export task result.
 */
class ForeignAccountTaskActionCreator(val foreignAccountStorage: StorageService<ForeignAccountDTO>,
                                      val variableResolveService: VariableResolveService): PermissionRespectingActionCreator() {
    val log = getLogger(this)

    /**
     * The base class suppresses every action from this creator when the document forbids either
     * EDIT or SHARE.
     */
    override val requiredActions: List<DocumentAction>
        get() = listOf(DocumentAction.EDIT, DocumentAction.SHARE)

    override val creatorType: DynamicActionCreatorType
        get() = DynamicActionCreatorType.FOREIGN_ACCOUNT_TASK_ACTION_CREATOR

    override val dependencies: Set<DynamicActionCreatorType>
        get() = setOf(DynamicActionCreatorType.EXPORT_TYPE_DORBENOR_SPACE_ACTION_CREATOR)

    override fun createDynamicActions(document: DocumentApiDTO,
                                      dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        // Only accounts whose ACCOUNT_TYPE equals EXPORT_TASK_RESULT are fetched, and flatMap
        // keeps the whole chain asynchronous, handing the possibly null page on.
        return foreignAccountStorage
            .query()
            .addCriteria(QueryCriterion.equal(ForeignAccountField.ACCOUNT_TYPE, ForeignAccountType.EXPORT_TASK_RESULT))
            .filter()
            .flatMap { createActionsForAccounts(document, it, dynamicActionPool) }
    }

    fun createActionsForAccounts(document: DocumentApiDTO, accounts: PagingList<ForeignAccountDTO>?,
                                 dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        // A null page and an empty page are treated the same: a completed operation with an empty
        // list, not an error.
        if (accounts.isNullOrEmpty()) {
            log.warn { "Did not find any foreign accounts" }
            return Operations.just(listOf())
        }

        val allActions = mutableListOf<Operation<DynamicAction>>()
        accounts.forEach { account ->
            val groupId: String? = account.get(ForeignAccountAttributes.GROUP_ID)
            // With an empty pool, all() is true, so every account gets an action; a single pool
            // action that rejects the account is enough to skip it.
            if (shouldCreateDynamicActionForAccount(dynamicActionPool.dynamicActions, account)) {
                val resolver = variableResolveService.createServiceResolver(account)
                val resolveAndReplaceVariablesAsync = variableResolveService.resolveAndReplaceVariablesAsync(account, resolver)
                // The action is built only after variable resolution completes. The lambda ignores
                // the resolved value and reads from account, and a failed resolution drops this
                // account's action in the combine below.
                allActions.add(resolveAndReplaceVariablesAsync.map { createTaskAction(document, account, groupId) })
            } else {
                log.warn { "Dynamic action was already executed foreign account with $account. Not creating it again." }
            }
        }
        // A failing account's action is left out, so one failing account does not fail the whole
        // list. For example, createTaskAction may throw for a missing name or company id.
        return Operations.combineAll(allActions.map { it.map<DynamicAction?> { action -> action }.onErrorReturnValue(null) })
            .map { it.filterNotNull() }
    }

    fun shouldCreateDynamicActionForAccount(dynamicActionsList: List<DynamicAction>, account: ForeignAccountDTO): Boolean {
        // Returns true when the list is empty.
        return dynamicActionsList.all { account.shouldCreateAction(it) }
    }

    fun createTaskAction(document: DocumentApiDTO, account: ForeignAccountDTO, groupId: String?): DynamicAction {
        val typeAttributes = account.typeAttributes
        // Optional override for the shown logo only. For example, COMPANY_ID "a" with
        // SHOWN_AS_COMPANY_ID "b" gives logo "b", but COMPANY_ID_PARAM stays "a".
        val showCompanyId: String? = typeAttributes.get(ForeignAccountAttributes.SHOWN_AS_COMPANY_ID)
        // These throws happen inside the map lambda of createActionsForAccounts, so they drop the
        // account's action there instead of failing the whole list.
        val actionName = account.get<String>(ForeignAccountAttributes.EXPORT_ACTION_NAME) ?: throw IllegalStateException("ActionName not set for account")
        val allUserId = account.get<String>(ForeignAccountAttributes.COMPANY_ID) ?: throw IllegalStateException("CompanyId not set for account")
        val showCompanyIdOrLoginId = showCompanyId ?: allUserId
        // The link points at this document's services view for this account's id.
        val deeplink = DorbenorDeepLinkBuilder.create().documents().forDocument(document.id).services().withService(account.id).build()

        val dynamicAction = DynamicAction("action.openDeepLink", CompanyLogo(showCompanyIdOrLoginId), actionName)
        dynamicAction.description = account.get(ForeignAccountAttributes.EXPORT_ACTION_DESCRIPTION)

        dynamicAction.setParameter("COMPANY_ID_PARAM", allUserId)
        dynamicAction.setParameter("deepLink", deeplink.toString())
        if (showCompanyId != null) {
            dynamicAction.set("SHOWN_AS_COMPANY_ID_PARAM", showCompanyId)
        }
        if (groupId != null) {
            // The group parameter pairs the company id with the group id through joinedGroupId.
            dynamicAction.setParameter("company-id-group-id", joinedGroupId(allUserId, groupId))
        }
        dynamicAction.conditions = account.actionConditions()
        // Priority 80; the reminder and pay creators use 70 and 68.
        dynamicAction.priority = 80
        dynamicAction.trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "export-task-result",
        MixpanelKeys.Client.COMPANY_ID.key to allUserId)
        return dynamicAction
    }
}
