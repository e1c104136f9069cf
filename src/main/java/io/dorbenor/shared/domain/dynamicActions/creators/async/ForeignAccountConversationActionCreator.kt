/*
 * Offers one export action for each EXPORT-type foreign account whose conversation kind the
 * document does not already carry. createDynamicActions queries account storage and maps the
 * result through createActions, which calls createAction for each account and keeps only the
 * non-null results. createAction derives the conversation-id attribute from the account's kind
 * with conversationIdValueType. It skips the account if the document already holds that attribute,
 * and otherwise copies the account's settings into the action's parameters.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.core.enums.attributeTypes.ForeignAccountField
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.ForeignAccountType
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.ui.CompanyLogo
import io.dorbenor.shared.utils.actionConditions
import io.dorbenor.tracking.MixpanelKeys

class ForeignAccountConversationActionCreator(
    private val foreignAccountStorage: StorageService<ForeignAccountDTO>
) : PermissionRespectingActionCreator() {

    override val dependencies: Set<DynamicActionCreatorType> = emptySet()

    /**
     * Both EDIT and SHARE are declared as required actions for this creator.
     */
    override val requiredActions = listOf(DocumentAction.EDIT, DocumentAction.SHARE)

    override fun createDynamicActions(
        document: DocumentApiDTO,
        dynamicActionPool: DynamicActionPool
    ): Operation<List<DynamicAction>> {
        // Only accounts whose type equals EXPORT are fetched, and the action list is built once
        // the query result arrives.
        return foreignAccountStorage
            .query()
            .addCriteria(QueryCriterion.equal(ForeignAccountField.ACCOUNT_TYPE, ForeignAccountType.EXPORT))
            .filter()
            .map { accounts ->
                createActions(document, accounts)
            }
    }

    private fun createActions(document: DocumentApiDTO, accounts: PagingList<ForeignAccountDTO>?): List<DynamicAction> {
        // A null or empty result yields no actions rather than an error.
        if (accounts.isNullOrEmpty()) {
            return emptyList()
        }
        val actionList = mutableListOf<DynamicAction>()
        for (account in accounts) {
            createAction(document, account)?.also {
                actionList.add(it)
            }
        }
        return actionList
    }

    /**
     * Returns null to skip an account. When the export action name or company id is missing it
     * throws IllegalStateException through error(), which escapes the map in createDynamicActions
     * rather than skipping that account.
     */
    fun createAction(document: DocumentApiDTO, account: ForeignAccountDTO): DynamicAction? {
        val conversationKind = account[ForeignAccountAttributes.CONVERSATION_KIND] ?: return null
        // For a kind such as mail.inbox, the attribute key becomes conversationIds_mail_inbox.
        val valueType = conversationIdValueType(conversationKind)
        // The document already has a conversation of this kind
        if (document.attributes.get(valueType) != null) {
            return null
        }
        // When set, this id replaces companyId for the logo and is also passed along as its own
        // parameter.
        val shownAsCompanyId = account.typeAttributes.get(ForeignAccountAttributes.SHOWN_AS_COMPANY_ID)
        val actionName = account[ForeignAccountAttributes.EXPORT_ACTION_NAME] ?:
            error("ActionName not set for account")
        val companyId = account[ForeignAccountAttributes.COMPANY_ID] ?: error("CompanyId not set for account")
        val dynamicAction = DynamicAction(
            "action.export",
            CompanyLogo(shownAsCompanyId ?: companyId),
            actionName
        )
        dynamicAction["KIND_PARAM"] = conversationKind
        dynamicAction["ID_ATTRIBUTE_PARAM"] = valueType.key
        dynamicAction["COMPANY_ID_PARAM"] = companyId
        // Optional parameters are written only when the account provides a value, so an absent key
        // means no value.
        if (shownAsCompanyId != null) {
            dynamicAction["SHOWN_AS_COMPANY_ID_PARAM"] = shownAsCompanyId
        }
        account.typeAttributes.get(ForeignAccountAttributes.EXPORT_CONVERSATION_TITLE)?.also {
            dynamicAction["TITLE_PARAM"] = it
        }
        account.typeAttributes.get(ForeignAccountAttributes.THANK_YOU_MESSAGE_SENDER)?.also {
            dynamicAction["THANK_YOU_MESSAGE_SENDER_ID_PARAM"] = it
        }
        // The flag is written only as true; when the attribute is false, the parameter is left
        // unset.
        if (account.typeAttributes.getAsBoolean(ForeignAccountAttributes.OPEN_CONVERSATION_ON_EXPORT)) {
            dynamicAction["OPEN_ON_EXPORT_PARAM"] = "true"
        }
        dynamicAction.conditions = account.actionConditions()
        // Priority 85 is higher than the 68 used by the pay action.
        dynamicAction.priority = 85
        dynamicAction.trackEventProperties = mapOf(
            MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "export"
        )
        return dynamicAction
    }

    companion object {
        /**
         * Dots in the kind are replaced with underscores before the prefix is added, and the
         * resulting value type holds TEXT.
         */
        fun conversationIdValueType(suffix: String): DynamicValueType<String> =
            DynamicValueType.create("conversationIds_${suffix.replace('.', '_')}")
                .ofValueType(AttributeValueType.TEXT)
                .build()
    }

    override val creatorType: DynamicActionCreatorType = DynamicActionCreatorType.FOREIGN_ACCOUNT_CONVERSATION_ACTION_CREATOR
}
