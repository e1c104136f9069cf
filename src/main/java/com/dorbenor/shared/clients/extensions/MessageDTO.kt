/*
 * Reads message fields with fallbacks: automation id and name come from the attributes map and are
 * null when the map or key is absent, while a missing request title becomes an empty string.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.dynamicAttributes.shared.communication.MessageAttributes
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

val DocumentMessageDTO.automationId: String? get() = attributes?.get(MessageAttributes.AUTOMATION_ID)

val DocumentMessageDTO.automationName: String? get() = attributes?.get(MessageAttributes.AUTOMATION_NAME)

fun RequestActionMessageDTO.getTitleText() = title ?: ""

/**
 * Plain-argument form of [getTitleText].
 */
@JvmName("titleTextOf")
fun getTitleText(requestActionMessageDTO: RequestActionMessageDTO) = requestActionMessageDTO.getTitleText()
