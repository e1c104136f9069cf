/*
 * Groups the Dagger bindings for the camera screens into two nested modules. ViewModel returns the
 * camera and edit-document view models tied to the FragmentActivity given at construction. UseCase
 * supplies the use cases that their factories and ImportHelper need. Every provider is marked
 * @PerActivity, so each binding is built once per component and then shared. Some use cases are
 * new objects over injected repositories, while others are taken ready-made from DIContainer or
 * need DorbenorCore to be initialized first.
 */
package com.dorbenor.android.modules.camera

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.domain.camera.AddToDorbenorBoxUseCase
import com.dorbenor.android.domain.camera.CompressCapturedDocUseCase
import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase
import com.dorbenor.android.domain.camera.GetDorbenorBoxByCodeUseCase
import com.dorbenor.android.domain.camera.SaveCapturedDocUseCase
import com.dorbenor.android.domain.camera.SetPagesInDocUseCase
import com.dorbenor.android.domain.camera.UpdatePagesUseCase
import com.dorbenor.android.domain.settings.FetchCompanyConnectionSettingUseCase
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModel
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModelFactory
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModelFactory
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import dagger.Module
import dagger.Provides

import io.dorbenor.shared.utils.NetworkStatusProvider

@Module
class DorbenorCameraModule {

    /**
     * ViewModelProviders keeps each view model in the activity's store. The factory is only called
     * when no instance exists yet, so the same view model comes back for this activity.
     */
    @Module
    class ViewModel(val activity: FragmentActivity) {
        @PerActivity
        @Provides
        fun provideDorbenorCameraViewModel(factory: DorbenorCameraViewModelFactory): DorbenorCameraViewModel =
            ViewModelProviders.of(activity, factory).get(DorbenorCameraViewModel::class.java)

        @PerActivity
        @Provides
        fun provideEditDocumentCameraViewModel(factory: EditDocumentCameraViewModelFactory): EditDocumentCameraViewModel =
            ViewModelProviders.of(activity, factory).get(EditDocumentCameraViewModel::class.java)

    }

    @Module
    class UseCase(){
        /**
         * This is bound so that the QR code verification provider can take it as a parameter. It
         * is the application-wide AppInstance provider, not a new object.
         */
        @PerActivity
        @Provides
        fun provideNetworkStatusProvider(): NetworkStatusProvider =
            AppInstance.networkStatusProvider

        @PerActivity
        @Provides
        fun provideAddThumbnailUseCase(): AddThumbnailUseCase =
                DIContainer.addThumbnailUseCase

        /**
         * Builds a fresh use case over the injected DocumentRepository, which several providers
         * below also receive.
         */
        @PerActivity
        @Provides
        fun provideSaveCapturedDocUseCase(documentRepository: DocumentRepository): SaveCapturedDocUseCase =
            SaveCapturedDocUseCase(documentRepository)

        @PerActivity
        @Provides
        fun provideFetchDorbenorBoxUseCase(): FetchDorbenorBoxUseCase =
                DIContainer.fetchDorbenorBoxUseCase

        /**
         * Adding to a box and looking up a box by code both wrap the injected
         * DorbenorBoxRepository, while fetching a box uses the DIContainer instance.
         */
        @PerActivity
        @Provides
        fun provideAddToDorbenorBoxUseCase(dorbenorBoxRepository: DorbenorBoxRepository): AddToDorbenorBoxUseCase =
            AddToDorbenorBoxUseCase(dorbenorBoxRepository)

        @PerActivity
        @Provides
        fun provideFetchAccountStatusUseCase(): FetchAccountStatusUseCase =
                DIContainer.fetchAccountStatusUseCase

        @PerActivity
        @Provides
        fun provideGetDorbenorBoxByCodeUseCase(dorbenorBoxRepository: DorbenorBoxRepository): GetDorbenorBoxByCodeUseCase =
            GetDorbenorBoxByCodeUseCase(dorbenorBoxRepository)

        /**
         * The box API is read from DorbenorCore when this is first provided, so DorbenorCore must
         * already be initialized.
         */
        @PerActivity
        @Provides
        fun provideVerifyDorbenorBoxQRCodeUseCase(networkStatusProvider: NetworkStatusProvider): VerifyDorbenorBoxQRCodeUseCase =
            VerifyDorbenorBoxQRCodeUseCase(
                DorbenorCore.getInstanceMakerCL().apiCallHelper.dorbenorBoxApi,
                networkStatusProvider
            )

        /**
         * Fetching a document and fetching one by id are separate use cases built over the same
         * repository binding.
         */
        @PerActivity
        @Provides
        fun provideFetchDocumentUseCase(documentRepository: DocumentRepository): FetchDocumentUseCase =
            FetchDocumentUseCase(documentRepository)

        @PerActivity
        @Provides
        fun provideGetMaxFileSizeAllowedUseCase(documentRepository: DocumentRepository): GetMaxFileSizeAllowedUseCase =
                DIContainer.getMaxFileSizeAllowedUseCase

        @PerActivity
        @Provides
        fun provideFetchDocByIdUseCase(documentRepository: DocumentRepository): FetchDocByIdUseCase =
            FetchDocByIdUseCase(documentRepository)

        /**
         * Page updates go through PageRepository, while attaching pages to a document goes through
         * DocumentRepository in the provider below.
         */
        @PerActivity
        @Provides
        fun provideUpdatePagesUseCase(pageRepository: PageRepository): UpdatePagesUseCase =
            UpdatePagesUseCase(pageRepository)

        @PerActivity
        @Provides
        fun provideSetPagesInDocUseCase(documentRepository: DocumentRepository): SetPagesInDocUseCase =
            SetPagesInDocUseCase(documentRepository)

        @PerActivity
        @Provides
        fun provideFetchCompanyConnectionSettingUseCase(companyConnectionSettingRepository: CompanyConnectionSettingRepository): FetchCompanyConnectionSettingUseCase =
            FetchCompanyConnectionSettingUseCase(companyConnectionSettingRepository)

        /**
         * This use case needs no dependencies, so it is constructed directly.
         */
        @PerActivity
        @Provides
        fun provideCompressCapturedDocUseCase(): CompressCapturedDocUseCase = CompressCapturedDocUseCase()

        /**
         * This mixes injected repositories with the license service and file info provider from
         * DorbenorCore. All of them must be available before first injection.
         */
        @PerActivity
        @Provides
        fun provideCreateLocalDocumentUseCase(documentRepository: DocumentRepository, accountStatusRepository: AccountStatusRepository): CreateLocalDocumentUseCase =
            CreateLocalDocumentUseCase(
                DorbenorCore.getInstanceMakerCL().licenseVerifyService,
                documentRepository,
                accountStatusRepository,
                DorbenorCore.getFileInfoProvider()
            )

        /**
         * Both arguments resolve to the scoped bindings in this module. ImportHelper therefore
         * shares the same CreateLocalDocumentUseCase and AddThumbnailUseCase instances as anything
         * else injected from this component.
         */
        @PerActivity
        @Provides
        fun provideImportHelper(createLocalDocumentUseCase: CreateLocalDocumentUseCase, addThumbNailUseCase: AddThumbnailUseCase): ImportHelper  =
            ImportHelper(createLocalDocumentUseCase, addThumbNailUseCase)
    }
}
