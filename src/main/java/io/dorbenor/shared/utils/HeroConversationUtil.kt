/*
 * Fills a conversation builder for a hero conversation between a user's company and the dorbenor
 * company. setBeAHeroValuesToBuilder first builds the opening messages through getInitialMessages,
 * then sets company, type, kind, messages and permissions on one builder chain. Every participant
 * gets the default additional permissions, and only the dorbenor party also gets
 * BE_A_HERO_DORBENOR_PERMISSIONS.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationType
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.dorbenor.shared.i18n.I18NHelper

object HeroConversationUtil {
  /**
   * Granted on top of the defaults, only to the dorbenor company party.
   */
  val BE_A_HERO_DORBENOR_PERMISSIONS: Set<Permission> = setOf(
    Permissions.Messages.CHAT,
    Permissions.Messages.AWARD_BONUS_POINTS,
    Permissions.Messages.UPDATE_TASK_STATE
  )

  /**
   * Returns the builder it was given, after chaining onto it. Here userCompanyId and
   * dorbenorCompanyId are non-null, though getInitialMessages also accepts null ids.
   */
  fun setBeAHeroValuesToBuilder(
    conversationBuilder: ConversationAsyncBuilder,
    description: String?,
    incorrectAttributes: Set<String>?,
    i18NHelper: I18NHelper,
    documentId: String,
    userCompanyId: String,
    dorbenorCompanyId: String,
    maintenanceContact: ContactApiDTO?,
  ): ConversationAsyncBuilder {

    // The messages are built before the builder is touched, so a maintenance contact with a null
    // companyId throws before any builder call.
    val messages = getInitialMessages(description, incorrectAttributes, i18NHelper, documentId, userCompanyId, dorbenorCompanyId, maintenanceContact)

    return conversationBuilder
      .withCompany(dorbenorCompanyId)
      .setType(ConversationType.HERO)
      .setKind("be_a_hero")
      .addMessages(messages)
      .setDefaultAdditionalPermissions(
        setOf(
          Permissions.Space.LEAVE,
          Permissions.Documents.ADD,
        )
      )
      .setAdditionalPermissions(
        participantId = dorbenorCompanyId,
        additionalPermissions = BE_A_HERO_DORBENOR_PERMISSIONS
      )
      .markAllAsRead()
  }

  /**
   * Order is fixed: the user's document message, then the dorbenor greeting, then the optional meta
   * messages.
   */
  fun getInitialMessages(
    description: String?,
    incorrectAttributes: Set<String>?,
    i18NHelper: I18NHelper,
    documentId: String,
    userCompanyId: String?,
    dorbenorCompanyId: String?,
    maintenanceContact: ContactApiDTO?,
  ): List<MessageDTO> {
    // The list is mutable so the optional meta messages can be appended in the fixed order.
    val messages = mutableListOf<MessageDTO>()
    messages.add(
      DocumentMessageDTO(
        documentId = documentId, senderId = userCompanyId, message = description,
      )
    )
    messages.add(
      ChatMessageDTO(
        message = i18NHelper.getValue("com.dorbenor.i18n.conversation.hero.initial"),
        senderId = dorbenorCompanyId,
      )
    )
    // A null set adds no message. Any other set, even an empty one, adds a message whose value is
    // its names joined with a comma separator.
    incorrectAttributes?.let {
      messages.add(
        MetaInformationMessageDTO(
          information = mapOf("incorrectAttributes" to SharedStringUtil.joinWithSeparator(*it.toTypedArray(), separator = ",")),
          senderId = userCompanyId,
        )
      )
    }
    // When a contact is given, a null companyId makes requireNotNull throw
    // IllegalArgumentException, so no list is returned.
    maintenanceContact?.let {
      messages.add(
        MetaInformationMessageDTO(
          information = mapOf(
            "contact-maintenance-company-id" to requireNotNull(maintenanceContact.companyId){ "maintenanceContact.companyId ${maintenanceContact.companyId} is not valid" },
            "contact-maintenance-contact-id" to maintenanceContact.id,
          ),
          senderId = userCompanyId,
        )
      )
    }
    // Holds two to four messages, depending on which of incorrectAttributes and maintenanceContact
    // are non-null.
    return messages
  }
}
