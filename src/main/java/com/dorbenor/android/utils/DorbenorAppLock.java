package com.dorbenor.android.utils;

import android.app.Activity;
import android.content.Context;

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;
import com.github.omadahealth.lollipin.lib.managers.AppLockImpl;
import com.github.omadahealth.lollipin.lib.managers.LockManager;

/**
 * AppLockImpl that also listens to AppLifecycleHandler, so activity resume and pause update the
 * lock's last-active time.
 */
public class DorbenorAppLock<T extends AppLockActivity> extends AppLockImpl<T> implements AppLifecycleHandler.LifeCycleInterface {

    public DorbenorAppLock(Context context, Class<T> activity) {
        super(context, activity);
    }

    /**
     * Returns the shared AppLockImpl instance, creating a DorbenorAppLock if none exists yet.
     *
     * @param context Application context
     * @param pinActivity that inherits AppLockActivity
     * @return AppLockImpl mInstance
     */
    public static AppLockImpl getInstance(Context context, Class<? extends AppLockActivity> pinActivity) {
        // mInstance is shared with AppLockImpl and the first creation wins. Later calls return the
        // existing instance and ignore their context and pinActivity. Callers that cast the result
        // to DorbenorAppLock rely on no plain AppLockImpl having been created first.
        synchronized (LockManager.class) {
            if (mInstance == null) {
                mInstance = new DorbenorAppLock(context, pinActivity);
            }
        }
        return mInstance;
    }

    @Override
    public void enable() {
        super.enable();
        // Registered only after the superclass is enabled, so lifecycle callbacks reach a fully
        // enabled lock.
        AppLifecycleHandler.INSTANCE.setListener(this);
    }

    @Override
    public void disable() {
        // clearListeners removes every listener of the handler, not only this lock.
        AppLifecycleHandler.INSTANCE.clearListeners();
        super.disable();
    }

    @Override
    public void disableAndRemoveConfiguration() {
        AppLifecycleHandler.INSTANCE.clearListeners();
        super.disableAndRemoveConfiguration();
    }

    /**
     * Registers this lock as listener of the given lifecycle handler.
     *
     * @param appLifecycle AppLifecycleHandler
     */
    public void enableAppLifecycleHandler(final AppLifecycleHandler appLifecycle) {
        // Unlike enable(), this registers on the given handler rather than on
        // AppLifecycleHandler.INSTANCE.
        appLifecycle.setListener(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // The PIN screen itself and ignored activities do not refresh the last-active time, so
        // showing the lock screen never counts as user activity.
        if (!isIgnoredActivity(activity)) {
            if (!(activity instanceof AppLockActivity)) {
                setLastActiveMillis();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if (!isIgnoredActivity(activity)) {
            if (!(activity instanceof AppLockActivity)) {
                setLastActiveMillis();
            }
        }
    }

}
