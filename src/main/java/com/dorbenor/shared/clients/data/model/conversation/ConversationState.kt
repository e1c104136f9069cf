/*
 * Stores a conversation's state as a Realm object, keeping each set of ids or permissions as one
 * string column and the role as its string value, with getters that parse them back. copyFrom
 * fills the columns from the transfer object, and toDTO builds that object again from the parsed
 * values.
 */
package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.toSeparatedList
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Role
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

class ConversationState : RealmObject {
	/**
	 * Starts as a freshly generated id, which copyFrom replaces only for new records.
	 */
	var fId: String = MyObjectId.get().toString()
	var isRead: Boolean = false
	var sharedDocumentIdsValue: String? = null
	var dateOfLastMessage: RealmInstant? = null
	var taskIdentifiersValue: String? = null
	var permissionsValue: String? = null
	var roleValue: String? = null

	val role: Role?
		get() = roleValue?.let { try { Role.valueOf(it) } catch (_: Exception) { null } }
	val sharedDocumentIds: Set<String>
		get() = sharedDocumentIdsValue.toSeparatedList().toSet()
	val taskIdentifiers: Set<String>
		get() = taskIdentifiersValue.toSeparatedList().toSet()
	val permissions: Set<String>
		get() = permissionsValue.toSeparatedList().toSet()

	fun setSharedDocumentIds(value: Set<String>?) {
		// A null set makes the column null; otherwise combineToString joins the elements.
		sharedDocumentIdsValue = value?.toList()?.combineToString()
	}

	fun setTaskIdentifiers(value: Set<String>?) {
		taskIdentifiersValue = value?.toList()?.combineToString()
	}

	fun setPermissions(value: Set<String>?) {
		permissionsValue = value?.toList()?.combineToString()
	}

	fun setRole(value: Role?) {
		roleValue = value.getValue()
	}

	fun copyFrom(dto: io.dorbenor.shared.domain.dtos.communication.ConversationState, conversationDTO: ConversationDTO, isNew: Boolean) {
		// Existing records keep their fId.
		if (isNew) fId = conversationDTO.id
		// A missing read flag counts as unread.
		isRead = dto.read ?: false
		setSharedDocumentIds(dto.sharedDocumentIds)
		setTaskIdentifiers(dto.taskIdentifiers)
		setPermissions(dto.permissions)
		setRole(dto.role)
		dateOfLastMessage = dto.dateOfLastMessage?.toRealmInstant()
	}

	fun toDTO() = io.dorbenor.shared.domain.dtos.communication.ConversationState(
		read = isRead,
		sharedDocumentIds = sharedDocumentIds,
		taskIdentifiers = taskIdentifiers,
		permissions = permissions,
		role = role,
		dateOfLastMessage = dateOfLastMessage?.toDateTime()
	)
}
