/*
 * Runtime type token for SyncNotificationHookProvider, captured through the generic superclass of
 * TypeReference with its compiler visibility checks suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.sync.hook.SyncNotificationHookProvider
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class MobileInstanceMakerSyncNotificationHookProviderTypeReference : TypeReference<SyncNotificationHookProvider>()
