// Stand-in for Lollipin's LockManager (com.github.omadahealth.lollipin), which no registry serves:
// holds the one app lock.
package com.github.omadahealth.lollipin.lib.managers;

public class LockManager<T extends AppLockActivity> {

    protected static LockManager mInstance;
    protected AppLockImpl mAppLocker;

    public LockManager() {
    }

    public static synchronized LockManager getInstance() {
        if (mInstance == null) {
            mInstance = new LockManager();
        }
        return mInstance;
    }

    /** True when a lock is set up and enabled with a passcode. */
    public boolean isAppLockEnabled() {
        return mAppLocker != null && mAppLocker.isEnabled() && mAppLocker.isPasscodeSet();
    }

    public AppLockImpl getAppLock() {
        return mAppLocker;
    }
}
