/*
 * Supplies SyncViewModelFactory objects that need no dependencies; get() only delegates to
 * newInstance.
 */
package com.dorbenor.android.presentation.sync;

import javax.inject.Provider;

/**
 * A {@link Provider} for {@link SyncViewModelFactory}.
 *
 */
public final class SyncViewModelFactory_Factory implements Provider {
    @Override
    public SyncViewModelFactory get() {
        return newInstance();
    }

    public static SyncViewModelFactory newInstance() {
        return new SyncViewModelFactory();
    }

    /**
     * Holds one shared factory, built when the holder class is first initialized; each get() on it
     * still returns a new SyncViewModelFactory.
     */
    public static final class InstanceHolder {
        public static final SyncViewModelFactory_Factory INSTANCE = new SyncViewModelFactory_Factory();

        private InstanceHolder() {}
    }
}
