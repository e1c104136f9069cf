/*
 * Gives Kodein a reusable runtime type token for RemoteExceptionLogger by subclassing
 * TypeReference with that type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.logging.RemoteExceptionLogger
import org.kodein.type.TypeReference

class RemoteExceptionLoggerType : TypeReference<RemoteExceptionLogger>()
