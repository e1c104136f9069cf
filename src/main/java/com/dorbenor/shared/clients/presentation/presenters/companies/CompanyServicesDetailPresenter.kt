/*
 * Narrows a company's action list to the one service group whose id matches groupId and turns it
 * into a screen state. The state carries the group's child actions when it has any, and the
 * no-services state otherwise. The stored group also supplies the screen title through
 * getActionTitle.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.action.ActionComponentType
import io.dorbenor.shared.domain.dtos.action.ActionGroupDTO
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompanyServicesDetailPresenter(
    scope: CoroutineScope,
    private val groupId: String,
    companyId: String,
    viewModel: CompanyDetailViewModel,
    networkStatusProvider: NetworkStatusProvider,
) : CompanyServicesListPresenter(scope, companyId, viewModel, networkStatusProvider) {

    /**
     * Null until an action list arrives, or when no group matches; updateView() then emits the
     * no-services state.
     */
    private var groupAction: ActionGroupDTO? = null

    override fun updateView(actionList: List<ActionComponentDTO>) {
        // Only GROUP entries are cast to ActionGroupDTO, so each GROUP entry must be one. The
        // first entry with a matching groupId wins.
        groupAction = actionList.filter {
            it.type == ActionComponentType.GROUP
        }
            .firstOrNull { (it as ActionGroupDTO).groupId == groupId } as ActionGroupDTO?

        updateView()
    }

    fun getActionTitle(): String? {
        return groupAction?.title
    }

    fun updateView() {
        scope.launch {
            groupAction?.let {
                if (it.actionComponents.isNotEmpty()) {
                    // A group that has no child actions falls through to ShowNoServices below.
                    screenState.emit(ServicesListState.ShowServiceGroups(it.actionComponents, companyId, company?.companyName))
                    return@launch
                }
            }
            screenState.emit(ServicesListState.ShowNoServices(company))
        }
    }
}
