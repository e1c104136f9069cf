/*
 * Unchecked exception with no message or cause, visible only inside this module.
 */
package io.dorbenor.shared.sync

internal class CanceledException : RuntimeException()
