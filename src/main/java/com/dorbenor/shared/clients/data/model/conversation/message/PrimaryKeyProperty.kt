package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.reflect.KMutableProperty1

/**
 * Mutable property reference to [RequestActionMessage.fId], the Realm primary key.
 */
private val primaryKeyProperty: KMutableProperty1<RequestActionMessage, String> = RequestActionMessage::fId
