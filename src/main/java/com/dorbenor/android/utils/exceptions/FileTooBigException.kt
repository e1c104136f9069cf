/*
 * Declares an exception type whose only payload is the caller's message.
 */
package com.dorbenor.android.utils.exceptions

class FileTooBigException(message: String) : Exception(message) {
}
