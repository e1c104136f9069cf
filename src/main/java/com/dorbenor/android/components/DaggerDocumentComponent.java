/*
 * Builds the document feature's object graph: the Builder takes the app component and defaults the
 * use case and repository modules, then DocumentComponentImpl chains a Realm provider into
 * document and account status repositories, on to the create-document and thumbnail use cases, and
 * finally an ImportHelper. ImportHelper and both use cases are cached per component, so
 * getImportHelper() and every UploadHelperActivity injected from one component receive the same
 * ImportHelper. The two document activity inject methods set no members.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.DorbenorAppComponent;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideAccountStatusRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideDocumentRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase;
import com.dorbenor.android.modules.document.DocumentModule;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideAddThumbNailUseCaseFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory;
import com.dorbenor.android.modules.document.DocumentModule_UseCase_ProvideImportHelperFactory;
import com.dorbenor.android.presentation.document.ImportHelper;
import com.dorbenor.android.repository.local.services.UploadHelperActivity;
import com.dorbenor.android.repository.local.services.UploadHelperActivity_MembersInjector;
import com.dorbenor.android.views.documents.DocumentDetailActivity;
import com.dorbenor.android.views.documents.DocumentListActivity;
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class DaggerDocumentComponent {
  private DaggerDocumentComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public DocumentModule.UseCase useCase;

    public CoreModule.Repository repository;

    public DorbenorAppComponent dorbenorAppComponent;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder viewModel(DocumentModule.ViewModel viewModel) {
      // The argument is still null-checked, so passing null throws NullPointerException even
      // though a non-null value is then dropped.
      Preconditions.checkNotNull(viewModel);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder misc(DocumentModule.Misc misc) {
      // As with viewModel(), null throws and a non-null value is discarded.
      Preconditions.checkNotNull(misc);
      return this;
    }

    public Builder dorbenorAppComponent(DorbenorAppComponent dorbenorAppComponent) {
      this.dorbenorAppComponent = Preconditions.checkNotNull(dorbenorAppComponent);
      return this;
    }

    /**
     * Only the app component is required; the use case and repository modules are created fresh
     * when unset, before the requirement check runs.
     */
    public DocumentComponent build() {
      if (useCase == null) {
        this.useCase = new DocumentModule.UseCase();
      }
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      // Throws IllegalStateException if dorbenorAppComponent(...) was never called.
      Preconditions.checkBuilderRequirement(dorbenorAppComponent, DorbenorAppComponent.class);
      return new DocumentComponentImpl(useCase, repository, dorbenorAppComponent);
    }
  }

  public static final class DocumentComponentImpl implements DocumentComponent {
    public final DocumentComponentImpl documentComponentImpl = this;

    /**
     * The Realm and both repository providers are unscoped, so each get() runs the factory again.
     */
    public Provider<Realm> provideKRealmProvider;

    public Provider<DocumentRepository> provideDocumentRepositoryProvider;

    public Provider<AccountStatusRepository> provideAccountStatusRepositoryProvider;

    public Provider<CreateLocalDocumentUseCase> provideCreateLocalDocumentUseCaseProvider;

    public Provider<AddThumbnailUseCase> provideAddThumbNailUseCaseProvider;

    public Provider<ImportHelper> provideImportHelperProvider;

    private DocumentComponentImpl(DocumentModule.UseCase useCaseParam,
        CoreModule.Repository repositoryParam, DorbenorAppComponent dorbenorAppComponentParam) {

      initialize(useCaseParam, repositoryParam, dorbenorAppComponentParam);

    }

    /**
     * Order follows the dependencies: the Realm provider first, then the two repositories that
     * take it, then the create-document and thumbnail use cases that take the repositories, and
     * last the ImportHelper that takes both use cases. Assigning a provider before its inputs
     * would pass null fields into the factories.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final DocumentModule.UseCase useCaseParam,
        final CoreModule.Repository repositoryParam, final DorbenorAppComponent dorbenorAppComponentParam) {
      this.provideKRealmProvider = CoreModule_Repository_ProvideKRealmFactory.create(repositoryParam);
      this.provideDocumentRepositoryProvider = CoreModule_Repository_ProvideDocumentRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      this.provideAccountStatusRepositoryProvider = CoreModule_Repository_ProvideAccountStatusRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      this.provideCreateLocalDocumentUseCaseProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideCreateLocalDocumentUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider, provideAccountStatusRepositoryProvider));
      this.provideAddThumbNailUseCaseProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideAddThumbNailUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider));
      // Both use cases passed in are cached, so the ImportHelper is built on the same two
      // instances that this component keeps.
      this.provideImportHelperProvider = DoubleCheck.provider(DocumentModule_UseCase_ProvideImportHelperFactory.create(useCaseParam, provideCreateLocalDocumentUseCaseProvider, provideAddThumbNailUseCaseProvider));
    }

    /**
     * This and the DocumentDetailActivity overload set no fields, so calling them leaves the
     * activity unchanged.
     */
    @Override
    public void inject(DocumentListActivity documentListActivity) {
    }

    @Override
    public void inject(DocumentDetailActivity documentDetailActivity) {
    }

    @Override
    public void inject(UploadHelperActivity uploadHelperActivity) {
      injectUploadHelperActivity(uploadHelperActivity);
    }

    /**
     * Returns the component's cached ImportHelper, the same object injected into
     * UploadHelperActivity.
     */
    @Override
    public ImportHelper getImportHelper() {
      return provideImportHelperProvider.get();
    }

    public final UploadHelperActivity injectUploadHelperActivity(UploadHelperActivity instance) {
      UploadHelperActivity_MembersInjector.injectImportHelper(instance, provideImportHelperProvider.get());
      return instance;
    }
  }
}
