/*
 * Writes and reads the notification-specific part of a NotificationMessageDTO as JSON, as the two
 * overrides of MessageBaseSerializer. serializeSpecific returns a callback that adds three keys to
 * a JsonObjectBuilder. deserializeSpecific reads the same keys back from an already parsed
 * JsonObject into a new DTO.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.NotificationMessageDTO
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object NotificationMessageSerializer : MessageBaseSerializer<NotificationMessageDTO>(NotificationMessageDTO::class) {
  override fun serializeSpecific(
    output: JsonEncoder,
    value: NotificationMessageDTO
  ): (JsonObjectBuilder) -> Unit {
    return {
      it.put("notificationTypes", output.json.encodeToJsonElement(value.notificationTypes))
      it.put("metaInformation", output.json.encodeToJsonElement(value.metaInformation))
      it.put("receivingParticipantIds", output.json.encodeToJsonElement(value.receivingParticipantIds))
    }
  }

  override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): NotificationMessageDTO {
    // Starting from the no-argument constructor means a key missing from the tree leaves that
    // property at its default instead of failing.
    val res = NotificationMessageDTO()
    tree["notificationTypes"]?.also {
      // Decodes with an explicit list serializer built from the nested NotificationType
      // serializer, then copies the result with toMutableList.
      res.notificationTypes = input.json.decodeFromJsonElement(
        ListSerializer(NotificationMessageDTO.NotificationType.serializer()), it
      ).toMutableList()
    }
    tree["metaInformation"]?.also {
      res.metaInformation = input.json.decodeFromJsonElement(it)
    }
    tree["receivingParticipantIds"]?.also {
      res.receivingParticipantIds = input.json.decodeFromJsonElement(it)
    }
    return res
  }
}
