/*
 * Supplies view models to a ViewModelProvider for the dashboard. A request for ActionListViewModel
 * gets one built by getActionListViewModel, and any other request gets a DashboardRootViewModel
 * whose dependencies are all read from DIContainer.
 */
package com.dorbenor.android.presentation.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorbenor.android.conversation.domain.AddSharedSpaceUseCase
import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel
import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel
import javax.inject.Inject

class DashboardRootViewModelFactory @Inject constructor(
    private val getLocalDocumentCountUseCase: GetLocalDocumentCountUseCase,
    private val addSharedSpaceUseCase: AddSharedSpaceUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom is also true when modelClass is a supertype of ActionListViewModel,
            // so a request for plain ViewModel::class.java takes this branch too.
            modelClass.isAssignableFrom(ActionListViewModel::class.java) -> {
                getActionListViewModel()
            }
            else -> {
                // Any class that did not match above lands here, and the unchecked cast hands back
                // a DashboardRootViewModel whatever T was requested.
                DashboardRootViewModel(
                    DIContainer.userCompanyProvider,
                    DIContainer.unreadCountProvider,
                    DIContainer.addSharedSpaceUseCase,
                    DIContainer.addNewTagUseCase
                ) as T
            }
        }
    }

    /**
     * T is fixed by the caller, and the unchecked cast trusts that T fits an ActionListViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel?> getActionListViewModel(): T =
        ActionListViewModel(
            null,
            DIContainer.fetchCompanyActionListUseCase
        ) as T

}
