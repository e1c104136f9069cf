package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.sync.SyncService
import org.kodein.type.TypeReference

/**
 * Type token for resolving SyncService through Kodein.
 */
@Suppress("MatchingDeclarationName")
class MobileInstanceMakerSyncServiceTypeReference : TypeReference<SyncService>()
