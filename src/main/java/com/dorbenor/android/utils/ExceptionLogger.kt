/*
 * Sends app errors and log messages to Logcat and Firebase Crashlytics, and turns Crashlytics,
 * Analytics and RxJava error handling on or off. log(throwable, tag) writes expected cancellation,
 * interruption and offline errors as plain messages through log(message, level, tag). Every other
 * throwable is recorded as a Crashlytics non-fatal with an RxJava2Debug-enhanced stack trace.
 * initLogging also installs a global RxJava error handler that passes errors to the shared log()
 * extension.
 */
package com.dorbenor.android.utils

import android.content.Context
import android.util.Log
import com.akaita.java.rxjava2debug.RxJava2Debug
import com.bumptech.glide.load.engine.GlideException
import com.dorbenor.android.BuildConfig
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.shared.clients.extensions.log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.dorbenor.shared.http.ktor.OfflineException
import io.dorbenor.shared.logging.LogLevel
import io.dorbenor.shared.logging.RemoteExceptionLogger
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CancellationException

object ExceptionLogger : RemoteExceptionLogger {

    override fun log(throwable: Throwable, tag: String) {

        // These three types are only written as breadcrumb messages and are never recorded as
        // exceptions, so they do not appear as Crashlytics non-fatals.
        when (throwable) {
            is CancellationException -> {
                log("CancelException occurred: $throwable", LogLevel.ERROR, tag)
                return
            }
            is InterruptedException -> {
                log("InterruptException occurred: $throwable", LogLevel.ERROR, tag)
                return
            }
            is OfflineException -> {
                log("Device offline exception: $throwable", LogLevel.ERROR, tag)
                return
            }
            else -> {

                var enhancedStackTrace = RxJava2Debug.getEnhancedStackTrace(throwable)
                // If the enhanced trace has lost its message, it is wrapped in a new Throwable
                // that carries the original message and keeps the enhanced trace as its cause.
                if (enhancedStackTrace.message == null) {
                    enhancedStackTrace = Throwable(throwable.message, enhancedStackTrace)
                }

                FirebaseCrashlytics.getInstance().recordException(enhancedStackTrace)

                // A GlideException can hold several root causes, and each one is logged as a
                // separate message.
                if (enhancedStackTrace is GlideException) {
                    for (e in enhancedStackTrace.rootCauses) {
                        log("GlideException cause:$e")
                    }
                }
                if (enhancedStackTrace.cause is GlideException) {
                    for (e in (enhancedStackTrace.cause as GlideException).rootCauses) {
                        log("GlideException cause:$e")
                    }
                }
            }
        }
    }

    override fun log(message: String, level: LogLevel, tag: String) {
        Log.d(tag, message)
        FirebaseCrashlytics.getInstance().log(getFormattedErrorMessage(level, tag, message))
    }

    /**
     * Example: ERROR, tag "Net" and message "timeout" give "E/FirebaseCrashlytics Net : timeout".
     * Any level without its own branch is shown as "V".
     */
    fun getFormattedErrorMessage(errorCode: LogLevel, tag: String, message: String) =
        "${when (errorCode) {
            LogLevel.ERROR -> "E"
            LogLevel.DEBUG -> "D"
            LogLevel.INFO -> "I"
            LogLevel.WARNING -> "W"
            else -> "V"
        }}/FirebaseCrashlytics $tag : $message"

    fun setUserIdentifier(identifier: String) {
        FirebaseCrashlytics.getInstance()?.setUserId(identifier)
    }

    fun logForDev(message: String) {
        // The application ID is matched by substring, so only builds whose ID contains the alpha
        // or dev ID print anything.
        if (BuildConfig.APPLICATION_ID.contains("com.dorbenor.android.simpleimport.alpha") ||
            BuildConfig.APPLICATION_ID.contains("com.dorbenor.android.simpleimport.dev")
        ) {
            Log.d("DevLogger", message)
        }
    }

    fun initLogging(context: Context, enable: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enable)
        // Assembly tracking is limited to code under the com.dorbenor.android package.
        RxJava2Debug.enableRxJava2AssemblyTracking(arrayOf("com.dorbenor.android"))
        RxJavaPlugins.setErrorHandler {
            it.log()
        }
    }

    fun initAppTracking(context: Context, enable: Boolean) {
        FirebaseAnalytics.getInstance(context.applicationContext)
            .setAnalyticsCollectionEnabled(enable)
        if (enable) {
            val account = DorbenorAccountHelper.getAccountWithoutContactInfo()
            // The acting user's id is preferred, with the account's toCLDTO() id as the fallback.
            // If both are null, no user id is set.
            val readerId = account?.actingUser?.id ?: account?.toCLDTO()?.id
            readerId?.let {
                FirebaseCrashlytics.getInstance().setUserId(readerId)
            }
        }
    }

    /**
     * Switches Firebase analytics collection on or off.
     * This is supposed to be called as a result of the user's action/ input (de/activate app tracking button)
     *
     * @param shouldEnableAppTracking true if allowed to track app usage
     */
    fun enableAppTracking(context: Context, shouldEnableAppTracking: Boolean) {
        // Unlike initAppTracking, this changes only Analytics collection and leaves the
        // Crashlytics user id alone.
        FirebaseAnalytics.getInstance(context.applicationContext)
            .setAnalyticsCollectionEnabled(shouldEnableAppTracking)
    }
}
