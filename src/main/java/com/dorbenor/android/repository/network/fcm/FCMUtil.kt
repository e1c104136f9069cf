/*
 * Keeps the device's FCM push token in the "FCMUtil" shared preferences, next to a flag that
 * records whether the server accepted it, and talks to the server through a register use case and
 * an invalidate use case. registerInBackground either reuses the stored token or asks Firebase for
 * one and stores it, then hands it to registerTokenWithServer. onNewTokenGenerated stores a new
 * token and clears the flag before registering it. Each server call opens a new scope with two
 * coroutines: one collects the use case's result flow and cancels the scope after the first
 * result, and the other executes the use case. Invalidation clears both the token and the flag,
 * but only when the server reports Complete.
 */
package com.dorbenor.android.repository.network.fcm

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.core.util.getAppVersion
import com.dorbenor.shared.clients.domain.account.PushInvalidateUseCase
import com.dorbenor.shared.clients.domain.account.PushRegisterUseCase
import com.dorbenor.shared.clients.extensions.getIoScope
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.google.firebase.messaging.FirebaseMessaging
import io.dorbenor.shared.enums.PushType
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@SuppressLint("ApplySharedPref")
class FCMUtil internal constructor(val pushRegister: PushRegisterUseCase, val pushInvalidate: PushInvalidateUseCase) {
    /**
     * Does nothing once the sent flag is true, so it can be called repeatedly and costs only a
     * preference read.
     */
    fun ensureTokenRegistered(context: Context) {
        if (isTokenSentToServer(context).not()) {
            registerInBackground(context)
        }
    }

    fun registerInBackground(context: Context) {
        val registrationId = getRegistrationId(context)
        // getRegistrationId returns an empty string when nothing is stored or after invalidation
        // cleared the token, so that case fetches a new token; whitespace-only values are fetched
        // again too.
        if (registrationId.isBlank()) {
            log("FCMUtil: Generating new FCM token")
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            val token = FirebaseMessaging.getInstance().token
            // The listener runs after this method has returned, and only on success; a failed
            // token task has no listener here, so nothing is stored or registered.
            token.addOnSuccessListener { token ->
                if (token == null) {
                    log("FCMUtil: FCM token received was null")
                    return@addOnSuccessListener
                }
                // The token is stored with the application context while registration uses the
                // caller's context; both write to the same preferences file.
                storeRegistrationId(DorbenorApplication.appContext, token)
                registerTokenWithServer(context, token)
            }
        } else {
            registerTokenWithServer(context, registrationId)
        }
    }

    fun invalidateInBackground(onComplete: (() -> Unit)?) {
        // With no stored token there is nothing to invalidate, so onComplete runs at once on the
        // calling thread.
        if (getRegistrationId(DorbenorApplication.appContext).isEmpty()) {
            onComplete?.invoke()
            return
        }

        // Each call gets its own scope, so the cancel after the first result stops only this
        // call's collector and executor.
        val scope = getIoScope()
        launchDefault(scope) {
            // onComplete runs for every outcome, but only Complete clears the stored token and the
            // sent flag; after NoNetwork or Error the token stays, so a later call sends the
            // invalidation again.
            pushInvalidate.result.collect {
                when (it) {
                    PushInvalidateUseCase.Result.NoNetwork -> {
                        log("FCMUtil: FCM token invalidation failed. No internet!")
                        onComplete?.invoke()
                    }
                    is PushInvalidateUseCase.Result.Error -> {
                        log("FCMUtil: FCM token invalidation failed. ${it.exception}")
                        onComplete?.invoke()
                    }
                    is PushInvalidateUseCase.Result.Complete -> {
                        log("FCMUtil: FCM token invalidated ${it.success}")
                        storeRegistrationId(DorbenorApplication.appContext, "")
                        updateTokenSentState(DorbenorApplication.appContext, false)
                        onComplete?.invoke()
                    }
                }
                // Stop listening after the first result
                scope.cancel()
            }
        }
        // This runs on the same scope as the collector, so the collector's scope.cancel() also
        // ends this coroutine.
        scope.launch {
            log("FCMUtil: FCM token invalidation in progress ${Thread.currentThread()}")
            pushInvalidate.execute(PushInvalidateUseCase.Params())
        }
    }

    fun onNewTokenGenerated(context: Context, token: String) {
        storeRegistrationId(context, token)
        // Clearing the flag first means that if registration is postponed or fails, a later
        // ensureTokenRegistered call registers the new token again.
        updateTokenSentState(context, false)
        registerTokenWithServer(context, token)
    }

    fun getRegistrationId(context: Context): String {
        val registrationId =
            SharedPreferenceHelper.getString(context, "FCMUtil", "registration_id", "")
        return if (registrationId.isNullOrEmpty()) {
            Log.i("FCMUtil", "Registration not found.")
            ""
        } else registrationId
    }

    /**
     * NoLoggedInUser and NoNetwork leave the sent flag as it was, so ensureTokenRegistered retries
     * later when it was false; Error forces the flag to false, and Complete stores the server's
     * success value.
     */
    fun registerTokenWithServer(context: Context, token: String) {
        val scope = getIoScope()
        launchDefault(scope) {
            pushRegister.result.collect {
                when (it) {
                    PushRegisterUseCase.Result.NoLoggedInUser -> {
                        log("FCMUtil: FCM token registration postponed. User not logged in yet!")
                    }
                    PushRegisterUseCase.Result.NoNetwork -> log("FCMUtil: FCM token registration postponed. No internet!")
                    is PushRegisterUseCase.Result.Complete -> {
                        log("FCMUtil: FCM token registered with server ${it.success}")
                        updateTokenSentState(context, it.success)
                    }
                    is PushRegisterUseCase.Result.Error -> {
                        log("FCMUtil: FCM token registration failed - ${it.message}")
                        updateTokenSentState(context, false)
                    }
                }
                // Stop listening after the first result
                scope.cancel()
            }
        }
        scope.launch {
            log("FCMUtil: FCM token registration in progress ${Thread.currentThread()}")
            pushRegister.execute(PushRegisterUseCase.Params(token, PushType.ANDROID))
        }
    }

    fun storeRegistrationId(context: Context, regId: String) {
        Log.i("FCMUtil", "Saving FCM token for app version ${getAppVersion(context)}")
        SharedPreferenceHelper.put(context, "FCMUtil", "registration_id", regId)
    }

    fun isTokenSentToServer(context: Context): Boolean {
        return SharedPreferenceHelper.getBoolean(
            context,
            "FCMUtil",
            "fcm_token_sent",
            false
        )
    }

    fun updateTokenSentState(context: Context, isSent: Boolean) {
        log("FCMUtil: save token sent: $isSent")
        SharedPreferenceHelper.put(context, "FCMUtil", "fcm_token_sent", isSent)
    }

    companion object {
        /**
         * This requires DorbenorApplication to be initialized.
         */
        fun getInstance(): FCMUtil {
            return DorbenorApplication.instance.component.fcmUtil
        }

    }
}
