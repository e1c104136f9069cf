/*
 * Builds and holds the object graph for the settings screens. A Builder collects the modules and
 * the app component, and build() fills in defaults and checks the required parts. The resulting
 * SettingsComponentImpl then wires every provider once, in initialize. Each inject method writes
 * one view model into an activity, fragment or wrapper through its members injector. Most
 * providers are wrapped in DoubleCheck, so within one component each use case and each of the
 * three module-provided view models is created on its first get() and reused after that.
 * CameraConfigViewModel differs: it is constructed afresh on every call from the cached use cases.
 */
package com.dorbenor.android.components.settings;

import com.dorbenor.android.DorbenorAppComponent;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideCompanyRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideContactRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.domain.settings.CalculateNumberOfPagesPerDocumentUseCase;
import com.dorbenor.android.domain.settings.FetchSyncSummaryUseCase;
import com.dorbenor.android.domain.settings.GetEdgeDetectionRateUseCase;
import com.dorbenor.android.domain.settings.GetIsAutoCaptureEnabledUseCase;
import com.dorbenor.android.domain.settings.GetIsCamera2EnabledUseCase;
import com.dorbenor.android.domain.settings.GetIsNewImgEnhancementDisabledUseCase;
import com.dorbenor.android.domain.settings.GetPreferredCameraRatioUseCase;
import com.dorbenor.android.domain.settings.GetPreferredEnhancementMethodUseCase;
import com.dorbenor.android.domain.settings.GetPreferredEnhancementStrengthUseCase;
import com.dorbenor.android.domain.settings.GetSavedResolutionQualityUseCase;
import com.dorbenor.android.domain.settings.GetSavedResolutionUseCase;
import com.dorbenor.android.domain.settings.GetShouldEnhanceImagesUseCase;
import com.dorbenor.android.domain.settings.GetSizeEnhancementPercentageUseCase;
import com.dorbenor.android.domain.settings.RemoveSharedPreferenceUseCase;
import com.dorbenor.android.domain.settings.SetAutoCaptureEnabledUseCase;
import com.dorbenor.android.domain.settings.SetCamera2EnabledUseCase;
import com.dorbenor.android.domain.settings.SetDisableNewImageEnhancementUseCase;
import com.dorbenor.android.domain.settings.SetEdgeDetectionRateUseCase;
import com.dorbenor.android.domain.settings.SetEnhancementMethodUseCase;
import com.dorbenor.android.domain.settings.SetEnhancementStrengthUseCase;
import com.dorbenor.android.domain.settings.SetPictureQualityUseCase;
import com.dorbenor.android.domain.settings.SetPreferredCameraRatioUseCase;
import com.dorbenor.android.domain.settings.SetPreferredCameraResolutionQualityUseCase;
import com.dorbenor.android.domain.settings.SetShouldEnhanceImagesUseCase;
import com.dorbenor.android.domain.settings.UpdateProfileUseCase;
import com.dorbenor.android.modules.settings.SettingsModule;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideCalculateNumberOfPagesPerDocumentUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideFetchSyncSummaryUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetEdgeDetectionRateUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetIsAutoCaptureEnabledUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetIsCamera2EnabledUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetIsNewImgEnhancementDisabledUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetPreferredCameraRatioUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetPreferredEnhancementMethodUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetPreferredEnhancementStrengthUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetSavedResolutionQualityUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetSavedResolutionUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetShouldEnhanceImagesUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideGetSizeEnhancementPercentageUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideRemoveSharedPreferenceUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideResetDorbenorEmailUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetAutoCaptureEnabledUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetCamera2EnabledUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetDisableNewImageEnhancementUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetEdgeDetectionRateUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetEnhancementMethodUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetEnhancementStrengthUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetPictureQualityUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetPreferredCameraRatioUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetPreferredCameraResolutionQualityUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideSetShouldEnhanceImagesUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_UseCase_ProvideUpdateProfileUseCaseFactory;
import com.dorbenor.android.modules.settings.SettingsModule_ViewModel_ProvideAccountTypeFragmentViewModelFactory;
import com.dorbenor.android.modules.settings.SettingsModule_ViewModel_ProvideAddressActivityViewModelFactory;
import com.dorbenor.android.modules.settings.SettingsModule_ViewModel_ProvideSettingsViewModelFactory;
import com.dorbenor.android.presentation.settings.AccountInfoViewModel;
import com.dorbenor.android.presentation.settings.AccountInfoViewModelFactory;
import com.dorbenor.android.presentation.settings.AccountInfoViewModelFactory_Factory;
import com.dorbenor.android.presentation.settings.AddressActivityViewModel;
import com.dorbenor.android.presentation.settings.AddressActivityViewModelFactory;
import com.dorbenor.android.presentation.settings.AddressActivityViewModelFactory_Factory;
import com.dorbenor.android.presentation.settings.CameraConfigViewModel;
import com.dorbenor.android.presentation.settings.SettingsViewModel;
import com.dorbenor.android.presentation.settings.SettingsViewModelFactory;
import com.dorbenor.android.presentation.settings.SettingsViewModelFactory_Factory;
import com.dorbenor.android.views.settings.AddressActivity;
import com.dorbenor.android.views.settings.AddressActivity_MembersInjector;
import com.dorbenor.android.views.settings.AppSettingsFragment;
import com.dorbenor.android.views.settings.AppSettingsFragment_MembersInjector;
import com.dorbenor.android.views.settings.BaseCameraConfigsFragment;
import com.dorbenor.android.views.settings.BaseCameraConfigsFragment_InjectionUtilityWrapper_MembersInjector;
import com.dorbenor.android.views.settings.DorbenorEmailFragment;
import com.dorbenor.android.views.settings.DorbenorEmailFragment_MembersInjector;
import com.dorbenor.android.views.settings.MyContactDetailsActivity;
import com.dorbenor.android.views.settings.MyContactDetailsActivity_MembersInjector;
import com.dorbenor.android.views.settings.SettingsActivity;
import com.dorbenor.android.views.settings.WebSettingsActivity;
import com.dorbenor.android.views.settings.WebSettingsActivity_MembersInjector;
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.company.ContactRepository;
import com.dorbenor.shared.clients.domain.account.ResetDorbenorEmailUseCase;
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class DaggerSettingsComponent {
  /**
   * Private so no instance of the outer class exists; builder() is the only way in.
   */
  private DaggerSettingsComponent() {}

  /**
   * Each call returns an independent Builder, and every component built from it keeps its own
   * cached instances, shared with no other component.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required module, set through viewModel(...) or by assigning this public field directly;
     * build() rejects it if it is still null.
     */
    public SettingsModule.ViewModel viewModel;

    /**
     * Optional and without a setter; build() replaces null with a fresh SettingsModule.UseCase,
     * while a module assigned here directly is kept as is.
     */
    public SettingsModule.UseCase useCase;

    /**
     * Same fallback as useCase: a null field becomes a new CoreModule.Repository during build().
     */
    public CoreModule.Repository repository;

    /**
     * Required by build(), which passes it to the component constructor and on into initialize.
     */
    public DorbenorAppComponent dorbenorAppComponent;

    /**
     * Private so builders come only from DaggerSettingsComponent.builder().
     */
    private Builder() {}

    public Builder viewModel(SettingsModule.ViewModel viewModel) {
      // checkNotNull throws NullPointerException on a null argument, so this setter can never
      // store null; a second call replaces the earlier module.
      this.viewModel = Preconditions.checkNotNull(viewModel);
      // Returns the same builder so the setters can be chained before build().
      return this;
    }

    public Builder dorbenorAppComponent(DorbenorAppComponent dorbenorAppComponent) {
      // Same null check as viewModel(...); if it is called twice, the last component wins.
      this.dorbenorAppComponent = Preconditions.checkNotNull(dorbenorAppComponent);
      return this;
    }

    /**
     * If useCase or repository is left null, build() falls back to a new default module. viewModel
     * and dorbenorAppComponent have no default: checkBuilderRequirement throws IllegalStateException
     * naming the missing class if either was never set.
     */
    public SettingsComponent build() {
      // The default is written back into the builder field, so a second build() on the same
      // builder reuses this module object instead of making another.
      if (useCase == null) {
        this.useCase = new SettingsModule.UseCase();
      }
      // Example: builder().dorbenorAppComponent(app).build() defaults useCase, then throws here
      // because viewModel is null, before repository is ever defaulted.
      Preconditions.checkBuilderRequirement(viewModel, SettingsModule.ViewModel.class);
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      // Runs after the repository default, so a missing app component still leaves the builder
      // with a filled-in repository module.
      Preconditions.checkBuilderRequirement(dorbenorAppComponent, DorbenorAppComponent.class);
      // Every call creates a new component with fresh providers, so view models cached by one
      // build are not seen by another.
      return new SettingsComponentImpl(useCase, viewModel, repository, dorbenorAppComponent);
    }
  }

  /**
   * The fields below hold providers that initialize assigns exactly once, from the constructor;
   * the inject methods only read them afterwards.
   */
  public static final class SettingsComponentImpl implements SettingsComponent {
    public final SettingsComponentImpl settingsComponentImpl = this;

    /**
     * This and the twenty-three provider fields after it, through
     * provideGetMaxFileSizeAllowedUseCaseProvider, come from the UseCase module alone and are read
     * only by cameraConfigViewModel().
     */
    public Provider<GetSizeEnhancementPercentageUseCase> provideGetSizeEnhancementPercentageUseCaseProvider;

    public Provider<GetShouldEnhanceImagesUseCase> provideGetShouldEnhanceImagesUseCaseProvider;

    public Provider<GetPreferredEnhancementMethodUseCase> provideGetPreferredEnhancementMethodUseCaseProvider;

    public Provider<GetPreferredEnhancementStrengthUseCase> provideGetPreferredEnhancementStrengthUseCaseProvider;

    public Provider<GetSavedResolutionQualityUseCase> provideGetSavedResolutionQualityUseCaseProvider;

    public Provider<GetSavedResolutionUseCase> provideGetSavedResolutionUseCaseProvider;

    public Provider<SetEnhancementMethodUseCase> provideSetEnhancementMethodUseCaseProvider;

    public Provider<SetShouldEnhanceImagesUseCase> provideSetShouldEnhanceImagesUseCaseProvider;

    public Provider<SetPictureQualityUseCase> provideSetPictureQualityUseCaseProvider;

    public Provider<SetEnhancementStrengthUseCase> provideSetEnhancementStrengthUseCaseProvider;

    public Provider<CalculateNumberOfPagesPerDocumentUseCase> provideCalculateNumberOfPagesPerDocumentUseCaseProvider;

    public Provider<GetIsAutoCaptureEnabledUseCase> provideGetIsAutoCaptureEnabledUseCaseProvider;

    public Provider<GetIsCamera2EnabledUseCase> provideGetIsCamera2EnabledUseCaseProvider;

    public Provider<GetIsNewImgEnhancementDisabledUseCase> provideGetIsNewImgEnhancementDisabledUseCaseProvider;

    public Provider<SetPreferredCameraRatioUseCase> provideSetPreferredCameraRatioUseCaseProvider;

    public Provider<SetAutoCaptureEnabledUseCase> provideSetAutoCaptureEnabledUseCaseProvider;

    public Provider<SetCamera2EnabledUseCase> provideSetCamera2EnabledUseCaseProvider;

    public Provider<SetDisableNewImageEnhancementUseCase> provideSetDisableNewImageEnhancementUseCaseProvider;

    public Provider<GetPreferredCameraRatioUseCase> provideGetPreferredCameraRatioUseCaseProvider;

    public Provider<RemoveSharedPreferenceUseCase> provideRemoveSharedPreferenceUseCaseProvider;

    public Provider<SetPreferredCameraResolutionQualityUseCase> provideSetPreferredCameraResolutionQualityUseCaseProvider;

    public Provider<GetEdgeDetectionRateUseCase> provideGetEdgeDetectionRateUseCaseProvider;

    public Provider<SetEdgeDetectionRateUseCase> provideSetEdgeDetectionRateUseCaseProvider;

    public Provider<GetMaxFileSizeAllowedUseCase> provideGetMaxFileSizeAllowedUseCaseProvider;

    /**
     * Not wrapped in DoubleCheck, so nothing in this class caches the repository; its only reader
     * is the UpdateProfileUseCase provider.
     */
    public Provider<ContactRepository> provideContactRepositoryProvider;

    /**
     * Also unwrapped, and handed only to the two repository factories; no inject method reads it
     * directly.
     */
    public Provider<Realm> provideKRealmProvider;

    public Provider<CompanyRepository> provideCompanyRepositoryProvider;

    /**
     * Cached per component and built from both repository providers; it feeds only
     * AddressActivityViewModelFactory.
     */
    public Provider<UpdateProfileUseCase> provideUpdateProfileUseCaseProvider;

    /**
     * Plain provider whose only consumer is the cached AddressActivityViewModel provider.
     */
    public Provider<AddressActivityViewModelFactory> addressActivityViewModelFactoryProvider;

    /**
     * Holds the single AddressActivityViewModel of a component, which both
     * MyContactDetailsActivity and AddressActivity receive.
     */
    public Provider<AddressActivityViewModel> provideAddressActivityViewModelProvider;

    /**
     * Plain provider consumed only by the cached AccountInfoViewModel provider.
     */
    public Provider<AccountInfoViewModelFactory> accountInfoViewModelFactoryProvider;

    /**
     * Cached use case that reaches DorbenorEmailFragment only by way of
     * AccountInfoViewModelFactory.
     */
    public Provider<ResetDorbenorEmailUseCase> provideResetDorbenorEmailUseCaseProvider;

    public Provider<AccountInfoViewModel> provideAccountTypeFragmentViewModelProvider;

    /**
     * Cached use case used only to build SettingsViewModelFactory.
     */
    public Provider<FetchSyncSummaryUseCase> provideFetchSyncSummaryUseCaseProvider;

    /**
     * Plain provider read only by the cached SettingsViewModel provider.
     */
    public Provider<SettingsViewModelFactory> settingsViewModelFactoryProvider;

    /**
     * Holds the single SettingsViewModel of a component, handed to both AppSettingsFragment and
     * WebSettingsActivity, so any state in it is visible to both.
     */
    public Provider<SettingsViewModel> provideSettingsViewModelProvider;

    /**
     * Private: components come only from Builder.build(), after its requirement checks have
     * passed.
     */
    private SettingsComponentImpl(
        SettingsModule.UseCase useCaseParam,
        SettingsModule.ViewModel viewModelParam,
        CoreModule.Repository repositoryParam,
        DorbenorAppComponent dorbenorAppComponentParam) {

      // Every provider field is assigned here before the constructor returns, so no inject method
      // can read a null provider.
      initialize(useCaseParam, viewModelParam, repositoryParam, dorbenorAppComponentParam);
    }

    /**
     * Order of assignment matters: each create(...) takes the current value of the fields it
     * depends on. Moving the realm line below the contact repository line would hand that factory
     * null.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SettingsModule.UseCase useCaseParam,
        final SettingsModule.ViewModel viewModelParam, final CoreModule.Repository repositoryParam,
        final DorbenorAppComponent dorbenorAppComponentParam) {
      // DoubleCheck defers creation until the first get(), then returns that same object on every
      // later get() for this component.
      this.provideGetSizeEnhancementPercentageUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetSizeEnhancementPercentageUseCaseFactory.create(useCaseParam));
      this.provideGetShouldEnhanceImagesUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetShouldEnhanceImagesUseCaseFactory.create(useCaseParam));
      this.provideGetPreferredEnhancementMethodUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetPreferredEnhancementMethodUseCaseFactory.create(useCaseParam));
      this.provideGetPreferredEnhancementStrengthUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetPreferredEnhancementStrengthUseCaseFactory.create(useCaseParam));
      this.provideGetSavedResolutionQualityUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetSavedResolutionQualityUseCaseFactory.create(useCaseParam));
      this.provideGetSavedResolutionUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetSavedResolutionUseCaseFactory.create(useCaseParam));
      this.provideSetEnhancementMethodUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetEnhancementMethodUseCaseFactory.create(useCaseParam));
      this.provideSetShouldEnhanceImagesUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetShouldEnhanceImagesUseCaseFactory.create(useCaseParam));
      this.provideSetPictureQualityUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetPictureQualityUseCaseFactory.create(useCaseParam));
      this.provideSetEnhancementStrengthUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetEnhancementStrengthUseCaseFactory.create(useCaseParam));
      this.provideCalculateNumberOfPagesPerDocumentUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideCalculateNumberOfPagesPerDocumentUseCaseFactory.create(useCaseParam));
      this.provideGetIsAutoCaptureEnabledUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetIsAutoCaptureEnabledUseCaseFactory.create(useCaseParam));
      this.provideGetIsCamera2EnabledUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetIsCamera2EnabledUseCaseFactory.create(useCaseParam));
      this.provideGetIsNewImgEnhancementDisabledUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetIsNewImgEnhancementDisabledUseCaseFactory.create(useCaseParam));
      this.provideSetPreferredCameraRatioUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetPreferredCameraRatioUseCaseFactory.create(useCaseParam));
      this.provideSetAutoCaptureEnabledUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetAutoCaptureEnabledUseCaseFactory.create(useCaseParam));
      this.provideSetCamera2EnabledUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetCamera2EnabledUseCaseFactory.create(useCaseParam));
      this.provideSetDisableNewImageEnhancementUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetDisableNewImageEnhancementUseCaseFactory.create(useCaseParam));
      this.provideGetPreferredCameraRatioUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetPreferredCameraRatioUseCaseFactory.create(useCaseParam));
      this.provideRemoveSharedPreferenceUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideRemoveSharedPreferenceUseCaseFactory.create(useCaseParam));
      this.provideSetPreferredCameraResolutionQualityUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetPreferredCameraResolutionQualityUseCaseFactory.create(useCaseParam));
      this.provideGetEdgeDetectionRateUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetEdgeDetectionRateUseCaseFactory.create(useCaseParam));
      this.provideSetEdgeDetectionRateUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideSetEdgeDetectionRateUseCaseFactory.create(useCaseParam));
      // Last of the twenty-four use cases that CameraConfigViewModel takes; none of them depends
      // on another provider, so their order among themselves is free.
      this.provideGetMaxFileSizeAllowedUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory.create(useCaseParam));
      // One realm provider is shared by the contact and company repositories
      this.provideKRealmProvider = CoreModule_Repository_ProvideKRealmFactory.create(repositoryParam);
      // Reads provideKRealmProvider, which the assignment just above must already have set.
      this.provideContactRepositoryProvider = CoreModule_Repository_ProvideContactRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      // Reuses the same realm provider field as the contact repository.
      this.provideCompanyRepositoryProvider = CoreModule_Repository_ProvideCompanyRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      // The cast holds only because the line above stores the company factory itself; wrapping
      // that provider, for instance in DoubleCheck, would make this line throw ClassCastException.
      this.provideUpdateProfileUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideUpdateProfileUseCaseFactory.create(useCaseParam, provideContactRepositoryProvider, (CoreModule_Repository_ProvideCompanyRepositoryFactory) provideCompanyRepositoryProvider));
      // Depends on the cached UpdateProfileUseCase provider, which must be assigned first.
      this.addressActivityViewModelFactoryProvider = AddressActivityViewModelFactory_Factory.create(provideUpdateProfileUseCaseProvider);
      // Combines the required ViewModel module with the factory provider; DoubleCheck makes both
      // address screens share one instance.
      this.provideAddressActivityViewModelProvider = DoubleCheck.provider(SettingsModule_ViewModel_ProvideAddressActivityViewModelFactory.create(viewModelParam, addressActivityViewModelFactoryProvider));
      // Cached, and needed before the AccountInfoViewModelFactory provider that takes it.
      this.provideResetDorbenorEmailUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideResetDorbenorEmailUseCaseFactory.create(useCaseParam));
      this.accountInfoViewModelFactoryProvider = AccountInfoViewModelFactory_Factory.create(provideResetDorbenorEmailUseCaseProvider);
      // One AccountInfoViewModel exists per component, and it is injected into
      // DorbenorEmailFragment.
      this.provideAccountTypeFragmentViewModelProvider = DoubleCheck.provider(SettingsModule_ViewModel_ProvideAccountTypeFragmentViewModelFactory.create(viewModelParam, accountInfoViewModelFactoryProvider));
      // Cached, and must be set before SettingsViewModelFactory_Factory.create reads it.
      this.provideFetchSyncSummaryUseCaseProvider = DoubleCheck.provider(SettingsModule_UseCase_ProvideFetchSyncSummaryUseCaseFactory.create(useCaseParam));
      this.settingsViewModelFactoryProvider = SettingsViewModelFactory_Factory.create(provideFetchSyncSummaryUseCaseProvider);
      // The last assignment, since it depends on the settings factory provider set just before it.
      this.provideSettingsViewModelProvider = DoubleCheck.provider(SettingsModule_ViewModel_ProvideSettingsViewModelFactory.create(viewModelParam, settingsViewModelFactoryProvider));
    }

    /**
     * Empty body: no provider is read, so this call creates nothing and leaves the activity
     * unchanged.
     */
    @Override
    public void inject(SettingsActivity target) {
    }

    @Override
    public void inject(MyContactDetailsActivity target) {
      // Receives the cached AddressActivityViewModel, the same object that AddressActivity gets.
      injectMyContactDetailsActivity(target);
    }

    @Override
    public void inject(DorbenorEmailFragment target) {
      // Receives the one AccountInfoViewModel of this component.
      injectDorbenorEmailFragment(target);
    }

    @Override
    public void inject(AppSettingsFragment target) {
      // Receives the SettingsViewModel that WebSettingsActivity also gets.
      injectAppSettingsFragment(target);
    }

    @Override
    public void inject(AddressActivity target) {
      // Same shared AddressActivityViewModel as MyContactDetailsActivity.
      injectAddressActivity(target);
    }

    @Override
    public void inject(BaseCameraConfigsFragment.InjectionUtilityWrapper target) {
      // The only target whose view model is not cached; see cameraConfigViewModel().
      injectInjectionUtilityWrapper(target);
    }

    @Override
    public void inject(WebSettingsActivity target) {
      // Same shared SettingsViewModel as AppSettingsFragment.
      injectWebSettingsActivity(target);
    }

    /**
     * Returns the instance it was given. The first injection on a component creates the view model
     * and later ones reuse it.
     */
    public final MyContactDetailsActivity injectMyContactDetailsActivity(
        MyContactDetailsActivity instance) {
      MyContactDetailsActivity_MembersInjector.injectViewModel(instance, provideAddressActivityViewModelProvider.get());
      return instance;
    }

    public final DorbenorEmailFragment injectDorbenorEmailFragment(DorbenorEmailFragment instance) {
      // get() on the DoubleCheck provider creates the AccountInfoViewModel on first use and
      // returns the same one afterwards.
      DorbenorEmailFragment_MembersInjector.injectViewModel(instance, provideAccountTypeFragmentViewModelProvider.get());
      return instance;
    }

    public final AppSettingsFragment injectAppSettingsFragment(AppSettingsFragment instance) {
      // The first of AppSettingsFragment or WebSettingsActivity to be injected triggers creation
      // of the SettingsViewModel.
      AppSettingsFragment_MembersInjector.injectViewModel(instance, provideSettingsViewModelProvider.get());
      return instance;
    }

    public final AddressActivity injectAddressActivity(AddressActivity instance) {
      // Shares its view model with MyContactDetailsActivity, so whichever screen is injected first
      // creates it.
      AddressActivity_MembersInjector.injectViewModel(instance, provideAddressActivityViewModelProvider.get());
      return instance;
    }

    public final BaseCameraConfigsFragment.InjectionUtilityWrapper injectInjectionUtilityWrapper(
        BaseCameraConfigsFragment.InjectionUtilityWrapper instance) {
      // Passes a newly built CameraConfigViewModel, so two wrappers injected from the same
      // component get separate view models.
      BaseCameraConfigsFragment_InjectionUtilityWrapper_MembersInjector.injectViewModel(instance, cameraConfigViewModel());
      return instance;
    }

    public final WebSettingsActivity injectWebSettingsActivity(WebSettingsActivity instance) {
      // Same cached SettingsViewModel that AppSettingsFragment receives.
      WebSettingsActivity_MembersInjector.injectViewModel(instance, provideSettingsViewModelProvider.get());
      return instance;
    }

    /**
     * Constructs a new view model on each call and pulls all twenty-four use cases from their
     * cached providers. Separate CameraConfigViewModel instances therefore share the same use-case
     * objects. The first call creates any use case not yet requested.
     */
    public final CameraConfigViewModel cameraConfigViewModel() {
      // Arguments are positional and follow the order of the use-case provider fields, from the
      // size enhancement percentage use case through the max file size use case.
      return new CameraConfigViewModel(provideGetSizeEnhancementPercentageUseCaseProvider.get(), provideGetShouldEnhanceImagesUseCaseProvider.get(), provideGetPreferredEnhancementMethodUseCaseProvider.get(), provideGetPreferredEnhancementStrengthUseCaseProvider.get(), provideGetSavedResolutionQualityUseCaseProvider.get(), provideGetSavedResolutionUseCaseProvider.get(), provideSetEnhancementMethodUseCaseProvider.get(), provideSetShouldEnhanceImagesUseCaseProvider.get(), provideSetPictureQualityUseCaseProvider.get(), provideSetEnhancementStrengthUseCaseProvider.get(), provideCalculateNumberOfPagesPerDocumentUseCaseProvider.get(), provideGetIsAutoCaptureEnabledUseCaseProvider.get(), provideGetIsCamera2EnabledUseCaseProvider.get(), provideGetIsNewImgEnhancementDisabledUseCaseProvider.get(), provideSetPreferredCameraRatioUseCaseProvider.get(), provideSetAutoCaptureEnabledUseCaseProvider.get(), provideSetCamera2EnabledUseCaseProvider.get(), provideSetDisableNewImageEnhancementUseCaseProvider.get(), provideGetPreferredCameraRatioUseCaseProvider.get(), provideRemoveSharedPreferenceUseCaseProvider.get(), provideSetPreferredCameraResolutionQualityUseCaseProvider.get(), provideGetEdgeDetectionRateUseCaseProvider.get(), provideSetEdgeDetectionRateUseCaseProvider.get(), provideGetMaxFileSizeAllowedUseCaseProvider.get());
    }
  }
}
