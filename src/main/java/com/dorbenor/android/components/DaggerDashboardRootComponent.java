/*
 * Wires the dashboard screen's dependencies: a Builder collects module instances and the app-level
 * component, and build() hands them to DashboardRootComponentImpl, whose initialize() chains
 * factory providers from a Realm through a document repository and use cases up to the two view
 * models. Callers must set viewModel and dorbenorAppComponent before build(); the other modules
 * fall back to fresh default instances. The resulting component fills DashboardRootActivity and
 * DashboardBottomSheet through inject(), or returns the action list view model directly. Providers
 * wrapped in DoubleCheck hand out one cached instance per component, so both screens injected from
 * one component share those objects.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.DorbenorAppComponent;
import com.dorbenor.android.conversation.domain.AddSharedSpaceUseCase;
import com.dorbenor.android.conversation.module.ConversationModule;
import com.dorbenor.android.conversation.module.ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseOldFactory;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule;
import com.dorbenor.android.conversationcore.module.ConversationCoreModule_Service_ProvideConversationHelperAsyncServiceFactory;
import com.dorbenor.android.core.injection.module.CoreModule;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideDocumentRepositoryFactory;
import com.dorbenor.android.core.injection.module.CoreModule_Repository_ProvideKRealmFactory;
import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase;
import com.dorbenor.android.modules.DashboardRootModule;
import com.dorbenor.android.modules.DashboardRootModule_UseCase_ProvideGetLocalDocumentCountUseCaseFactory;
import com.dorbenor.android.modules.DashboardRootModule_ViewModel_ProvideActionListViewModelFactory;
import com.dorbenor.android.modules.DashboardRootModule_ViewModel_ProvideDashboardRootViewModelFactory;
import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel;
import com.dorbenor.android.presentation.dashboard.DashboardRootViewModelFactory;
import com.dorbenor.android.presentation.dashboard.DashboardRootViewModelFactory_Factory;
import com.dorbenor.android.views.DashboardRootActivity;
import com.dorbenor.android.views.DashboardRootActivity_MembersInjector;
import com.dorbenor.android.views.dashboard.DashboardBottomSheet;
import com.dorbenor.android.views.dashboard.DashboardBottomSheet_MembersInjector;
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;
import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.dorbenor.shared.utils.ConversationHelperAsyncService;
import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class DaggerDashboardRootComponent {
  private DaggerDashboardRootComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public DashboardRootModule.ViewModel viewModel;

    /**
     * useCase, repository, useCase2 and service have no setter here; build() fills any that are
     * still null with a new default module instance.
     */
    public DashboardRootModule.UseCase useCase;

    public CoreModule.Repository repository;

    public ConversationModule.UseCase useCase2;

    public ConversationCoreModule.Service service;

    public DorbenorAppComponent dorbenorAppComponent;

    private Builder() {
    }

    public Builder viewModel(DashboardRootModule.ViewModel viewModel) {
      // Preconditions.checkNotNull throws NullPointerException at once on null, so a null module
      // fails here rather than later in build().
      this.viewModel = Preconditions.checkNotNull(viewModel);
      return this;
    }

    public Builder dorbenorAppComponent(DorbenorAppComponent dorbenorAppComponent) {
      this.dorbenorAppComponent = Preconditions.checkNotNull(dorbenorAppComponent);
      return this;
    }

    /**
     * Checks run in a fixed order: a missing viewModel throws IllegalStateException before any
     * defaults are made, and a missing dorbenorAppComponent throws only after them. Calling
     * build() twice on one builder reuses the same module objects but yields two independent
     * components, each with its own cached instances.
     */
    public DashboardRootComponent build() {
      Preconditions.checkBuilderRequirement(viewModel, DashboardRootModule.ViewModel.class);
      if (useCase == null) {
        this.useCase = new DashboardRootModule.UseCase();
      }
      if (repository == null) {
        this.repository = new CoreModule.Repository();
      }
      if (useCase2 == null) {
        this.useCase2 = new ConversationModule.UseCase();
      }
      if (service == null) {
        this.service = new ConversationCoreModule.Service();
      }
      Preconditions.checkBuilderRequirement(dorbenorAppComponent, DorbenorAppComponent.class);
      return new DashboardRootComponentImpl(viewModel, useCase, repository, useCase2, service, dorbenorAppComponent);
    }
  }

  public static final class DashboardRootComponentImpl implements DashboardRootComponent {
    /**
     * Kept after construction because injectDashboardRootActivity asks it for the app update
     * manager on every injection.
     */
    public final DorbenorAppComponent dorbenorAppComponent;

    public final DashboardRootComponentImpl dashboardRootComponentImpl = this;

    public Provider<GetLocalDocumentCountUseCase> provideGetLocalDocumentCountUseCaseProvider;

    /**
     * This provider and provideDocumentRepositoryProvider are not wrapped in DoubleCheck, so their
     * factories run again on every get().
     */
    public Provider<Realm> provideKRealmProvider;

    public Provider<DocumentRepository> provideDocumentRepositoryProvider;

    public Provider<AddSharedSpaceUseCase> provideAddSharedSpacesUseCaseOldProvider;

    public Provider<ConversationHelperAsyncService> provideConversationHelperAsyncServiceProvider;

    /**
     * The view model providers are DoubleCheck-wrapped: the first get() builds the instance and
     * later calls on this component return that same object.
     */
    public Provider<DashboardRootViewModel> provideDashboardRootViewModelProvider;

    public Provider<ActionListViewModel> provideActionListViewModelProvider;

    public Provider<DashboardRootViewModelFactory> dashboardRootViewModelFactoryProvider;

    private DashboardRootComponentImpl(DashboardRootModule.ViewModel viewModelParam,
        DashboardRootModule.UseCase useCaseParam, CoreModule.Repository repositoryParam,
        ConversationModule.UseCase useCaseParam2, ConversationCoreModule.Service serviceParam,
        DorbenorAppComponent dorbenorAppComponentParam) {
      this.dorbenorAppComponent = dorbenorAppComponentParam;

      initialize(viewModelParam, useCaseParam, repositoryParam, useCaseParam2, serviceParam, dorbenorAppComponentParam);

    }

    /**
     * Assignment order matters: each provider is created from providers assigned above it, so
     * moving a line up would pass a still-null field into a factory. For example the document
     * repository provider needs provideKRealmProvider from the first step, and the dashboard view
     * model needs the factory provider from the step just before it.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final DashboardRootModule.ViewModel viewModelParam,
        final DashboardRootModule.UseCase useCaseParam, final CoreModule.Repository repositoryParam,
        final ConversationModule.UseCase useCaseParam2,
        final ConversationCoreModule.Service serviceParam,
        final DorbenorAppComponent dorbenorAppComponentParam) {
      this.provideKRealmProvider = CoreModule_Repository_ProvideKRealmFactory.create(repositoryParam);
      this.provideDocumentRepositoryProvider = CoreModule_Repository_ProvideDocumentRepositoryFactory.create(repositoryParam, provideKRealmProvider);
      // Wrapped in DoubleCheck, so one GetLocalDocumentCountUseCase serves this component even
      // though the repository and Realm providers it is built from are unscoped.
      this.provideGetLocalDocumentCountUseCaseProvider = DoubleCheck.provider(DashboardRootModule_UseCase_ProvideGetLocalDocumentCountUseCaseFactory.create(useCaseParam, provideDocumentRepositoryProvider));
      this.provideConversationHelperAsyncServiceProvider = DoubleCheck.provider(ConversationCoreModule_Service_ProvideConversationHelperAsyncServiceFactory.create(serviceParam));
      this.provideAddSharedSpacesUseCaseOldProvider = DoubleCheck.provider(ConversationModule_UseCase_ProvideAddSharedSpacesUseCaseOldFactory.create(useCaseParam2, provideConversationHelperAsyncServiceProvider));
      // Left unscoped; it is passed only to the cached dashboard view model provider below.
      this.dashboardRootViewModelFactoryProvider = DashboardRootViewModelFactory_Factory.create(provideGetLocalDocumentCountUseCaseProvider, provideAddSharedSpacesUseCaseOldProvider);
      this.provideDashboardRootViewModelProvider = DoubleCheck.provider(DashboardRootModule_ViewModel_ProvideDashboardRootViewModelFactory.create(viewModelParam, dashboardRootViewModelFactoryProvider));
      // The action list view model needs only the view model module, no repositories or use cases.
      this.provideActionListViewModelProvider = DoubleCheck.provider(DashboardRootModule_ViewModel_ProvideActionListViewModelFactory.create(viewModelParam));
    }

    @Override
    public void inject(DashboardRootActivity dashboardRootActivity) {
      injectDashboardRootActivity(dashboardRootActivity);
    }

    @Override
    public void inject(DashboardBottomSheet dashboardBottomSheet) {
      injectDashboardBottomSheet(dashboardBottomSheet);
    }

    /**
     * Returns the same cached ActionListViewModel that injectDashboardBottomSheet hands to bottom
     * sheets from this component.
     */
    @Override
    public ActionListViewModel getActionListViewModel() {
      return provideActionListViewModelProvider.get();
    }

    public final DashboardRootActivity injectDashboardRootActivity(
        DashboardRootActivity instance) {
      DashboardRootActivity_MembersInjector.injectViewModel(instance, provideDashboardRootViewModelProvider.get());
      // The update manager is fetched from the app component on each injection and not cached
      // here; checkNotNullFromComponent throws NullPointerException if that method returns null.
      DashboardRootActivity_MembersInjector.injectAppUpdateManager(instance, Preconditions.checkNotNullFromComponent(dorbenorAppComponent.getAppUpdateManager()));
      return instance;
    }

    public final DashboardBottomSheet injectDashboardBottomSheet(DashboardBottomSheet instance) {
      DashboardBottomSheet_MembersInjector.injectViewModel(instance, provideActionListViewModelProvider.get());
      return instance;
    }
  }
}
