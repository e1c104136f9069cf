package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.logging.RemoteExceptionLogger
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the full RemoteExceptionLogger type for container lookups.
 */
class RemoteExceptionLoggerType : TypeReference<RemoteExceptionLogger>()
