package com.dorbenor.android.utils.security

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.dorbenor.android.DorbenorApplication.Companion.appContext
import com.dorbenor.android.utils.DorbenorLockManager
import com.dorbenor.shared.clients.extensions.log

class PasscodeHelper {

    companion object {

        /**
         * Check if the fingerprint support is enabled on the device.
         *
         * @return `true` if the fingerprint support is activated else `false`
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun isFingerprintSupported(): Boolean {
            val context = appContext
            var returnValue = false
            try {
                if (isFingerprintPermissionGranted()) {
                    // A missing service yields false instead of throwing: hardware, at least one
                    // enrolled fingerprint and a secured keyguard must all be present.
                    val fingerPrintManager =
                        context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?
                    val keyguardManager =
                        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
                    if (fingerPrintManager != null && fingerPrintManager.isHardwareDetected &&
                        fingerPrintManager.hasEnrolledFingerprints() &&
                        keyguardManager != null && keyguardManager.isDeviceSecure
                    ) {
                        returnValue = true
                    }
                }
            } catch (exception: Exception) {
                // Any exception from the system services is only logged, so callers see false on
                // failure.
                log(exception)
            }

            return returnValue
        }

        /**
         * Check if the fingerprint permission is granted
         *
         * @return `true` if fingerprint support is granted else `false`
         */
        fun isFingerprintPermissionGranted(): Boolean {
            // Below API 23 this is always false, and so is isFingerprintPermissionDenied, so the
            // two are not complements of each other.
            return Build.VERSION.SDK_INT >= 23 &&
                    ContextCompat.checkSelfPermission(
                        appContext,
                        Manifest.permission.USE_FINGERPRINT
                    ) ==
                    PackageManager.PERMISSION_GRANTED
        }

        /**
         * Checks if the fingerprint permission is denied
         *
         * @return `true` if the fingerprint permission is denied else `false`
         */
        fun isFingerprintPermissionDenied(): Boolean {
            return Build.VERSION.SDK_INT >= 23 &&
                    ContextCompat.checkSelfPermission(
                        appContext,
                        Manifest.permission.USE_FINGERPRINT
                    ) ==
                    PackageManager.PERMISSION_DENIED
        }

        /**
         * Checks if fingerprint authentication is enabled in the app lock and a passcode is set
         *
         * @return `true` if the fingerprint is enabled else `false`
         */
        fun isFingerprintEnabled(): Boolean {
            val dorbenorLockManager =
                DorbenorLockManager.getInstance()
            // A fingerprint flag left on without a passcode still reads as disabled here.
            return dorbenorLockManager.appLock.isFingerprintAuthEnabled && dorbenorLockManager.appLock.isPasscodeSet
        }

        /**
         * Enables or disables fingerprint authentication in the app lock based on the enabled param
         *
         * @param enabled : `true` if fingerprint to be enabled else `false`
         */
        fun setFingerprintEnabled(enabled: Boolean) {
            // This does not check isPasscodeSet; isFingerprintEnabled applies that condition when
            // reading.
            DorbenorLockManager.getInstance().appLock.setFingerprintAuthEnabled(enabled)
        }

        fun isPasscodeEnabled(): Boolean {
            val dorbenorLockManager =
                DorbenorLockManager.getInstance()
            return dorbenorLockManager.appLock.isPasscodeSet
        }

        fun clearConfiguration() {
            DorbenorLockManager.getInstance().appLock.disableAndRemoveConfiguration()
        }
    }
}
