/*
 * Optional extra upload details: conversation information and a reminder, both defaulting to null.
 */
package io.dorbenor.shared.domain.dtos.upload

import io.dorbenor.shared.domain.dtos.ReminderApiDTO

data class UploadMetaInformation(val conversationInformation:ConversationInformation? = null, val reminder: ReminderApiDTO? = null)
