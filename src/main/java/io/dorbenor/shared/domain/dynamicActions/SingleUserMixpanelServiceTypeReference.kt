/*
 * Provides the SingleUserMixpanelService type token used by the handler factory when it resolves
 * the tracking service.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.tracking.SingleUserMixpanelService

import org.kodein.type.TypeReference

class SingleUserMixpanelServiceTypeReference : TypeReference<SingleUserMixpanelService>()
