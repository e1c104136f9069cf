/*
 * Holds the data for one notification: a title, an optional message, icon and object reference,
 * and a display mode defaulting to STATUS_BAR; id defaults to MyObjectId.get().
 */
package io.dorbenor.shared.domain.notification

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.ui.Logo
import kotlin.reflect.KClass

data class PushNotification(val title: String, val message: String? = null, private val icon: Logo? = null, val objectTypeClass: KClass<out BaseDTO>? = null, val objectId: String? = null, val showType: PushNotificationShowType = PushNotificationShowType.STATUS_BAR, val id: String = MyObjectId.get().toString())
