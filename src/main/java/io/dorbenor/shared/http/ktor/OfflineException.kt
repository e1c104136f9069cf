/*
 * An unchecked exception with a fixed message about lost connectivity.
 */
package io.dorbenor.shared.http.ktor

public class OfflineException : RuntimeException("Connection lost! No internet")
