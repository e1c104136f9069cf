package com.dorbenor.shared.clients.data.model.conversation

/**
 * Id of a conversation participant (user or company).
 */
typealias ActorId = String
