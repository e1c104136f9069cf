/*
 * Captures ClientLogWriter as a Kodein runtime type token; the suppressions let this class extend
 * TypeReference despite visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.logging.ClientLogWriter
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class CommonInstanceMakerClientLogWriterTypeReference : TypeReference<ClientLogWriter>()
