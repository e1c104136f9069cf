/*
 * Builds an invitation title from the localized prefix, the conversation title, the localized
 * suffix, the given value and a closing period; a null value is rendered as "null".
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.i18n.I18NSupplier

class InvitationTitleLambda(
    private val i18NSupplier: I18NSupplier,
    private val helper: ExtendedConversationHelper
) : (String?) -> String {
    override fun invoke(value: String?): String =
        "${i18NSupplier.getValue("com.dorbenor.i18n.conversation.invitation.prefix")}${helper.conversation.title}${i18NSupplier.getValue("com.dorbenor.i18n.conversation.invitation.suffix")}$value."
}
