package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity

// messages sent or received within a conversation
interface Message<E> : DTOEntity<E>
