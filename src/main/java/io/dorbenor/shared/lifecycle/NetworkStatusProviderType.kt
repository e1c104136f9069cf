/*
 * Subclassing TypeReference records NetworkStatusProvider as a runtime type token for Kodein
 * binding lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.NetworkStatusProvider

import org.kodein.type.TypeReference

class NetworkStatusProviderType : TypeReference<NetworkStatusProvider>()
