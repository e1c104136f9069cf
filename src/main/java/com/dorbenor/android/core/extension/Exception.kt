/*
 * Classifies a throwable as a network failure by its own type or by the type of any exception in
 * its cause chain.
 */
package com.dorbenor.android.core.extension

import io.dorbenor.shared.http.ktor.OfflineException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * Recurses through cause. SocketTimeoutException is already an InterruptedIOException, so any
 * InterruptedIOException counts.
 */
val Throwable.isNetworkException: Boolean
    get() =
        this is UnknownHostException ||
            this is SocketException ||
            this is SocketTimeoutException ||
            this is InterruptedIOException ||
            this is TimeoutException ||
            this is OfflineException ||
            cause?.isNetworkException == true
