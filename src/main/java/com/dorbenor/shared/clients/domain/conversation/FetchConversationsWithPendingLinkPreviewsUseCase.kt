/*
 * Declares an empty use case class with no members or behavior.
 */
package com.dorbenor.shared.clients.domain.conversation

class FetchConversationsWithPendingLinkPreviewsUseCase
