/*
 * Activity-scoped injector for the dashboard root activity and its bottom sheet; it also hands out
 * the action list view model directly as a return value.
 */
package com.dorbenor.android.components

import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.dashboard.DashboardBottomSheet
import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel

@PerActivity
interface DashboardRootComponent {
    fun getActionListViewModel(): ActionListViewModel

    fun inject(target: DashboardRootActivity)
    fun inject(target: DashboardBottomSheet)
}
