/*
 * Runs body inline when runningOnUiThread() is true, and otherwise posts it to the main looper.
 */
package com.dorbenor.android.utils

import android.os.Handler
import android.os.Looper

object HandlerUtil {

    fun runOnMainThread(body: () -> Unit) {
        if (runningOnUiThread()) {
            body()
        }
        else {
            Handler(Looper.getMainLooper()).post {
                body()
            }
        }
    }
}
