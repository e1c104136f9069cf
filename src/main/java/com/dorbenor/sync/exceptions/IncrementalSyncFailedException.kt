/*
 * Signals a failed incremental sync as an IllegalStateException carrying no message.
 */
package com.dorbenor.sync.exceptions

class IncrementalSyncFailedException : IllegalStateException()
