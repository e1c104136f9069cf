/*
 * Assembles the brand variant of the application's object graph, using DorbenorBrandModule and no
 * sync view-model module. Builder fills in defaults for every module except AppModule, which is
 * required, and passes them to DorbenorBrandAppComponentImpl. Its constructor keeps the brand
 * module and calls initialize, which caches the FCM, context, shortcut, auth client, HTTP client
 * and app-update bindings in DoubleCheck providers. The fragment and injectable providers are
 * instead fetched from the brand module on each getter call, and each activity injection creates a
 * new SyncViewModel directly.
 */
package com.dorbenor.android;

import android.content.Context;

import com.dorbenor.android.modules.AppModule;
import com.dorbenor.android.modules.AppModule_ProvideContextFactory;
import com.dorbenor.android.modules.AppUpdateModule;
import com.dorbenor.android.modules.AppUpdateModule_ProvideAppUpdateManagerFactory;
import com.dorbenor.android.modules.DorbenorBrandModule;
import com.dorbenor.android.modules.DorbenorBrandModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory;
import com.dorbenor.android.modules.DorbenorBrandModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory;
import com.dorbenor.android.modules.LocalModule;
import com.dorbenor.android.modules.LocalModule_ProvideShortcutHelperFactory;
import com.dorbenor.android.modules.NetworkModule;
import com.dorbenor.android.modules.NetworkModule_ProvideAuthApiClientFactory;
import com.dorbenor.android.modules.NetworkModule_ProvideFCMUtilFactory;
import com.dorbenor.android.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.dorbenor.android.presentation.sync.SyncViewModel;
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
 * Entry point for a DorbenorBrandAppComponent. Its builder needs no view model, unlike
 * DaggerDorbenorAppComponent.
 */
public final class DaggerDorbenorBrandAppComponent {
  private DaggerDorbenorBrandAppComponent() {
  }

  /**
   * Returns a new, empty Builder per call; each built component gets its own cached objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Provider fields are assigned once by initialize during construction and then only read by the
   * getters.
   */
  public static final class DorbenorBrandAppComponentImpl implements DorbenorBrandAppComponent {
    /**
     * Kept because getFragmentProvider and getInjectableProvider call into this module on every
     * request instead of going through a cached provider.
     */
    public final DorbenorBrandModule dorbenorBrandModule;

    public final DorbenorBrandAppComponentImpl dorbenorBrandAppComponentImpl = this;

    public Provider<FCMUtil> provideFCMUtilProvider;

    public Provider<ShortcutHelper> provideShortcutHelperProvider;

    /**
     * Shared by the ShortcutHelper, OkHttpClient and AppUpdateManager providers, so all three get
     * the same cached Context.
     */
    public Provider<Context> provideContextProvider;

    public Provider<AuthenticationApiClient> provideAuthApiClientProvider;

    public Provider<OkHttpClient> provideOkHttpClientProvider;

    public Provider<AppUpdateManager> provideAppUpdateManagerProvider;

    private DorbenorBrandAppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam,
        LocalModule localModuleParam, DorbenorBrandModule dorbenorBrandModuleParam,
        AppUpdateModule appUpdateModuleParam) {
      this.dorbenorBrandModule = dorbenorBrandModuleParam;
      // Runs during construction, so every provider field is set before build() hands out the
      // instance.
      initialize(appModuleParam, networkModuleParam, localModuleParam, dorbenorBrandModuleParam, appUpdateModuleParam);
    }

    /**
     * Each factory is wrapped in DoubleCheck, so it runs on the first get() only; unlike
     * DaggerDorbenorAppComponent, no brand bindings are cached here.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
        final LocalModule localModuleParam, final DorbenorBrandModule dorbenorBrandModuleParam,
        final AppUpdateModule appUpdateModuleParam) {
      this.provideFCMUtilProvider = DoubleCheck.provider(NetworkModule_ProvideFCMUtilFactory.create(networkModuleParam));
      // Must precede the ShortcutHelper, OkHttpClient and AppUpdateManager lines, which capture
      // this field's value when they are created; set later, they would see null.
      this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
      this.provideShortcutHelperProvider = DoubleCheck.provider(LocalModule_ProvideShortcutHelperFactory.create(localModuleParam, provideContextProvider));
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
     * The first call builds the FCMUtil through NetworkModule; later calls return that cached
     * instance.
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
     * Not cached: each call runs the module method again, so whether the same object comes back
     * depends only on DorbenorBrandModule.
     */
    @Override
    public InjectableFragmentProvider getFragmentProvider() {
      return DorbenorBrandModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory.getFragmentProvider$app_dorbenorBaseProdRelease(dorbenorBrandModule);
    }

    /**
     * Same uncached path as getFragmentProvider, through the stored brand module.
     */
    @Override
    public InjectableProvider getInjectableProvider() {
      return DorbenorBrandModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory.getInjectablesProvider$app_dorbenorBaseProdRelease(dorbenorBrandModule);
    }

    @Override
    public AppUpdateManager getAppUpdateManager() {
      return provideAppUpdateManagerProvider.get();
    }

    /**
     * Uses SyncViewModel's no-argument constructor on each injection, so no factory or module is
     * involved and every injected activity gets its own instance.
     */
    public final InitialSyncActivity injectInitialSyncActivity(InitialSyncActivity instance) {
      InitialSyncActivity_MembersInjector.injectViewModel(instance, new SyncViewModel());
      return instance;
    }
  }

  /**
   * Setters reject null immediately; only AppModule is mandatory at build().
   */
  public static final class Builder {
    public AppModule appModule;

    public NetworkModule networkModule;

    public LocalModule localModule;

    public DorbenorBrandModule dorbenorBrandModule;

    /**
     * Has no setter method and is filled only by the default in build() or by direct assignment to
     * the public field.
     */
    public AppUpdateModule appUpdateModule;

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

    public Builder dorbenorBrandModule(DorbenorBrandModule dorbenorBrandModule) {
      this.dorbenorBrandModule = Preconditions.checkNotNull(dorbenorBrandModule);
      return this;
    }

    /**
     * Throws IllegalStateException if appModule is null; every other module defaults to a new
     * instance, for example a builder given only appModule gets fresh NetworkModule, LocalModule,
     * DorbenorBrandModule and AppUpdateModule.
     */
    public DorbenorBrandAppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Defaults are stored back in the builder, so a repeated build() reuses these module objects
      // while creating a new component.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (localModule == null) {
        this.localModule = new LocalModule();
      }
      if (dorbenorBrandModule == null) {
        this.dorbenorBrandModule = new DorbenorBrandModule();
      }
      if (appUpdateModule == null) {
        this.appUpdateModule = new AppUpdateModule();
      }
      return new DorbenorBrandAppComponentImpl(appModule, networkModule, localModule, dorbenorBrandModule, appUpdateModule);
    }
  }
}
