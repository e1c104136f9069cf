package com.dorbenor.android.views.viewslice;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.CoroutineScope;

/**
 * A part of a screen with its own view, bound to the lifecycle it is initialised with: each
 * lifecycle event calls the matching on... method, and its coroutine scope ends with that
 * lifecycle.
 */
public abstract class BaseViewSlice implements ViewSlice {

    private View containerView;
    private CoroutineScope scope;

    /**
     * Keeps the slice's view and registers the slice with the lifecycle. Call it before anything
     * reads the view.
     */
    public void init(@NonNull Lifecycle lifecycle, @NonNull View view) {
        containerView = view;
        scope = LifecycleKt.getCoroutineScope(lifecycle);
        lifecycle.addObserver(this);
    }

    @NonNull
    public View getContainerView() {
        return containerView;
    }

    @NonNull
    public CoroutineScope getScope() {
        return scope;
    }

    @NonNull
    public Context getContext() {
        return containerView.getContext();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                onCreate();
                break;
            case ON_START:
                onStart();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_STOP:
                onStop();
                break;
            case ON_DESTROY:
                onDestroy();
                source.getLifecycle().removeObserver(this);
                break;
            default:
                break;
        }
    }

    public void onCreate() {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}
}
