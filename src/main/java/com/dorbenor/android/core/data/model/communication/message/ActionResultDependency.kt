/*
 * Groups an i18n helper, a read-only action task helper, a request message, its result message and
 * an optional branding company id into one holder whose properties are all read-only and which has
 * no logic.
 */
package com.dorbenor.android.core.data.model.communication.message

import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

class ActionResultDependency(
    val i18NHelper: I18NHelper,
    val actionTaskHelper: ReadOnlyExtendedActionTaskHelper,
    val requestActionMessageDTO: RequestActionMessageDTO,
    val actionResultMessageDTO: ActionResultMessageDTO,
    val brandingCompanyId: String?,
)
