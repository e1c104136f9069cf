/*
 * Kinds of communication list, passed as the argument when building CommunicationListViewModel.
 */
package com.dorbenor.shared.clients.lifecycle

enum class CommunicationListType {
    DASHBOARD,
    SHARED_SPACES,
    MESSAGES,
    CONTACT_CONVERSATIONS,
    SELECT_COMMUNICATION
}
