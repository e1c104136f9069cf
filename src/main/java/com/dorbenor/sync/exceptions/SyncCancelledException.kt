/*
 * Signals a cancelled sync as a RuntimeException with a caller-supplied message.
 */
package com.dorbenor.sync.exceptions

class SyncCancelledException(message: String) : RuntimeException(message)
