/*
 * Supplies per-activity Dagger bindings for the settings screens. These cover use cases that read
 * or write camera, enhancement and resolution preferences, the account, company and contact use
 * cases, and three view models obtained through the activity's ViewModelProvider. Most preference
 * use cases take no arguments and are constructed fresh for each activity component, and the
 * repository-backed ones receive repositories bound by other modules. Four bindings return objects
 * already held by DIContainer. The ViewModel module turns injected factories into view models tied
 * to the activity passed to its constructor.
 */
package com.dorbenor.android.modules.settings

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.domain.settings.CalculateNumberOfPagesPerDocumentUseCase
import com.dorbenor.android.domain.settings.FetchCompanyConnectionSettingUseCase
import com.dorbenor.android.domain.settings.FetchSyncSummaryUseCase
import com.dorbenor.android.domain.settings.GetEdgeDetectionRateUseCase
import com.dorbenor.android.domain.settings.GetIsAutoCaptureEnabledUseCase
import com.dorbenor.android.domain.settings.GetIsCamera2EnabledUseCase
import com.dorbenor.android.domain.settings.GetIsNewImgEnhancementDisabledUseCase
import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase
import com.dorbenor.android.domain.settings.GetPreferredCameraRatioUseCase
import com.dorbenor.android.domain.settings.GetPreferredEnhancementMethodUseCase
import com.dorbenor.android.domain.settings.GetPreferredEnhancementStrengthUseCase
import com.dorbenor.android.domain.settings.GetSavedResolutionQualityUseCase
import com.dorbenor.android.domain.settings.GetSavedResolutionUseCase
import com.dorbenor.android.domain.settings.GetShouldEnhanceImagesUseCase
import com.dorbenor.android.domain.settings.GetSizeEnhancementPercentageUseCase
import com.dorbenor.android.domain.settings.RemoveSharedPreferenceUseCase
import com.dorbenor.android.domain.settings.SetAutoCaptureEnabledUseCase
import com.dorbenor.android.domain.settings.SetCamera2EnabledUseCase
import com.dorbenor.android.domain.settings.SetDisableNewImageEnhancementUseCase
import com.dorbenor.android.domain.settings.SetEdgeDetectionRateUseCase
import com.dorbenor.android.domain.settings.SetEnhancementMethodUseCase
import com.dorbenor.android.domain.settings.SetEnhancementStrengthUseCase
import com.dorbenor.android.domain.settings.SetPictureQualityUseCase
import com.dorbenor.android.domain.settings.SetPreferredCameraRatioUseCase
import com.dorbenor.android.domain.settings.SetPreferredCameraResolutionQualityUseCase
import com.dorbenor.android.domain.settings.SetSettingsUseCase
import com.dorbenor.android.domain.settings.SetShouldEnhanceImagesUseCase
import com.dorbenor.android.domain.settings.UpdateProfileUseCase
import com.dorbenor.android.presentation.settings.AccountInfoViewModel
import com.dorbenor.android.presentation.settings.AccountInfoViewModelFactory
import com.dorbenor.android.presentation.settings.AddressActivityViewModel
import com.dorbenor.android.presentation.settings.AddressActivityViewModelFactory
import com.dorbenor.android.presentation.settings.SettingsViewModel
import com.dorbenor.android.presentation.settings.SettingsViewModelFactory
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.account.FeatureLicenseUseCase
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

import dagger.Module
import dagger.Provides

class SettingsModule {

    @Module
    class UseCase {

        /**
         * Built per activity from the DocumentRepository binding that another module in the
         * component supplies.
         */
        @PerActivity
        @Provides
        fun provideGetLocalDocumentCountUseCase(documentRepository: DocumentRepository): GetLocalDocumentCountUseCase {
            return GetLocalDocumentCountUseCase(documentRepository)
        }

        /**
         * This hands back DIContainer's instance, as do the DorbenorBox, reset-email and
         * max-file-size providers. No per-activity instance is created; the scope only caches the
         * returned reference.
         */
        @PerActivity
        @Provides
        fun provideFetchAccountStatusUseCase(): FetchAccountStatusUseCase {
            return DIContainer.fetchAccountStatusUseCase
        }

        @PerActivity
        @Provides
        fun provideFetchCompanyConnectionSettingUseCase(companyConnectionSettingRepository: CompanyConnectionSettingRepository): FetchCompanyConnectionSettingUseCase {
            return FetchCompanyConnectionSettingUseCase(companyConnectionSettingRepository)
        }

        /**
         * Builds a new FetchCompanyUseCase from CompanyRepository, whereas DocumentModule.UseCase
         * returns DIContainer's instance. Without a qualifier, the two bindings cannot both be
         * installed in one component.
         */
        @PerActivity
        @Provides
        fun provideFetchCompanyUseCase(companyRepository: CompanyRepository): FetchCompanyUseCase {
            return FetchCompanyUseCase(companyRepository)
        }

        @PerActivity
        @Provides
        fun provideFetchAllDorbenorBoxUseCase(): FetchAllDorbenorBoxUseCase = DIContainer.fetchAllDorbenorBoxUseCase

        /**
         * This and the following no-argument use cases get nothing from the graph. Any storage
         * they read or write is therefore reached from inside their own classes, and it cannot be
         * swapped through this module.
         */
        @PerActivity
        @Provides
        fun provideFetchSyncSummaryUseCase(): FetchSyncSummaryUseCase = FetchSyncSummaryUseCase()

        @PerActivity
        @Provides
        fun provideGetSizeEnhancementPercentageUseCase(): GetSizeEnhancementPercentageUseCase =
            GetSizeEnhancementPercentageUseCase()

        @PerActivity
        @Provides
        fun provideGetShouldEnhanceImagesUseCase(): GetShouldEnhanceImagesUseCase {
            return GetShouldEnhanceImagesUseCase()
        }

        @PerActivity
        @Provides
        fun provideGetPreferredEnhancementMethodUseCase(): GetPreferredEnhancementMethodUseCase {
            return GetPreferredEnhancementMethodUseCase()
        }

        @PerActivity
        @Provides
        fun provideGetPreferredEnhancementStrengthUseCase(): GetPreferredEnhancementStrengthUseCase {
            return GetPreferredEnhancementStrengthUseCase()
        }

        @PerActivity
        @Provides
        fun provideGetSavedResolutionQualityUseCase(): GetSavedResolutionQualityUseCase =
            GetSavedResolutionQualityUseCase()

        @PerActivity
        @Provides
        fun provideGetSavedResolutionUseCase(): GetSavedResolutionUseCase = GetSavedResolutionUseCase()

        @PerActivity
        @Provides
        fun provideSetEnhancementMethodUseCase(): SetEnhancementMethodUseCase = SetEnhancementMethodUseCase()

        @PerActivity
        @Provides
        fun provideSetShouldEnhanceImagesUseCase(): SetShouldEnhanceImagesUseCase =
            SetShouldEnhanceImagesUseCase()

        @PerActivity
        @Provides
        fun provideSetPictureQualityUseCase(): SetPictureQualityUseCase = SetPictureQualityUseCase()

        @PerActivity
        @Provides
        fun provideSetEnhancementStrengthUseCase(): SetEnhancementStrengthUseCase =
            SetEnhancementStrengthUseCase()

        @PerActivity
        @Provides
        fun provideCalculateNumberOfPagesPerDocumentUseCase(): CalculateNumberOfPagesPerDocumentUseCase =
            CalculateNumberOfPagesPerDocumentUseCase()

        @PerActivity
        @Provides
        fun provideGetIsAutoCaptureEnabledUseCase(): GetIsAutoCaptureEnabledUseCase =
            GetIsAutoCaptureEnabledUseCase()

        @PerActivity
        @Provides
        fun provideGetIsCamera2EnabledUseCase(): GetIsCamera2EnabledUseCase = GetIsCamera2EnabledUseCase()

        @PerActivity
        @Provides
        fun provideGetEdgeDetectionRateUseCase(): GetEdgeDetectionRateUseCase = GetEdgeDetectionRateUseCase()

        @PerActivity
        @Provides
        fun provideGetIsNewImgEnhancementDisabledUseCase(): GetIsNewImgEnhancementDisabledUseCase =
            GetIsNewImgEnhancementDisabledUseCase()

        @PerActivity
        @Provides
        fun provideSetPreferredCameraRatioUseCase(): SetPreferredCameraRatioUseCase =
            SetPreferredCameraRatioUseCase()

        @PerActivity
        @Provides
        fun provideSetAutoCaptureEnabledUseCase(): SetAutoCaptureEnabledUseCase = SetAutoCaptureEnabledUseCase()

        @PerActivity
        @Provides
        fun provideSetCamera2EnabledUseCase(): SetCamera2EnabledUseCase = SetCamera2EnabledUseCase()

        @PerActivity
        @Provides
        fun provideSetEdgeDetectionRateUseCase(): SetEdgeDetectionRateUseCase = SetEdgeDetectionRateUseCase()

        @PerActivity
        @Provides
        fun provideSetDisableNewImageEnhancementUseCase(): SetDisableNewImageEnhancementUseCase =
            SetDisableNewImageEnhancementUseCase()

        @PerActivity
        @Provides
        fun provideGetPreferredCameraRatioUseCase(): GetPreferredCameraRatioUseCase =
            GetPreferredCameraRatioUseCase()

        @PerActivity
        @Provides
        fun provideRemoveSharedPreferenceUseCase(): RemoveSharedPreferenceUseCase =
            RemoveSharedPreferenceUseCase()

        @PerActivity
        @Provides
        fun provideSetPreferredCameraResolutionQualityUseCase(): SetPreferredCameraResolutionQualityUseCase =
            SetPreferredCameraResolutionQualityUseCase()

        /**
         * Requires a FeatureLicenseRepository binding in the component; if it is absent, the
         * Dagger build fails instead of the app failing at runtime.
         */
        @PerActivity
        @Provides
        fun provideFeatureLicenseUseCase(licenseRepository: FeatureLicenseRepository): FeatureLicenseUseCase =
            FeatureLicenseUseCase(licenseRepository)

        @PerActivity
        @Provides
        fun provideFetchContactUseCase(contactRepository: ContactRepository): FetchContactUseCase =
            FetchContactUseCase(contactRepository)

        @PerActivity
        @Provides
        fun provideSetSettingsUseCase(): SetSettingsUseCase {
            return SetSettingsUseCase()
        }

        /**
         * Only the two repositories come from the graph. The network status provider and
         * profileApi are read from AppInstance and AndroidInstanceProvider when this binding is
         * first requested in an activity, and the constructor receives whatever they hold at that
         * moment. This module reaches the API helper through
         * AndroidInstanceProvider.instanceMaker, while DocumentModule uses
         * DorbenorCore.getInstanceMakerCL().
         */
        @PerActivity
        @Provides
        fun provideUpdateProfileUseCase(
            contactRepository: ContactRepository,
            companyRepository: CompanyRepository
        ): UpdateProfileUseCase {
            return UpdateProfileUseCase(
                AppInstance.networkStatusProvider,
                contactRepository,
                companyRepository,
                AndroidInstanceProvider.instanceMaker.apiCallHelper.profileApi
            )
        }

        @PerActivity
        @Provides
        fun provideResetDorbenorEmailUseCase(): ResetDorbenorEmailUseCase {
            return DIContainer.resetDorbenorEmailUseCase
        }

        @PerActivity
        @Provides
        fun provideGetMaxFileSizeAllowedUseCase(): GetMaxFileSizeAllowedUseCase {
            return DIContainer.getMaxFileSizeAllowedUseCase
        }
    }

    /**
     * Needs the activity at construction, so Dagger cannot create this module on its own: an
     * instance must be built with the activity and passed to the component's builder or factory.
     * Each provider asks the activity's ViewModelProvider for its class. That call returns the
     * view model already stored for the activity if one exists, and only otherwise uses the
     * injected factory to create it.
     */
    @Module
    class ViewModel(@JvmField val activity: FragmentActivity) {

        @PerActivity
        @Provides
        fun provideAddressActivityViewModel(factory: AddressActivityViewModelFactory): AddressActivityViewModel {
            // ViewModelProviders.of throws IllegalStateException when the activity is not yet
            // attached to its Application, so injection that resolves these bindings must happen
            // no earlier than the activity's onCreate.
            return ViewModelProviders.of(activity, factory)[AddressActivityViewModel::class.java]
        }

        @PerActivity
        @Provides
        fun provideAccountTypeFragmentViewModel(factory: AccountInfoViewModelFactory): AccountInfoViewModel {
            // Stored under AccountInfoViewModel's class key in the activity's store, so a fragment
            // that requests that class from the activity's provider receives this same instance.
            return ViewModelProviders.of(activity, factory)[AccountInfoViewModel::class.java]
        }

        @PerActivity
        @Provides
        fun provideSettingsViewModel(factory: SettingsViewModelFactory): SettingsViewModel {
            // The view model survives recreation of the activity after a configuration change
            // through its ViewModelStore, while @PerActivity caches only the reference in the
            // current component. A new component built after recreation gets the same
            // SettingsViewModel back from the store, and the factory's create method is not called
            // again.
            return ViewModelProviders.of(activity, factory)[SettingsViewModel::class.java]
        }
    }
}
