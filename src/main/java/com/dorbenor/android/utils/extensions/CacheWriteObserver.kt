/*
 * Handles the outcome of an RxJava Single of Unit. On success or on error it posts to the view's
 * queue to clear the background and then run the success callback. Errors are logged first.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Color
import android.widget.ImageView

import com.dorbenor.shared.clients.extensions.log

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class CacheWriteObserver(
    private val view: ImageView,
    private val success: () -> Unit?
) : SingleObserver<Unit> {
    override fun onSuccess(t: Unit) {
        view.post {
            view.setBackgroundColor(Color.TRANSPARENT)
            success()
        }
    }

    override fun onSubscribe(d: Disposable) { }

    override fun onError(e: Throwable) {
        e.log()
        view.post {
            view.setBackgroundColor(Color.TRANSPARENT)
            success()
        }
    }

}
