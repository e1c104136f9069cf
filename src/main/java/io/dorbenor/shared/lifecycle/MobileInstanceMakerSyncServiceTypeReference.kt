/*
 * Kodein type token for SyncService, made by subclassing TypeReference so the type argument stays
 * readable at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.sync.SyncService
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class MobileInstanceMakerSyncServiceTypeReference : TypeReference<SyncService>()
