/*
 * Declares a class with no properties, methods or serialization annotation.
 */
package io.dorbenor.shared.domain.dtos.communication

class ConversationChanges
