/*
 * Extension helpers read a foreign account's attributes and a dynamic action's parameters to
 * decide whether an action should be created for the account. shouldCreateAction is false when the
 * action's service-id equals the account id, or when its company-id-group-id equals the account's
 * joined company and group ids.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dtos.document.DynamicActionCondition
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO

fun ForeignAccountDTO.actionConditions() = this[ForeignAccountAttributes.EXPORT_ACTION_CONDITIONS]
  ?.mapNotNull { DynamicActionCondition.fromString(it) } ?: emptyList()

fun ForeignAccountDTO.shouldCreateAction(dynamicAction: DynamicAction): Boolean = !dynamicAction.taskActionAlreadyExecutedForAccount(this.id) &&
  !dynamicAction.isOfGroup(this)

/**
 * For example, company "c1" and group "g7" give "c1:g7".
 */
fun joinedGroupId(companyId: String, groupId: String) = listOf(companyId, groupId).joinToString(":")

fun DynamicAction.taskActionAlreadyExecutedForAccount(accountId: String): Boolean = this.parameters["service-id"] == accountId

fun DynamicAction.isOfGroup(account: ForeignAccountDTO): Boolean {
  val groupId = account[ForeignAccountAttributes.GROUP_ID]
  val companyId = account[ForeignAccountAttributes.COMPANY_ID]
  // A missing or empty group or company id yields false.
  return !groupId.isNullOrEmpty()
    && !companyId.isNullOrEmpty()
    && joinedGroupId(companyId, groupId) == this.parameters["company-id-group-id"]
}
