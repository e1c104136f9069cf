/*
 * Appends a space and the localized invitation question to the given result text, so "X" becomes
 * "X " plus that value.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.i18n.I18NSupplier

class InvitationTextLambda(private val i18NSupplier: I18NSupplier) : (String) -> String {
    override fun invoke(result: String): String =
            "$result ${i18NSupplier.getValue("com.dorbenor.i18n.conversation.invitation.question")}"
}
