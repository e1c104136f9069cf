/*
 * Type token for RemoteExceptionLogger: the concrete subclass records its generic argument so
 * Kodein can identify the type at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.logging.RemoteExceptionLogger
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class CommonInstanceMakerRemoteExceptionLoggerTypeReference : TypeReference<RemoteExceptionLogger>()
