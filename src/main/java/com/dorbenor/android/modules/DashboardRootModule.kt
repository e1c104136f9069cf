/*
 * Provides the dashboard's activity-scoped dependencies, split into two groups. One group wraps
 * repositories in use cases, with the action API taken from the core instance. The other creates
 * the dashboard view models.
 */
package com.dorbenor.android.modules

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase
import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel
import com.dorbenor.android.presentation.dashboard.DashboardRootViewModelFactory
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionListUseCase
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel

class DashboardRootModule {

    class UseCase {
        @PerActivity
        fun provideFetchCompanyActionListUseCase(companyRepository: CompanyRepository): FetchCompanyActionListUseCase =
            FetchCompanyActionListUseCase(companyRepository, DorbenorCore.getInstanceMakerCL().apiCallHelper.actionApi)

        @PerActivity
        fun provideGetLocalDocumentCountUseCase(documentRepository: DocumentRepository) =
            GetLocalDocumentCountUseCase(documentRepository)

        @PerActivity
        fun provideAddNewTagUseCase(tagRepository: TagRepository): AddNewTagUseCase =
            AddNewTagUseCase(tagRepository)
    }

    class ViewModel(private val activity: FragmentActivity) {
        @PerActivity
        fun provideDashboardRootViewModel(factory: DashboardRootViewModelFactory): DashboardRootViewModel =
            ViewModelProviders.of(
                activity, factory
            ).get(DashboardRootViewModel::class.java)

        @PerActivity
        fun provideActionListViewModel(): ActionListViewModel =
            ActionListViewModel(null, DIContainer.fetchCompanyActionListUseCase)
    }
}
