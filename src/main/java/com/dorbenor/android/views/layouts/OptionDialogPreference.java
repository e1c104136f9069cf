/*
 * A dialog preference that, on a positive close, clears the disk cache through GlideManager and
 * then tells an optional listener. The clear's result is delivered on the main thread, and the
 * listener is called only on success. The listener is dropped when the activity is destroyed.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dorbenor.android.repository.network.glide.GlideManager;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public class OptionDialogPreference extends DialogPreference {

    /**
     * Set by the owner; may stay null, in which case a completed clear notifies no one.
     */
    @Nullable
    public DialogClosedListener closedListener;

    @SuppressWarnings("unused")
    protected OptionDialogPreference() {
        super(null);
    }

    public OptionDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //region Overrides

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // Only the positive button starts the clear; observing on the main thread lets the
            // listener touch views.
            GlideManager.INSTANCE.clearDiskCache()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Unit unit) {
                            // Checked again at completion, since onActivityDestroy may have
                            // cleared the listener while the clear ran.
                            if(closedListener != null) {
                                closedListener.onPositiveResult();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // Dropping the reference stops a late cache result from reaching a listener of a destroyed
        // activity.
        this.closedListener = null;
    }

    //endregion

    //region Interfaces

    public interface DialogClosedListener {

        void onPositiveResult();
    }

    //endregion
}
