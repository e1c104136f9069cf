/*
 * Assembles the graph behind DorbenorCamera, EditDocumentCamera and ImageCompressionDialog. The
 * Builder collects modules and the app component, then initialize wires repositories from
 * CoreModule.Repository over one Realm provider, use cases from DorbenorCameraModule.UseCase, two
 * view-model factories built from those use cases, and two view models from
 * DorbenorCameraModule.ViewModel. Use cases and view models are wrapped in DoubleCheck so each
 * exists once per component, while the Realm and repository providers are unscoped. Injection sets
 * a single view model on each screen.
 */
package com.dorbenor.android.components.camera;

import com.dorbenor.android.DorbenorAppComponent;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideAccountStatusRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideBoxRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideDocumentRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvidePageRepositoryFactory;
import com.dorbenor.android.domain.camera.AddToDorbenorBoxUseCase;
import com.dorbenor.android.domain.camera.CompressCapturedDocUseCase;
import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase;
import com.dorbenor.android.domain.camera.SaveCapturedDocUseCase;
import com.dorbenor.android.domain.camera.SetPagesInDocUseCase;
import com.dorbenor.android.domain.camera.UpdatePagesUseCase;
import com.dorbenor.android.modules.camera.DorbenorCameraModule;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideAddThumbnailUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideAddToDorbenorBoxUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideCompressCapturedDocUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideFetchAccountStatusUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideFetchDocByIdUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideFetchDocumentUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideFetchDorbenorBoxUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideImportHelperFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideNetworkStatusProviderFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideSaveCapturedDocUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideSetPagesInDocUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideUpdatePagesUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_UseCase_ProvideVerifyDorbenorBoxQRCodeUseCaseFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_ViewModel_ProvideEditDocumentCameraViewModelFactory;
import com.dorbenor.android.modules.camera.DorbenorCameraModule_ViewModel_ProvideDorbenorCameraViewModelFactory;
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModel;
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModelFactory;
import com.dorbenor.android.presentation.camera.EditDocumentCameraViewModelFactory_Factory;
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModel;
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModelFactory;
import com.dorbenor.android.presentation.camera.DorbenorCameraViewModelFactory_Factory;
import com.dorbenor.android.presentation.document.ImportHelper;
import com.dorbenor.android.views.camera.EditDocumentCamera;
import com.dorbenor.android.views.camera.EditDocumentCamera_MembersInjector;
import com.dorbenor.android.views.camera.DorbenorCamera;
import com.dorbenor.android.views.camera.DorbenorCamera_MembersInjector;
import com.dorbenor.android.views.camera.ImageCompressionDialog;
import com.dorbenor.android.views.camera.ImageCompressionDialog_MembersInjector;
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.data.repository.document.PageRepository;
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository;
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase;
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase;
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase;
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase;
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.NetworkStatusProvider;
import io.realm.kotlin.Realm;

import javax.inject.Provider;

/**
 * Holds only the static builder entry point; the private constructor keeps it from being
 * instantiated.
 */
public final class DaggerDorbenorCameraComponent {
  private DaggerDorbenorCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every provider field is assigned once in initialize() and afterwards only read by the inject
   * methods; there is no other state.
   */
  public static final class DorbenorCameraComponentImpl implements DorbenorCameraComponent {
    public final DorbenorCameraComponentImpl dorbenorCameraComponentImpl = this;

    /**
     * Unscoped: every get() calls provideKRealm on the repository module again, which happens each
     * time a repository provider below builds a repository.
     */
    public Provider<Realm> provideKRealmProvider;

    /**
     * Unscoped like the other repository providers, but every consumer of them in this component
     * is memoized, so each consuming use case asks for its repository at most once.
     */
    public Provider<DocumentRepository> provideDocumentRepositoryProvider;

    public Provider<SaveCapturedDocUseCase> provideSaveCapturedDocUseCaseProvider;

    public Provider<AddThumbnailUseCase> provideAddThumbnailUseCaseProvider;

    public Provider<DorbenorBoxRepository> provideBoxRepositoryProvider;

    public Provider<AddToDorbenorBoxUseCase> provideAddToDorbenorBoxUseCaseProvider;

    public Provider<FetchAccountStatusUseCase> provideFetchAccountStatusUseCaseProvider;

    public Provider<FetchDorbenorBoxUseCase> provideFetchDorbenorBoxUseCaseProvider;

    /**
     * Memoized and passed only to the QR code verification use case.
     */
    public Provider<NetworkStatusProvider> provideNetworkStatusProvider;

    public Provider<VerifyDorbenorBoxQRCodeUseCase> provideVerifyDorbenorBoxQRCodeUseCaseProvider;

    public Provider<CompressCapturedDocUseCase> provideCompressCapturedDocUseCaseProvider;

    public Provider<FetchDocByIdUseCase> provideFetchDocByIdUseCaseProvider;

    public Provider<GetMaxFileSizeAllowedUseCase> provideGetMaxFileSizeAllowedUseCaseProvider;

    public Provider<AccountStatusRepository> provideAccountStatusRepositoryProvider;

    public Provider<CreateLocalDocumentUseCase> provideCreateLocalDocumentUseCaseProvider;

    public Provider<ImportHelper> provideImportHelperProvider;

    public Provider<DorbenorCameraViewModelFactory> dorbenorCameraViewModelFactoryProvider;

    public Provider<DorbenorCameraViewModel> provideDorbenorCameraViewModelProvider;

    public Provider<FetchDocumentUseCase> provideFetchDocumentUseCaseProvider;

    public Provider<PageRepository> providePageRepositoryProvider;

    public Provider<UpdatePagesUseCase> provideUpdatePagesUseCaseProvider;

    public Provider<SetPagesInDocUseCase> provideSetPagesInDocUseCaseProvider;

    public Provider<EditDocumentCameraViewModelFactory> editDocumentCameraViewModelFactoryProvider;

    public Provider<EditDocumentCameraViewModel> provideEditDocumentCameraViewModelProvider;

    /**
     * The constructor only delegates; all provider fields stay null until initialize returns, so
     * no inject call can see them unset.
     */
    private DorbenorCameraComponentImpl(DorbenorCameraModule.UseCase useCaseParam,
        DorbenorCameraModule.ViewModel viewModelParam, CoreModule.Repository repositoryParam,
        DorbenorAppComponent dorbenorAppComponentParam) {
      initialize(useCaseParam, viewModelParam, repositoryParam, dorbenorAppComponentParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final DorbenorCameraModule.UseCase useCaseParam,
        final DorbenorCameraModule.ViewModel viewModelParam,
        final CoreModule.Repository repositoryParam,
        final DorbenorAppComponent dorbenorAppComponentParam) {
      // Assignments run in dependency order: each factory keeps the provider reference it is given
      // at create time, so a provider must be assigned before any line that passes it on. Moving
      // this line below the next one would pass null to the document repository factory.
      this.provideKRealmProvider = CoreModule_Repository_ProvideKRealmFactory.create(repositoryParam);
      this.provideDocumentRepositoryProvider = CoreModule_Repository_ProvideDocumentRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      // The first get() builds the use case and every later get() returns it, so one
      // SaveCapturedDocUseCase serves the whole component.
      this.provideSaveCapturedDocUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideSaveCapturedDocUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider));
      // Takes no repository, only the UseCase module. The one memoized instance goes both to
      // ImportHelper and to the camera view-model factory.
      this.provideAddThumbnailUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideAddThumbnailUseCaseFactory.create(useCaseParam));
      this.provideBoxRepositoryProvider = CoreModule_Repository_ProvideBoxRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      this.provideAddToDorbenorBoxUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideAddToDorbenorBoxUseCaseFactory.create(useCaseParam, provideBoxRepositoryProvider));
      this.provideFetchAccountStatusUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideFetchAccountStatusUseCaseFactory.create(useCaseParam));
      this.provideFetchDorbenorBoxUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideFetchDorbenorBoxUseCaseFactory.create(useCaseParam));
      this.provideNetworkStatusProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideNetworkStatusProviderFactory.create(useCaseParam));
      // Receives the memoized NetworkStatusProvider, so verification reads network state from the
      // component's single instance.
      this.provideVerifyDorbenorBoxQRCodeUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideVerifyDorbenorBoxQRCodeUseCaseFactory.create(useCaseParam, provideNetworkStatusProvider));
      this.provideCompressCapturedDocUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideCompressCapturedDocUseCaseFactory.create(useCaseParam));
      this.provideFetchDocByIdUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideFetchDocByIdUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider));
      // This one memoized instance is handed to both view-model factories, so DorbenorCamera and
      // EditDocumentCamera share it within a component.
      this.provideGetMaxFileSizeAllowedUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideGetMaxFileSizeAllowedUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider));
      this.provideAccountStatusRepositoryProvider = CoreModule_Repository_ProvideAccountStatusRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      // The only use case given two repositories, document and account status; both come from
      // separate unscoped providers that share provideKRealmProvider.
      this.provideCreateLocalDocumentUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider, provideAccountStatusRepositoryProvider));
      // Built from the memoized CreateLocalDocument and AddThumbnail use cases, so the thumbnail
      // use case inside ImportHelper is the same object the camera view-model factory receives.
      this.provideImportHelperProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideImportHelperFactory.create(useCaseParam, provideCreateLocalDocumentUseCaseProvider, provideAddThumbnailUseCaseProvider));
      // This factory provider is unscoped, but it is only read through the DoubleCheck on the next
      // line. In practice one DorbenorCameraViewModelFactory and one DorbenorCameraViewModel exist per
      // component.
      this.dorbenorCameraViewModelFactoryProvider = DorbenorCameraViewModelFactory_Factory.create(provideSaveCapturedDocUseCaseProvider, provideAddThumbnailUseCaseProvider, provideAddToDorbenorBoxUseCaseProvider, provideFetchAccountStatusUseCaseProvider, provideFetchDorbenorBoxUseCaseProvider, provideVerifyDorbenorBoxQRCodeUseCaseProvider, provideCompressCapturedDocUseCaseProvider, provideFetchDocByIdUseCaseProvider, provideGetMaxFileSizeAllowedUseCaseProvider, provideImportHelperProvider);
      // viewModelParam is the required module from the builder; memoizing the result means inject
      // calls reuse one view model instead of building a new one each time.
      this.provideDorbenorCameraViewModelProvider = DoubleCheck.provider(DorbenorCameraModule_ViewModel_ProvideDorbenorCameraViewModelFactory.create(viewModelParam, dorbenorCameraViewModelFactoryProvider));
      this.provideFetchDocumentUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideFetchDocumentUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider));
      // PageRepository feeds only UpdatePagesUseCase.
      this.providePageRepositoryProvider = CoreModule_Repository_ProvidePageRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      this.provideUpdatePagesUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideUpdatePagesUseCaseFactory.create(useCaseParam, providePageRepositoryProvider));
      this.provideSetPagesInDocUseCaseProvider = DoubleCheck.provider(DorbenorCameraModule_UseCase_ProvideSetPagesInDocUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider));
      // Read only through the memoized provider on the next line, so in effect it is built once;
      // it gets the fetch-document, update-pages and set-pages use cases, which the camera factory
      // never receives.
      this.editDocumentCameraViewModelFactoryProvider = EditDocumentCameraViewModelFactory_Factory.create(provideFetchDocumentUseCaseProvider, provideUpdatePagesUseCaseProvider, provideSetPagesInDocUseCaseProvider, provideGetMaxFileSizeAllowedUseCaseProvider);
      this.provideEditDocumentCameraViewModelProvider = DoubleCheck.provider(DorbenorCameraModule_ViewModel_ProvideEditDocumentCameraViewModelFactory.create(viewModelParam, editDocumentCameraViewModelFactoryProvider));
    }

    /**
     * Each inject overload only forwards to its matching method and discards the returned
     * instance.
     */
    @Override
    public void inject(DorbenorCamera target) {
      injectDorbenorCamera(target);
    }

    @Override
    public void inject(EditDocumentCamera target) {
      injectEditDocumentCamera(target);
    }

    @Override
    public void inject(ImageCompressionDialog target) {
      injectImageCompressionDialog(target);
    }

    public final DorbenorCamera injectDorbenorCamera(DorbenorCamera instance) {
      // The first get(), from whichever screen is injected first, builds the view model and its
      // whole use-case chain; later calls only return it.
      DorbenorCamera_MembersInjector.injectViewModel(instance, provideDorbenorCameraViewModelProvider.get());
      return instance;
    }

    public final EditDocumentCamera injectEditDocumentCamera(EditDocumentCamera instance) {
      // Sets an EditDocumentCameraViewModel, a separate object from the view model DorbenorCamera
      // receives.
      EditDocumentCamera_MembersInjector.injectViewModel(instance, provideEditDocumentCameraViewModelProvider.get());
      return instance;
    }

    /**
     * The dialog gets the same DorbenorCameraViewModel instance as DorbenorCamera, so both see and
     * change one shared state within a component.
     */
    public final ImageCompressionDialog injectImageCompressionDialog(ImageCompressionDialog instance) {
      ImageCompressionDialog_MembersInjector.injectViewModel(instance, provideDorbenorCameraViewModelProvider.get());
      return instance;
    }
  }

  /**
   * Fields are public, and only viewModel and dorbenorAppComponent have setters, so useCase and
   * repository can be supplied only by assigning the fields directly; otherwise build() creates
   * them.
   */
  public static final class Builder {
    public DorbenorCameraModule.UseCase useCase;

    public DorbenorCameraModule.ViewModel viewModel;

    public CoreModule.Repository repository;

    public DorbenorAppComponent dorbenorAppComponent;

    private Builder() {
    }

    /**
     * checkNotNull rejects null here, so a null argument fails at the setter call rather than
     * being reported as missing at build().
     */
    public Builder viewModel(DorbenorCameraModule.ViewModel viewModel) {
      this.viewModel = Preconditions.checkNotNull(viewModel);
      return this;
    }

    public Builder dorbenorAppComponent(DorbenorAppComponent dorbenorAppComponent) {
      this.dorbenorAppComponent = Preconditions.checkNotNull(dorbenorAppComponent);
      return this;
    }

    /**
     * useCase and repository are optional and default to new instances. viewModel and
     * dorbenorAppComponent are required, and build() throws IllegalStateException naming whichever
     * class was not supplied.
     */
    public DorbenorCameraComponent build() {
      if (useCase == null) {
        this.useCase = new DorbenorCameraModule.UseCase();
      }
      Preconditions.checkBuilderRequirement(viewModel, DorbenorCameraModule.ViewModel.class);
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      Preconditions.checkBuilderRequirement(dorbenorAppComponent, DorbenorAppComponent.class);
      // Each build() makes a new component with its own memoized providers, so view models and use
      // cases are never shared between two built components.
      return new DorbenorCameraComponentImpl(useCase, viewModel, repository, dorbenorAppComponent);
    }
  }
}
