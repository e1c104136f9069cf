/*
 * Declares what the application component offers: member injection for InitialSyncActivity and
 * AndroidInstanceProvider, plus getters for shared FCM, shortcut, fragment-provider,
 * injectable-provider and app-update objects.
 */
package com.dorbenor.android;

import com.dorbenor.android.core.scopes.PerApplication;
import com.dorbenor.android.repository.network.fcm.FCMUtil;
import com.dorbenor.android.utils.ShortcutHelper;
import com.dorbenor.android.utils.providers.AndroidInstanceProvider;
import com.dorbenor.android.utils.providers.InjectableFragmentProvider;
import com.dorbenor.android.utils.providers.InjectableProvider;
import com.dorbenor.android.views.sync.InitialSyncActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * DaggerDorbenorAppComponent's implementation caches each getter's object once per component
 * instance.
 */
@PerApplication
public interface DorbenorAppComponent {

    void inject(InitialSyncActivity initialSyncActivity);

    void inject(AndroidInstanceProvider androidInstanceProvider);

    FCMUtil getFCMUtil();

    ShortcutHelper getShortcutHelper();

    InjectableFragmentProvider getFragmentProvider();

    InjectableProvider getInjectableProvider();

    AppUpdateManager getAppUpdateManager();

}
