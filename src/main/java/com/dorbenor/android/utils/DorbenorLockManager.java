package com.dorbenor.android.utils;

import android.content.Context;

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;
import com.github.omadahealth.lollipin.lib.managers.LockManager;

public class DorbenorLockManager<T extends AppLockActivity> extends LockManager<T> {

    public DorbenorLockManager(){
        super();
    }

    /**
     * <code>LockManager.getInstance()</code>
     *
     * @return LockManager mInstance
     */
    public synchronized static LockManager getInstance() {
        // Synchronized, so concurrent first calls create only one manager. An mInstance already
        // set to another LockManager is returned unchanged.
        if (mInstance == null) {
            mInstance = new DorbenorLockManager();
        }
        return mInstance;
    }

    public void enableAppLock(Context context, Class<T> pinActivity, AppLifecycleHandler appLifecycle){
        // The previous locker is disabled first, which also clears all lifecycle listeners before
        // the new one registers.
        if (mAppLocker != null) {
            mAppLocker.disable();
        }
        // Returns the existing shared locker if there is one, so the same object may be disabled
        // and then re-enabled.
        mAppLocker = DorbenorAppLock.getInstance(context, pinActivity);
        // The next step casts mAppLocker to DorbenorAppLock, so the shared instance must have been
        // created as one.
        mAppLocker.enable();
        ((DorbenorAppLock)mAppLocker).enableAppLifecycleHandler(appLifecycle);
    }
}
