/*
 * Assembles the application's object graph from a set of modules and hands out the objects it
 * holds. Builder collects modules, and build() fills in defaults for the optional ones, rejects a
 * missing AppModule or view-model module, then passes them all to DorbenorAppComponentImpl. Its
 * constructor keeps the view-model module and calls initialize, which wraps each module factory in
 * a DoubleCheck so each provider field builds its object lazily on first get() and reuses it for
 * the life of the component. The getters read from those cached providers, while the sync view
 * model is made anew on every activity injection.
 */
package com.dorbenor.android;

import android.content.Context;

import com.dorbenor.android.modules.AppModule;
import com.dorbenor.android.modules.AppModule_ProvideContextFactory;
import com.dorbenor.android.modules.AppUpdateModule;
import com.dorbenor.android.modules.AppUpdateModule_ProvideAppUpdateManagerFactory;
import com.dorbenor.android.modules.BrandSpecificModule;
import com.dorbenor.android.modules.BrandSpecificModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory;
import com.dorbenor.android.modules.BrandSpecificModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory;
import com.dorbenor.android.modules.LocalModule;
import com.dorbenor.android.modules.LocalModule_ProvideShortcutHelperFactory;
import com.dorbenor.android.modules.NetworkModule;
import com.dorbenor.android.modules.NetworkModule_ProvideAuthApiClientFactory;
import com.dorbenor.android.modules.NetworkModule_ProvideFCMUtilFactory;
import com.dorbenor.android.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.dorbenor.android.modules.SyncActivityModule;
import com.dorbenor.android.modules.SyncActivityModule_ViewModel_ProvideSyncViewModelFactory;
import com.dorbenor.android.presentation.sync.SyncViewModel;
import com.dorbenor.android.presentation.sync.SyncViewModelFactory;
import com.dorbenor.android.repository.network.fcm.FCMUtil;
import com.dorbenor.android.repository.network.retrofit.AuthenticationApiClient;
import com.dorbenor.android.utils.ShortcutHelper;
import com.dorbenor.android.utils.providers.AndroidInstanceProvider;
import com.dorbenor.android.utils.providers.InjectableFragmentProvider;
import com.dorbenor.android.utils.providers.InjectableProvider;
import com.dorbenor.android.views.sync.InitialSyncActivity;
import com.dorbenor.android.views.sync.InitialSyncActivity_MembersInjector;
import com.google.android.play.core.appupdate.AppUpdateManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Entry point for a DorbenorAppComponent. The constructor is private, so builder() is the only way
 * to get an instance.
 */
public final class DaggerDorbenorAppComponent {
  private DaggerDorbenorAppComponent() {
  }

  /**
   * Returns a new, empty Builder on every call; builders share nothing, so two built components
   * hold separate cached objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds one provider per binding; initialize assigns the fields during construction, so they are
   * non-null for any instance returned by Builder.build().
   */
  public static final class DorbenorAppComponentImpl implements DorbenorAppComponent {
    /**
     * Kept as a field because syncViewModel() needs the module on every injection, not only during
     * initialize.
     */
    public final SyncActivityModule.ViewModel viewModel;

    public final DorbenorAppComponentImpl dorbenorAppComponentImpl = this;

    public Provider<FCMUtil> provideFCMUtilProvider;

    public Provider<ShortcutHelper> provideShortcutHelperProvider;

    /**
     * Shared input to the ShortcutHelper, OkHttpClient and AppUpdateManager providers, so all
     * three receive the same cached Context.
     */
    public Provider<Context> provideContextProvider;

    public Provider<InjectableFragmentProvider> getFragmentProvider$app_dorbenorBaseProdReleaseProvider;

    public Provider<InjectableProvider> getInjectablesProvider$app_dorbenorBaseProdReleaseProvider;

    public Provider<AuthenticationApiClient> provideAuthApiClientProvider;

    public Provider<OkHttpClient> provideOkHttpClientProvider;

    public Provider<AppUpdateManager> provideAppUpdateManagerProvider;

    private DorbenorAppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam,
        LocalModule localModuleParam, BrandSpecificModule brandSpecificModuleParam,
        SyncActivityModule.ViewModel viewModelParam, AppUpdateModule appUpdateModuleParam) {
      this.viewModel = viewModelParam;
      // initialize runs inside the constructor, so every provider field is set before build()
      // returns the instance.
      initialize(appModuleParam, networkModuleParam, localModuleParam, brandSpecificModuleParam, viewModelParam, appUpdateModuleParam);
    }

    /**
     * Not cached by this component: each call goes through the module's provideSyncViewModel with
     * a fresh SyncViewModelFactory, so whether instances repeat depends only on that module
     * method.
     */
    public final SyncViewModel syncViewModel() {
      return SyncActivityModule_ViewModel_ProvideSyncViewModelFactory.provideSyncViewModel(viewModel, new SyncViewModelFactory());
    }

    /**
     * DoubleCheck.provider defers the factory call to the first get() and returns that same
     * instance afterwards, locking so that concurrent first calls still build only one.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
        final LocalModule localModuleParam, final BrandSpecificModule brandSpecificModuleParam,
        final SyncActivityModule.ViewModel viewModelParam,
        final AppUpdateModule appUpdateModuleParam) {
      this.provideFCMUtilProvider = DoubleCheck.provider(NetworkModule_ProvideFCMUtilFactory.create(networkModuleParam));
      // Must be assigned before the next lines, because the ShortcutHelper, OkHttpClient and
      // AppUpdateManager factories capture this field's current value; if moved later, they would
      // receive null.
      this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
      this.provideShortcutHelperProvider = DoubleCheck.provider(LocalModule_ProvideShortcutHelperFactory.create(localModuleParam, provideContextProvider));
      // Both brand-specific providers draw on the same BrandSpecificModule instance that build()
      // received or created.
      this.getFragmentProvider$app_dorbenorBaseProdReleaseProvider = DoubleCheck.provider(BrandSpecificModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory.create(brandSpecificModuleParam));
      this.getInjectablesProvider$app_dorbenorBaseProdReleaseProvider = DoubleCheck.provider(BrandSpecificModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory.create(brandSpecificModuleParam));
      this.provideAuthApiClientProvider = DoubleCheck.provider(NetworkModule_ProvideAuthApiClientFactory.create(networkModuleParam));
      this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, provideContextProvider));
      this.provideAppUpdateManagerProvider = DoubleCheck.provider(AppUpdateModule_ProvideAppUpdateManagerFactory.create(appUpdateModuleParam, provideContextProvider));
    }

    /**
     * Accepts the provider but sets nothing on it.
     */
    @Override
    public void inject(AndroidInstanceProvider provider) {
    }

    @Override
    public void inject(InitialSyncActivity activity) {
      injectInitialSyncActivity(activity);
    }

    /**
     * The first call runs NetworkModule's FCMUtil factory; later calls return the cached result.
     */
    @Override
    public FCMUtil getFCMUtil() {
      return provideFCMUtilProvider.get();
    }

    @Override
    public ShortcutHelper getShortcutHelper() {
      return provideShortcutHelperProvider.get();
    }

    /**
     * Served from the DoubleCheck-wrapped brand provider, so every call after the first returns
     * the same InjectableFragmentProvider.
     */
    @Override
    public InjectableFragmentProvider getFragmentProvider() {
      return getFragmentProvider$app_dorbenorBaseProdReleaseProvider.get();
    }

    @Override
    public InjectableProvider getInjectableProvider() {
      return getInjectablesProvider$app_dorbenorBaseProdReleaseProvider.get();
    }

    @Override
    public AppUpdateManager getAppUpdateManager() {
      return provideAppUpdateManagerProvider.get();
    }

    /**
     * Sets the activity's view model from syncViewModel() and returns the same activity instance.
     */
    public final InitialSyncActivity injectInitialSyncActivity(InitialSyncActivity instance) {
      InitialSyncActivity_MembersInjector.injectViewModel(instance, syncViewModel());
      return instance;
    }
  }

  /**
   * Setters reject null at once with a NullPointerException, so a bad module fails at the call
   * site rather than in build().
   */
  public static final class Builder {
    public AppModule appModule;

    public NetworkModule networkModule;

    public LocalModule localModule;

    public BrandSpecificModule brandSpecificModule;

    public AppUpdateModule appUpdateModule;

    /**
     * Neither this field nor appUpdateModule has a setter method; they are assigned only through
     * the public fields.
     */
    public SyncActivityModule.ViewModel viewModel;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder localModule(LocalModule localModule) {
      this.localModule = Preconditions.checkNotNull(localModule);
      return this;
    }

    public Builder brandSpecificModule(BrandSpecificModule brandSpecificModule) {
      this.brandSpecificModule = Preconditions.checkNotNull(brandSpecificModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming the class if appModule or
     * viewModel is null. The other four modules default to new instances; for example, a builder
     * given only those two gets a fresh NetworkModule, LocalModule, BrandSpecificModule and
     * AppUpdateModule.
     */
    public DorbenorAppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Defaults are written back into the builder, so a second build() reuses these module
      // instances while still creating a new component with its own cached providers.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (localModule == null) {
        this.localModule = new LocalModule();
      }
      if (brandSpecificModule == null) {
        this.brandSpecificModule = new BrandSpecificModule();
      }
      Preconditions.checkBuilderRequirement(viewModel, SyncActivityModule.ViewModel.class);
      if (appUpdateModule == null) {
        this.appUpdateModule = new AppUpdateModule();
      }
      return new DorbenorAppComponentImpl(appModule, networkModule, localModule, brandSpecificModule, viewModel, appUpdateModule);
    }
  }
}
