/*
 * Supplies SyncViewModel objects that need no dependencies; get() delegates to newInstance.
 */
package com.dorbenor.android.presentation.sync;

import javax.inject.Provider;

/**
 * A {@link Provider} for {@link SyncViewModel}.
 *
 */
public final class SyncViewModel_Factory implements Provider {
    @Override
    public SyncViewModel get() {
        return newInstance();
    }

    public static SyncViewModel newInstance() {
        return new SyncViewModel();
    }

    /**
     * The single factory is created on first use of the holder class, but every get() on it still
     * returns a new SyncViewModel.
     */
    public static final class InstanceHolder {
        public static final SyncViewModel_Factory INSTANCE = new SyncViewModel_Factory();

        private InstanceHolder() {}
    }
}
